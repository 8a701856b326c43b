/*
 * Adds display, playback and counting fields to BaseModel; the m3u query fills only name, img and
 * uri and leaves the rest at their defaults.
 */
package com.selmenix.data.model;

/** A server movie (played through its links) or a playlist video (played from its uri). */
public class MiraVideoModel extends BaseModel {
    public String img;
    public String lan;
    public String linkPlay;
    public String linkDownload;
    public String uri;
    public long views;
    public boolean isFavorite;

    public MiraVideoModel(int id) {
        super(id);
    }
}
