/*
 * Mutable holder for a playlist id and a group title; both fields are public, and category also
 * has a setter.
 */
package com.iptv.media.player1.vm;

/** The playlist package whose videos are listed, and the group title that filters them (null: all). */
public class M3UInput {
    public long playlistId;
    public String category;

    public void setCategory(String category) {
        this.category = category;
    }
}
