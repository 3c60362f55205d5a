/*
 * Holds the response for a single news article: msg, msg_th and status strings plus one
 * ResultBean, not a list. The ResultBean carries the article text, author names, avatar and cover
 * paths, reaction flags and counters, all as Strings except the int is_bookmarked. Values move in
 * and out through setters and getters with no checking, so result stays null until setResult is
 * called.
 */
package com.telrivan.vajirvudh.json;

public class NewsDetail {

    private String msg;
    /**
     * Held beside msg and set on its own; nothing here picks one message over the other.
     */
    private String msg_th;
    /**
     * A single object rather than a list, so a caller must null-check it before reading any
     * article field.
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
     * Shares its field names with News.ResultBean but lacks draft_description, end_date_txt and
     * read_time. It is also a different class, so a listing entry cannot be passed where this type
     * is expected.
     */
    public static class ResultBean {

        private String aid;
        private String avatar_mini_path;
        private String cover_image_actual;
        private String description;
        private String first_name_th;
        /**
         * has_cheered, has_thanked and has_wowed are Strings compared by the caller, and each is
         * independent of its matching total_ counter, so setting a flag does not change a count.
         */
        private String has_cheered;
        private String has_thanked;
        private String has_wowed;
        /**
         * A primitive int that defaults to 0 when never set, so an absent value reads the same as
         * 0.
         */
        private int is_bookmarked;
        private String last_name_th;
        private String publish_date_txt;
        /**
         * Returned exactly as set; nothing here checks that it is a well-formed link.
         */
        private String ref_link;
        private String title;
        /**
         * Counters are stored as Strings, so changing one after a user action means parsing it,
         * adjusting it and calling the setter, and parsing a null counter throws.
         */
        private String total_cheer;
        private String total_comment;
        private String total_share;
        private String total_thanks;
        private String total_view;
        private String total_wow;

        public String getAid() {
            return aid;
        }

        public String getAvatar_mini_path() {
            return avatar_mini_path;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getDescription() {
            return description;
        }

        public String getFirst_name_th() {
            return first_name_th;
        }

        public String getHas_cheered() {
            return has_cheered;
        }

        public String getHas_thanked() {
            return has_thanked;
        }

        public String getHas_wowed() {
            return has_wowed;
        }

        public int getIs_bookmarked() {
            return is_bookmarked;
        }

        public String getLast_name_th() {
            return last_name_th;
        }

        public String getPublish_date_txt() {
            return publish_date_txt;
        }

        public String getRef_link() {
            return ref_link;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_cheer() {
            return total_cheer;
        }

        public String getTotal_comment() {
            return total_comment;
        }

        public String getTotal_share() {
            return total_share;
        }

        public String getTotal_thanks() {
            return total_thanks;
        }

        public String getTotal_view() {
            return total_view;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setAvatar_mini_path(String avatar_mini_path) {
            this.avatar_mini_path = avatar_mini_path;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirst_name_th(String first_name_th) {
            this.first_name_th = first_name_th;
        }

        public void setHas_cheered(String has_cheered) {
            this.has_cheered = has_cheered;
        }

        public void setHas_thanked(String has_thanked) {
            this.has_thanked = has_thanked;
        }

        public void setHas_wowed(String has_wowed) {
            this.has_wowed = has_wowed;
        }

        /**
         * Accepts only a primitive int, so a null Integer argument fails with NullPointerException
         * at the call site before reaching this setter.
         */
        public void setIs_bookmarked(int is_bookmarked) {
            this.is_bookmarked = is_bookmarked;
        }

        public void setLast_name_th(String last_name_th) {
            this.last_name_th = last_name_th;
        }

        public void setPublish_date_txt(String publish_date_txt) {
            this.publish_date_txt = publish_date_txt;
        }

        public void setRef_link(String ref_link) {
            this.ref_link = ref_link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_cheer(String total_cheer) {
            this.total_cheer = total_cheer;
        }

        public void setTotal_comment(String total_comment) {
            this.total_comment = total_comment;
        }

        public void setTotal_share(String total_share) {
            this.total_share = total_share;
        }

        public void setTotal_thanks(String total_thanks) {
            this.total_thanks = total_thanks;
        }

        public void setTotal_view(String total_view) {
            this.total_view = total_view;
        }

        public void setTotal_wow(String total_wow) {
            this.total_wow = total_wow;
        }
    }
}
