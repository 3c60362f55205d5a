/*
 * Holds the fields of one episode as plain values: title, cover image URL, file path, description,
 * aid, a favourite flag, length in two forms, published date and play count. All of them are
 * strings except is_fav, which is an int, and each accessor pair just stores and returns the value
 * without parsing or checks.
 */
package com.telrivan.vajirvudh.model;

public class EpisodesItem extends BaseElibraryItem {

    private String title;
    private String cover_image_url;
    private String file_path;
    private String description;
    private String aid;
    /**
     * An int, so it reads 0 until setIs_fav is called; the code here gives no other meaning to its
     * values.
     */
    private int is_fav;
    /**
     * length and length_in_seconds are separate strings; nothing here keeps them consistent or
     * converts one into the other.
     */
    private String length;
    private String length_in_seconds;
    private String published_date;
    /**
     * Kept as a string, so callers must parse it themselves before counting or comparing.
     */
    private String total_plays;

    public EpisodesItem() {
        // Passes base-class code 25, which is the same value EpisodesReleasesItem passes.
        super(25);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength_in_seconds() {
        return length_in_seconds;
    }

    public void setLength_in_seconds(String length_in_seconds) {
        this.length_in_seconds = length_in_seconds;
    }

    public String getPublished_date() {
        return published_date;
    }

    public void setPublished_date(String published_date) {
        this.published_date = published_date;
    }

    public String getTotal_plays() {
        return total_plays;
    }

    public void setTotal_plays(String total_plays) {
        this.total_plays = total_plays;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
