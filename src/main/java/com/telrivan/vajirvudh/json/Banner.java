/*
 * Models the banner reply as a list of result entries, with getters and setters and no other
 * logic. Each entry holds two ids, two image addresses and a title, all kept as strings and none
 * checked here.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the banners shown at the top of the home tab.
 */
public class Banner {

    /**
     * No initializer, so it stays null until set; guard before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be built on their own as list elements, with no outer Banner
     * object.
     */
    public static class ResultBean {

        private String aid;
        private String cid;
        /**
         * The two image addresses are stored apart, and nothing here derives one from the other.
         */
        private String cover_image_actual;
        private String cover_image_thumb;
        private String title;

        public String getAid() {
            return aid;
        }

        public String getCid() {
            return cid;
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
}
