/*
 * Holds one reward record inside a response envelope: status, msg and msg_th sit at the top level,
 * and the record itself sits in result. ResultBean holds the reward's fields, all kept as strings,
 * plus a list of SlideImage entries. Each SlideImage has its own actual and thumb image strings
 * and paths. No method converts, validates or defaults anything. Every getter returns exactly what
 * was last set, or null for a field never set.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Every field starts null, and nothing here requires result to be present when status is set. A
 * caller reading getResult therefore has to check it for null first.
 */
public class RewardsDetail {

    private String msg;
    /**
     * msg and msg_th are stored independently, and neither falls back to the other when one is
     * null or empty.
     */
    private String msg_th;
    /**
     * A single object here, unlike Station, where result is a list of records.
     */
    private ResultBean result;
    private String status;

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
    }

    public ResultBean getResult() {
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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Every scalar is a String, even where the name suggests a number or a date. Values such as
     * point, max_per_user and stock_avail must be parsed by the caller, so a non-numeric value
     * fails there and is never caught here.
     */
    public static class ResultBean {

        private String aid;
        private String category_name;
        private String cid;
        /**
         * Each cover variant, actual and thumb, is stored as two separate strings, the value and
         * its path, with one cover_image_file_type field beside them. No method here joins a value
         * with its path.
         */
        private String cover_image_actual;
        private String cover_image_actual_path;
        private String cover_image_file_type;
        private String cover_image_thumb;
        private String cover_image_thumb_path;
        private String created_by;
        /**
         * Each date appears twice, as a raw value and a _txt variant. Both are plain strings, and
         * neither is derived from the other here, so setting one leaves the other unchanged.
         */
        private String created_date;
        private String created_date_txt;
        private String description;
        /**
         * expired_date and start_date are strings. Any check of whether today falls between them
         * has to parse both first, and nothing in this class does that.
         */
        private String expired_date;
        private String expired_date_txt;
        /**
         * max_per_user is a count held as text. As text, "10" sorts before "9", so numeric limits
         * need a parse first.
         */
        private String max_per_user;
        private String point;
        private String reward_category_aid;
        /**
         * There are two category pairs, cid/category_name and
         * reward_category_aid/reward_category_name. They are separate fields, and no link is kept
         * between them.
         */
        private String reward_category_name;
        private String start_date;
        private String start_date_txt;
        /**
         * status, status_desc, status_desc_th and status_name are four independent strings, and
         * this bean never maps one to another. This status is also distinct from the envelope's
         * own status field.
         */
        private String status;
        private String status_desc;
        private String status_desc_th;
        private String status_name;
        /**
         * stock_avail is a string as well. A value like "0" is not treated as out of stock by
         * anything here.
         */
        private String stock_avail;
        private String title;
        private String updated_by;
        private String updated_date;
        private String upload_path;
        /**
         * Starts as null, not as an empty list. getSlide_image hands back this same List
         * reference, so changes made through the returned list show up in the bean.
         */
        private List<SlideImage> slide_image;

        public String getAid() {
            return aid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCid() {
            return cid;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getCover_image_actual_path() {
            return cover_image_actual_path;
        }

        public String getCover_image_file_type() {
            return cover_image_file_type;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }

        public String getCover_image_thumb_path() {
            return cover_image_thumb_path;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getCreated_date_txt() {
            return created_date_txt;
        }

        public String getDescription() {
            return description;
        }

        public String getExpired_date() {
            return expired_date;
        }

        public String getExpired_date_txt() {
            return expired_date_txt;
        }

        public String getMax_per_user() {
            return max_per_user;
        }

        public String getPoint() {
            return point;
        }

        public String getReward_category_aid() {
            return reward_category_aid;
        }

        public String getReward_category_name() {
            return reward_category_name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_date_txt() {
            return start_date_txt;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getStatus_desc_th() {
            return status_desc_th;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getStock_avail() {
            return stock_avail;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public String getUpdated_date() {
            return updated_date;
        }

        public String getUpload_path() {
            return upload_path;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setCover_image_actual_path(String cover_image_actual_path) {
            this.cover_image_actual_path = cover_image_actual_path;
        }

        public void setCover_image_file_type(String cover_image_file_type) {
            this.cover_image_file_type = cover_image_file_type;
        }

        public void setCover_image_thumb(String cover_image_thumb) {
            this.cover_image_thumb = cover_image_thumb;
        }

        public void setCover_image_thumb_path(String cover_image_thumb_path) {
            this.cover_image_thumb_path = cover_image_thumb_path;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setCreated_date_txt(String created_date_txt) {
            this.created_date_txt = created_date_txt;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpired_date(String expired_date) {
            this.expired_date = expired_date;
        }

        public void setExpired_date_txt(String expired_date_txt) {
            this.expired_date_txt = expired_date_txt;
        }

        public void setMax_per_user(String max_per_user) {
            this.max_per_user = max_per_user;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setReward_category_aid(String reward_category_aid) {
            this.reward_category_aid = reward_category_aid;
        }

        public void setReward_category_name(String reward_category_name) {
            this.reward_category_name = reward_category_name;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStart_date_txt(String start_date_txt) {
            this.start_date_txt = start_date_txt;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatus_desc(String status_desc) {
            this.status_desc = status_desc;
        }

        public void setStatus_desc_th(String status_desc_th) {
            this.status_desc_th = status_desc_th;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public void setStock_avail(String stock_avail) {
            this.stock_avail = stock_avail;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public void setUpdated_date(String updated_date) {
            this.updated_date = updated_date;
        }

        public void setUpload_path(String upload_path) {
            this.upload_path = upload_path;
        }

        public List<SlideImage> getSlide_image() {
            return slide_image;
        }

        public void setSlide_image(List<SlideImage> slide_image) {
            this.slide_image = slide_image;
        }

        /**
         * One entry of slide_image. It has the same four image strings as the cover on ResultBean,
         * but no file type field.
         */
        public static class SlideImage {

            private String cover_image_actual;
            private String cover_image_actual_path;
            private String cover_image_thumb;
            private String cover_image_thumb_path;

            public String getCover_image_actual() {
                return cover_image_actual;
            }

            public String getCover_image_actual_path() {
                return cover_image_actual_path;
            }

            public String getCover_image_thumb() {
                return cover_image_thumb;
            }

            public String getCover_image_thumb_path() {
                return cover_image_thumb_path;
            }

            public void setCover_image_actual(String cover_image_actual) {
                this.cover_image_actual = cover_image_actual;
            }

            public void setCover_image_actual_path(String cover_image_actual_path) {
                this.cover_image_actual_path = cover_image_actual_path;
            }

            public void setCover_image_thumb(String cover_image_thumb) {
                this.cover_image_thumb = cover_image_thumb;
            }

            public void setCover_image_thumb_path(String cover_image_thumb_path) {
                this.cover_image_thumb_path = cover_image_thumb_path;
            }
        }
    }
}
