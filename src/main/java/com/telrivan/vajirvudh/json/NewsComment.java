/*
 * Holds a comment listing response for a news item: msg, status, and a result list of ResultBean
 * comments. Each comment carries commenter display fields, the comment text, a wow flag and count,
 * and ids. All values are Strings passed through unchanged, and the list is kept by reference.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class NewsComment {

    private String msg;
    private String status;
    /**
     * Null until setResult runs, and the getter hands back the stored list itself rather than a
     * copy.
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

        // Exposed as the parent comment id through getParent_comment_aid / setParent_comment_aid
        private String aid;

        private String avatar_mini_path;
        private String comment;
        private String full_name_th;
        private String is_wowed_by_me;
        /**
         * Stored separately from aid; the two ids are set through different setters and never
         * checked against each other.
         */
        private String parent_news_aid;
        private String total_wow;

        public String getAvatar_mini_path() {
            return avatar_mini_path;
        }

        public String getComment() {
            return comment;
        }

        public String getFull_name_th() {
            return full_name_th;
        }

        /**
         * A String flag read back exactly as set; nothing converts it to a boolean.
         */
        public String getIs_wowed_by_me() {
            return is_wowed_by_me;
        }

        public String getParent_comment_aid() {
            return aid;
        }

        public String getParent_news_aid() {
            return parent_news_aid;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public void setAvatar_mini_path(String avatar_mini_path) {
            this.avatar_mini_path = avatar_mini_path;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setFull_name_th(String full_name_th) {
            this.full_name_th = full_name_th;
        }

        public void setIs_wowed_by_me(String is_wowed_by_me) {
            this.is_wowed_by_me = is_wowed_by_me;
        }

        /**
         * The parameter name differs from the field it writes, so a search for uses of aid must
         * include this setter and its getter.
         */
        public void setParent_comment_aid(String parent_comment_aid) {
            this.aid = parent_comment_aid;
        }

        public void setParent_news_aid(String parent_news_aid) {
            this.parent_news_aid = parent_news_aid;
        }

        public void setTotal_wow(String total_wow) {
            this.total_wow = total_wow;
        }
    }
}
