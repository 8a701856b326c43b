/*
 * A mutable holder for one value, genreId, which the setter and the public field set alike.
 */
package com.iptv.media.player1.vm;

/** What a genre's movie list asks the server for. */
public class VideoPageModelInput {
    public long genreId;

    public void setGenreId(long genreId) {
        this.genreId = genreId;
    }
}
