/*
 * Describes one row of reward history through its nested ResultBean; the outer class itself
 * declares no fields or methods.
 */
package com.telrivan.vajirvudh.json;

/**
 * Redemption and earning history of rewards.
 */
public class RedemptionHistory {

    /**
     * One history row; points arrive as text.
     */
    public static class ResultBean {

        private String cover_image_actual;
        private String created_date;
        /**
         * point and total_point are both text, so summing or comparing them needs parsing, and
         * Integer.parseInt throws NumberFormatException on null or non-digit input.
         */
        private String point;
        /**
         * Two title variants are held side by side; the getters return each as received, with no
         * fallback from one to the other when one is null.
         */
        private String reward_activity_title;
        private String reward_activity_title_en;
        private String title;
        /**
         * total_point is a separate key and is not computed from point here, so this class does
         * not keep the two consistent.
         */
        private String total_point;

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getPoint() {
            return point;
        }

        public String getReward_activity_title() {
            return reward_activity_title;
        }

        public String getReward_activity_title_en() {
            return reward_activity_title_en;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_point() {
            return total_point;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setReward_activity_title(String reward_activity_title) {
            this.reward_activity_title = reward_activity_title;
        }

        public void setReward_activity_title_en(String reward_activity_title_en) {
            this.reward_activity_title_en = reward_activity_title_en;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_point(String total_point) {
            this.total_point = total_point;
        }

    }
}
