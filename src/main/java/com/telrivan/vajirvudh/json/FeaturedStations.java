/*
 * Holds a decoded list of stations. FeaturedStations carries msg, msg_th, status and a list of
 * ResultBean entries, each giving one station's name, creator, cover, follower and episode counts,
 * latest episode date and two flags. All values pass through setters and getters unchanged.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class FeaturedStations {

    private String msg;
    private String msg_th;
    /**
     * Null until setResult runs, and the getter returns the stored list itself.
     */
    private List<ResultBean> result;
    private String status;

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_th(String msg_th) {
        this.msg_th = msg_th;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultBean {

        private String aid;
        private String station_name;
        private String creator_name;
        private String cover_image_url;
        /**
         * total_followers and total_ep are counts held as Strings, so parse them before any
         * arithmetic or numeric sort.
         */
        private String total_followers;
        private String total_ep;
        /**
         * Date of the latest episode as unparsed text.
         */
        private String last_episode_published_date;
        /**
         * is_featured is a String while is_fav is an int, so the two flags are tested differently:
         * one by text comparison, the other numerically.
         */
        private String is_featured;
        private int is_fav;

        public String getAid() {
            return aid;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getTotal_followers() {
            return total_followers;
        }

        public String getTotal_ep() {
            return total_ep;
        }

        public String getLast_episode_published_date() {
            return last_episode_published_date;
        }

        public String getIs_featured() {
            return is_featured;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setTotal_followers(String total_followers) {
            this.total_followers = total_followers;
        }

        public void setTotal_ep(String total_ep) {
            this.total_ep = total_ep;
        }

        public void setLast_episode_published_date(String last_episode_published_date) {
            this.last_episode_published_date = last_episode_published_date;
        }

        public void setIs_featured(String is_featured) {
            this.is_featured = is_featured;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }
    }
}
