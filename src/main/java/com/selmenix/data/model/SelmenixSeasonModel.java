/*
 * A season carries only BaseModel's id and name, with no fields of its own.
 */
package com.selmenix.data.model;

public class SelmenixSeasonModel extends BaseModel {
    public SelmenixSeasonModel(int id) {
        super(id);
    }
}
