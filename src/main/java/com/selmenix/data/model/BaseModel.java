/*
 * Shared base for listed items; subclasses add their fields and pass the id up through the
 * constructor.
 */
package com.selmenix.data.model;

/** Id and name of a listed item; nativeAds marks a slot kept for an ad instead of real content. */
public class BaseModel {
    public long id;
    public String name;
    public boolean nativeAds;

    public BaseModel(long id) {
        this.id = id;
    }
}
