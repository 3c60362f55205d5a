/*
 * Holds a decoded list of episodes. FavouritesEpisodes carries msg, a second message msg_th,
 * status and a list of ResultBean items, each describing one episode with its station, creator,
 * timing, play count and favourite flag. Every value is stored and returned as given, with no
 * parsing or validation.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class FavouritesEpisodes {

    private String msg;
    /**
     * msg_th is a separate message string with no link to msg, so either may be null while the
     * other is set.
     */
    private String msg_th;
    /**
     * Episode list, returned by reference. It is null rather than empty until setResult is called.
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
        private String station_aid;
        private String station_name;
        private String creator_name;
        private String title;
        private String description;
        /**
         * published_date is unparsed text, so comparing dates needs parsing by the caller.
         */
        private String published_date;
        /**
         * length and total_plays are Strings, so summing plays or comparing lengths needs parsing
         * first; as text, "9" sorts after "10".
         */
        private String length;
        private String total_plays;
        /**
         * is_fav is the only int here and reads 0 when never set, so a missing flag and a 0 flag
         * look the same.
         */
        private int is_fav;
        /**
         * file_path and cover_image_url are kept as given, and nothing here resolves them against
         * a base address.
         */
        private String file_path;
        private String cover_image_url;

        public String getAid() {
            return aid;
        }

        public String getStation_aid() {
            return station_aid;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getCreator_name() {
            return creator_name;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPublished_date() {
            return published_date;
        }

        public String getLength() {
            return length;
        }

        public String getTotal_plays() {
            return total_plays;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setStation_aid(String station_aid) {
            this.station_aid = station_aid;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setCreator_name(String creator_name) {
            this.creator_name = creator_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPublished_date(String published_date) {
            this.published_date = published_date;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setTotal_plays(String total_plays) {
            this.total_plays = total_plays;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }
    }
}
