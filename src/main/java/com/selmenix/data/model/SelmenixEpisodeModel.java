/*
 * Adds nothing to MiraVideoModel, so an episode can be passed wherever a video is taken.
 */
package com.selmenix.data.model;

/** An episode of a season; it plays like any server video. */
public class SelmenixEpisodeModel extends MiraVideoModel {
    public SelmenixEpisodeModel(int id) {
        super(id);
    }
}
