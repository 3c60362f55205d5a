/*
 * A list entry with type code 8 that carries one Banner, which stays null until setBanner is
 * called.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Banner;

public class BannerItem extends BaseElibraryItem {

    private Banner banner;

    public BannerItem() {
        super(8);
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
