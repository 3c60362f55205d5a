/*
 * Holds a popular-items response: msg, status, and a result list of ResultBean entries, each with
 * an aid, a square thumbnail path, a created date, a title and a total_wow count, all Strings
 * passed through unchanged.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class Popular {

    private String msg;
    private String status;
    /**
     * Null until setResult runs; the stored list itself is returned, so sorting or filtering it in
     * place reorders this object's data too.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultBean {

        private String aid;
        private String cover_image_thumb_sq;
        private String created_date;
        private String title;
        /**
         * A count kept as a String, so sorting entries by it needs parsing first, since String
         * order puts "10" before "9".
         */
        private String total_wow;

        public String getAid() {
            return aid;
        }

        public String getCover_image_thumb_sq() {
            return cover_image_thumb_sq;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCover_image_thumb_sq(String cover_image_thumb_sq) {
            this.cover_image_thumb_sq = cover_image_thumb_sq;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_wow(String total_wow) {
            this.total_wow = total_wow;
        }
    }
}
