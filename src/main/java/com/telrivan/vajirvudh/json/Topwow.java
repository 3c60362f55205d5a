/*
 * Holds one parsed response with a message, a status and a list of entries that match the TalkTown
 * entries plus a total_wow value. Every value is a plain string stored and returned as is; unset
 * fields stay null and no number or date is parsed here.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class Topwow {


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
        /**
         * Kept as a String, so sorting or adding counts needs parsing by the caller, which must
         * handle null or non-numeric text.
         */
        private String total_wow;

        public String getCover_image_thumb_sq() {
            return cover_image_thumb_sq;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getNews_id() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public void setCover_image_thumb_sq(String cover_image_thumb_sq) {
            this.cover_image_thumb_sq = cover_image_thumb_sq;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        /**
         * Writes to the aid field even though the setter is named setNews_id; getNews_id reads the
         * same field.
         */
        public void setNews_id(String aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_wow(String total_wow) {
            this.total_wow = total_wow;
        }
    }
}
