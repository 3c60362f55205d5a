/*
 * A list entry with type code 11 that holds an int image value, 0 until set.
 */
package com.telrivan.vajirvudh.model;

public class BannerImage extends BaseElibraryItem {

    private int image;

    public BannerImage() {
        super(11);

    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
