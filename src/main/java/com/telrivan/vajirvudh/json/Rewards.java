/*
 * Wraps the list of redeemable rewards, each with an id, cover, description, point cost and title,
 * all as text.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Rewards that can be redeemed.
 */
public class Rewards {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One reward; its point cost arrives as text.
     */
    public static class ResultBean {

        /**
         * aid is the reward's id as text; nothing here checks that it is non-null or unique across
         * the list.
         */
        private String aid;
        private String cover_image_actual;
        private String description;
        private String point;
        private String title;

        public String getAid() {
            return aid;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the cost as text; comparing it with a balance needs parsing first, and parsing
         * null or non-digits throws NumberFormatException.
         */
        public String getPoint() {
            return point;
        }

        public String getTitle() {
            return title;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
