/*
 * Collects the home screen's four lists in one object; each one is null until a load fills it, and
 * again after onDestroy.
 */
package com.selmenix.data.model;

import java.util.ArrayList;

/** The home screen's sections. */
public class SelmenixHomeModel {
    public ArrayList<MiraVideoModel> featuredMovies;
    public ArrayList<MiraVideoModel> newestMovies;
    public ArrayList<SelmenixSeriesModel> series;
    public ArrayList<SelmenixGenreModel> genres;

    /** Lets go of the sections once the screen no longer shows this model. */
    public void onDestroy() {
        featuredMovies = null;
        newestMovies = null;
        series = null;
        genres = null;
    }
}
