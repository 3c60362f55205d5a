/*
 * Holds one response made of a message, a second message field, a status and a list of result
 * entries, each a flat set of text fields. Getters return what was last set, or null if nothing
 * was, and there is no other logic or validation.
 */
package com.telrivan.vajirvudh.adapter;

import java.util.List;

public class NewsMyshelf {

    private String msg;
    private String msg_th;
    private String status;
    /**
     * getResult returns this list itself, not a copy, so changes made by callers are seen through
     * the object. It stays null unless setResult is called.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_th() {
        return msg_th;
    }

    public void setMsg_th(String msg_th) {
        this.msg_th = msg_th;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static, so entries can be created and filled without an enclosing NewsMyshelf instance. Each
     * one describes a single listed item by its aid and cid.
     */
    public static class ResultBean {

        /**
         * Every field is a String, including counts and read_time, so callers that need numbers
         * have to parse them and handle null or non-numeric text.
         */
        private String aid;
        private String cid;
        private String cover_image_file_type;
        private String desc_short;
        private String publish_date_txt;
        private String read_time;
        private String thumbnail;
        private String title;
        private String title_short;
        private String total_comment;
        private String total_share;
        private String total_view;
        /**
         * upload_path and cover_image_file_type are stored separately. Nothing here joins the path
         * with a root URL or checks the type.
         */
        private String upload_path;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCover_image_file_type() {
            return cover_image_file_type;
        }

        public void setCover_image_file_type(String cover_image_file_type) {
            this.cover_image_file_type = cover_image_file_type;
        }

        public String getDesc_short() {
            return desc_short;
        }

        public void setDesc_short(String desc_short) {
            this.desc_short = desc_short;
        }

        public String getPublish_date_txt() {
            return publish_date_txt;
        }

        public void setPublish_date_txt(String publish_date_txt) {
            this.publish_date_txt = publish_date_txt;
        }

        public String getRead_time() {
            return read_time;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_short() {
            return title_short;
        }

        public void setTitle_short(String title_short) {
            this.title_short = title_short;
        }

        public String getTotal_comment() {
            return total_comment;
        }

        public void setTotal_comment(String total_comment) {
            this.total_comment = total_comment;
        }

        public String getTotal_share() {
            return total_share;
        }

        public void setTotal_share(String total_share) {
            this.total_share = total_share;
        }

        public String getTotal_view() {
            return total_view;
        }

        public void setTotal_view(String total_view) {
            this.total_view = total_view;
        }

        public String getUpload_path() {
            return upload_path;
        }

        public void setUpload_path(String upload_path) {
            this.upload_path = upload_path;
        }
    }
}
