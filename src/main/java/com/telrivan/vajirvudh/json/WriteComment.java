/*
 * Holds one parsed response with a message, a status and a list of review entries. Each entry
 * records a type, a parent_aid and a review avatar, name, point and description, all as strings
 * that the setters store and the getters return unchanged; unset fields stay null.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class WriteComment {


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

    /**
     * One entry; nothing here checks that parent_aid or type hold any particular value.
     */
    public static class ResultBean {
        private String type;
        private String parent_aid;
        private String review_avatar;
        private String review_name;
        /**
         * review_point is a String, so any score comparison or average needs parsing first and
         * must cope with null or non-numeric text.
         */
        private String review_point;
        private String review_description;


        public String getParent_aid() {
            return parent_aid;
        }

        public String getReview_avatar() {
            return review_avatar;
        }

        public String getReview_description() {
            return review_description;
        }

        public String getReview_name() {
            return review_name;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getType() {
            return type;
        }


        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setReview_avatar(String review_avatar) {
            this.review_avatar = review_avatar;
        }

        public void setReview_description(String review_description) {
            this.review_description = review_description;
        }

        public void setReview_name(String review_name) {
            this.review_name = review_name;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
