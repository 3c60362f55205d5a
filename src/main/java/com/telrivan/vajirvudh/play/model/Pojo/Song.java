package com.telrivan.vajirvudh.play.model.Pojo;

import android.net.Uri;

/**
 * One podcast episode as the player and the episode lists hold it. The station screens build one
 * per episode of the station detail reply: the numeric aid as id, the length in seconds, the
 * title as name, the cover image and the audio file as URIs, the server's play progress (seconds)
 * and favourite flag.
 */
public class Song {
    private final long id;
    private final String aid;
    private final long duration;
    private final String name;
    private final String artist;
    private final Uri imagepath;
    private final Uri path;
    private final String cover;
    private final int progress;
    private int is_fav;
    private final boolean complete;
    private boolean favourite;
    private boolean selected;

    public Song(long id, String aid, long duration, String name, String artist, Uri imagepath, Uri path,
                String cover, int progress, int is_fav, boolean complete, boolean favourite) {
        this.id = id;
        this.aid = aid;
        this.duration = duration;
        this.name = name;
        this.artist = artist;
        this.imagepath = imagepath;
        this.path = path;
        this.cover = cover;
        this.progress = progress;
        this.is_fav = is_fav;
        this.complete = complete;
        this.favourite = favourite;
    }

    public long getID() {
        return id;
    }

    public String getAid() {
        return aid;
    }

    /** The length in seconds. */
    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getImagepath() {
        return imagepath;
    }

    /** Where the audio is played from. */
    public Uri getPath() {
        return path;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /** Whether the episode's row card is marked as selected. */
    public boolean getSongListCard() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
