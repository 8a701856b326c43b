/*
 * Wraps a single int state that is fixed at construction.
 */
package com.selmenix.base.entity;

/** A request's state: 0 while it runs, 1 once it has ended. */
public class AppResponse {
    public final int state;

    public AppResponse(int state) {
        this.state = state;
    }
}
