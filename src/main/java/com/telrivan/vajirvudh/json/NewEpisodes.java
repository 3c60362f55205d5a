/*
 * Holds a new-episodes listing response: msg and msg_th message strings, a status string, and a
 * result list of ResultBean episodes. Each episode is a flat set of String fields that are set and
 * read one by one. The list is stored and returned by reference without copying, and no member
 * checks status or any field value.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class NewEpisodes {

    private String msg;
    /**
     * A second message field held beside msg; the two are set independently, and nothing here
     * chooses between them or falls back from one to the other.
     */
    private String msg_th;
    private String status;
    /**
     * Null until setResult is called, so an episode list that was never set reads back as null,
     * not as an empty list.
     */
    private List<ResultBean> result;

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
        private String cover_image_url;
        private String description;
        private String file_path;
        /**
         * A String flag, not a boolean; this class never converts it, so its meaning rests on
         * whatever value the sender puts in it.
         */
        private String is_fav;
        /**
         * length, progress, progress_pct and total_plays are all Strings, so any arithmetic needs
         * them parsed first, and a field that was never set is null rather than zero.
         */
        private String length;
        private String progress;
        /**
         * Stored apart from progress with no link between them, so setting progress does not
         * recompute this percentage.
         */
        private String progress_pct;
        private String published_date;
        private String station_aid;
        private String station_name;
        private String title;
        private String total_plays;

        public String getAid() {
            return aid;
        }

        public String getCover_image_url() {
            return cover_image_url;
        }

        public String getDescription() {
            return description;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public String getLength() {
            return length;
        }

        public String getProgress() {
            return progress;
        }

        public String getProgress_pct() {
            return progress_pct;
        }

        public String getPublished_date() {
            return published_date;
        }

        public String getStation_aid() {
            return station_aid;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_plays() {
            return total_plays;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setProgress_pct(String progress_pct) {
            this.progress_pct = progress_pct;
        }

        public void setPublished_date(String published_date) {
            this.published_date = published_date;
        }

        public void setStation_aid(String station_aid) {
            this.station_aid = station_aid;
        }

        public void setStation_name(String station_name) {
            this.station_name = station_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_plays(String total_plays) {
            this.total_plays = total_plays;
        }
    }
}
