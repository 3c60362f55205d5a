/*
 * Carries the fields of Banner.ResultBean plus cover_image, so one page type can hold entries
 * taken from different replies. It only stores values through its setters and does no checks;
 * every field is null until set.
 */
package com.telrivan.vajirvudh.json;

/**
 * One page of a banner, filled by the caller from a banner or help reply.
 */
public class BannerData {

    private String aid;
    private String cid;
    /**
     * Not present in Banner.ResultBean, so code copying from that class has nothing to put here,
     * and it stays null unless set.
     */
    private String cover_image;
    private String cover_image_actual;
    private String cover_image_thumb;
    private String title;

    public String getAid() {
        return aid;
    }

    public String getCid() {
        return cid;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getCover_image_actual() {
        return cover_image_actual;
    }

    public String getCover_image_thumb() {
        return cover_image_thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public void setCover_image_actual(String cover_image_actual) {
        this.cover_image_actual = cover_image_actual;
    }

    public void setCover_image_thumb(String cover_image_thumb) {
        this.cover_image_thumb = cover_image_thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
