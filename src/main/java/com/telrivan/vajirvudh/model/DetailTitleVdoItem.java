/*
 * Carries a link and a cover image string for one entry; both are stored and returned as given and
 * are null until set.
 */
package com.telrivan.vajirvudh.model;

public class DetailTitleVdoItem extends BaseElibraryItem {

    private String link;
    private String cover_image;

    public DetailTitleVdoItem() {
        // Passes the fixed code 9 to the base class.
        super(9);
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
