/*
 * A track with a title and an artist name that can only be read.
 */
package me.melnevik.foge.model;

public class OnlineMusic {
    private String title;
    private String artist_name;

    public String getTitle() {
        return title;
    }

    public String getArtist_name() {
        return artist_name;
    }
}
