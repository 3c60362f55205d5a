/*
 * Holds one parsed response: a message, a status and a list of entries, each with an aid, a title,
 * a creation date and a cover image value, all kept as plain strings. Values go in through the
 * setters and come back unchanged through the getters; nothing is validated, converted or
 * defaulted, so unset fields stay null.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class TalkTown {


    private String msg;
    private String status;
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String aid;
        private String title;
        private String created_date;
        private String cover_image_thumb_sq;

        public String getCover_image_thumb_sq() {
            return cover_image_thumb_sq;
        }

        public String getCreated_date() {
            return created_date;
        }

        /**
         * Reads the aid field under a different accessor name, so property-based access sees
         * News_id while the field itself is aid.
         */
        public String getNews_id() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_image_thumb_sq(String cover_image_thumb_sq) {
            this.cover_image_thumb_sq = cover_image_thumb_sq;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setNews_id(String aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
