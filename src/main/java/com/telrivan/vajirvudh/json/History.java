/*
 * Holds one parsed history response: top-level msg and status strings plus a list of ResultBean
 * rows, each a flat set of string fields such as dates, identifiers and cover image paths, with
 * one int count. Gson matches JSON keys to fields by name, so the snake_case field names must stay
 * equal to the keys; only returnX is mapped through an annotation. No method validates or converts
 * anything: getters hand back what was stored, including null for any key that was absent.
 */
package com.telrivan.vajirvudh.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {

    private String msg;
    private String status;
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes rows changes this object;
     * it is null when the response had no result key, so check before iterating.
     */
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

    /**
     * Static so Gson can create rows without an enclosing History instance; each element of the
     * result array becomes one ResultBean.
     */
    public static class ResultBean {

        private String author;
        private String borrow;
        /**
         * Dates stay as raw strings and no format is parsed here, so any comparison or display
         * must parse them first.
         */
        private String borrowing_date;
        private String copy_aid;
        private String cover_image;
        private String cover_image_cover;
        private String cover_image_ori;
        private String cover_image_thumb;
        private String due_date;
        private String parent_aid;
        /**
         * "return" is a Java keyword and cannot name a field, so the annotation tells Gson to fill
         * returnX from the "return" key; dropping it leaves returnX null after parsing, while
         * renaming returnX changes nothing on the wire.
         */
        @SerializedName("return")
        private String returnX;
        private String returning_date;
        private String status;
        private String title;
        /**
         * Primitive int: an absent key leaves it at 0, which looks the same as a real count of 0,
         * and a value that is not a number makes parsing fail instead of giving null.
         */
        private int total_borrow;
        private String type;
        private String user_aid;

        public String getAuthor() {
            return author;
        }

        public String getBorrow() {
            return borrow;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getCover_image_cover() {
            return cover_image_cover;
        }

        public String getCover_image_ori() {
            return cover_image_ori;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getReturnX() {
            return returnX;
        }

        public String getReturning_date() {
            return returning_date;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getTotal_borrow() {
            return total_borrow;
        }

        public String getType() {
            return type;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setBorrow(String borrow) {
            this.borrow = borrow;
        }

        public void setBorrowing_date(String borrowing_date) {
            this.borrowing_date = borrowing_date;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setCover_image_cover(String cover_image_cover) {
            this.cover_image_cover = cover_image_cover;
        }

        public void setCover_image_ori(String cover_image_ori) {
            this.cover_image_ori = cover_image_ori;
        }

        public void setCover_image_thumb(String cover_image_thumb) {
            this.cover_image_thumb = cover_image_thumb;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setReturnX(String returnX) {
            this.returnX = returnX;
        }

        public void setReturning_date(String returning_date) {
            this.returning_date = returning_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTotal_borrow(int total_borrow) {
            this.total_borrow = total_borrow;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }
    }
}
