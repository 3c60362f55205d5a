/*
 * Holds a list of stations in the shared envelope: status, msg and msg_th, with result as a List
 * of ResultBean rather than one object. Each ResultBean is a flat station record. Values are
 * stored exactly as set, and no ordering or deduplication is applied to the list.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class Station {

    private String msg;
    private String msg_th;
    /**
     * Null until set. getResult returns this same list reference, so edits made through it change
     * the bean.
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

    /**
     * Has the fields of SearchPodcast.ResultBean.Stations plus cover_image_url. is_fav is the only
     * int and defaults to 0; every other field defaults to null.
     */
    public static class ResultBean {

        private String aid;
        private String cover_image_url;
        private String creator_name;
        private int is_fav;
        private String is_featured;
        /**
         * A date held as a string, so ordering stations by their latest episode needs parsing
         * outside this class.
         */
        private String last_episode_published_date;
        private String station_name;
        private String total_ep;
        private String total_followers;

        public String getAid() {
            return aid;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public String getIs_featured() {
            return is_featured;
        }

        public String getLast_episode_published_date() {
            return last_episode_published_date;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getTotal_ep() {
            return total_ep;
        }

        public String getTotal_followers() {
            return total_followers;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public void setIs_featured(String is_featured) {
            this.is_featured = is_featured;
        }

        public void setLast_episode_published_date(String last_episode_published_date) {
            this.last_episode_published_date = last_episode_published_date;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setTotal_ep(String total_ep) {
            this.total_ep = total_ep;
        }

        public void setTotal_followers(String total_followers) {
            this.total_followers = total_followers;
        }
    }
}
