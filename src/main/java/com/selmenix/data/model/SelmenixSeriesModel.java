/*
 * Adds an img string to BaseModel's id and name for a listed series.
 */
package com.selmenix.data.model;

public class SelmenixSeriesModel extends BaseModel {
    public String img;

    public SelmenixSeriesModel(int id) {
        super(id);
    }
}
