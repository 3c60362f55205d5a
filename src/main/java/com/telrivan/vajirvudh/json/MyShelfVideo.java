/*
 * Holds one shelf listing response as a plain mutable bean: a msg and status pair plus a result
 * list of ResultBean entries. Each entry describes one shelved item with its author, media links,
 * identifiers, and a set of parent and shelf timestamps. Every field starts null and is filled
 * only through its setter, so an object built without setters reports null everywhere. No member
 * checks or converts any value; the caller reads status and msg, then walks getResult item by
 * item.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class MyShelfVideo {

    /**
     * msg and status are raw Strings that nothing here compares or parses, so deciding whether the
     * response succeeded is left to whoever reads them.
     */
    private String msg;
    private String status;
    /**
     * Null until setResult runs, and setResult can also store null, so callers should check it
     * before iterating; an empty list and a null list are different states here.
     */
    private List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the very list stored by setResult, not a copy, so adding to or removing from it
     * changes this object's contents too.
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

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One shelved item whose fields are independent Strings with no cross-checks; for example,
     * shelf_created_date and its day, month and year parts sit side by side, nothing keeps them in
     * step, and setting one leaves the others unchanged.
     */
    public static class ResultBean {

        /**
         * Every field, including identifiers, dates and links, is a String, so numeric ids or
         * dates must be parsed by the reader, and a value that was never set stays null.
         */
        private String author;
        private String copy_file_upload;
        private String cover_image;
        private String description;
        private String link_youtube;
        private String parent_aid;
        /**
         * Parent dates come as four separate Strings (a full date plus day, month and year), each
         * set on its own, so a reader must pick which form to use and must not assume the parts
         * agree with the full value.
         */
        private String parent_publish_date;
        private String parent_publish_day;
        private String parent_publish_month;
        private String parent_publish_year;
        private String parent_updated_date;
        private String parent_updated_day;
        private String parent_updated_month;
        private String parent_updated_year;
        private String product_main_aid;
        private String product_type_aid;
        private String shelf_created_date;
        private String shelf_created_day;
        private String shelf_created_month;
        private String shelf_created_year;
        /**
         * Unlike the created and updated times, expiration has a single field with no day, month
         * or year parts, and nothing here compares it with the current time.
         */
        private String shelf_expiration_date;
        private String shelf_updated_date;
        private String shelf_updated_day;
        private String shelf_updated_month;
        private String shelf_updated_year;
        private String title;
        /**
         * A free-form String; no member restricts it to a fixed set of values.
         */
        private String type;
        private String url;
        private String user_aid;

        public String getAuthor() {
            return author;
        }

        public String getCopy_file_upload() {
            return copy_file_upload;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getDescription() {
            return description;
        }

        public String getLink_youtube() {
            return link_youtube;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getParent_publish_date() {
            return parent_publish_date;
        }

        public String getParent_publish_day() {
            return parent_publish_day;
        }

        public String getParent_publish_month() {
            return parent_publish_month;
        }

        public String getParent_publish_year() {
            return parent_publish_year;
        }

        public String getParent_updated_date() {
            return parent_updated_date;
        }

        public String getParent_updated_day() {
            return parent_updated_day;
        }

        public String getParent_updated_month() {
            return parent_updated_month;
        }

        public String getParent_updated_year() {
            return parent_updated_year;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getShelf_created_date() {
            return shelf_created_date;
        }

        public String getShelf_created_day() {
            return shelf_created_day;
        }

        public String getShelf_created_month() {
            return shelf_created_month;
        }

        public String getShelf_created_year() {
            return shelf_created_year;
        }

        /**
         * Returns the stored String untouched, so any check of whether the item has expired has to
         * parse this value elsewhere.
         */
        public String getShelf_expiration_date() {
            return shelf_expiration_date;
        }

        public String getShelf_updated_date() {
            return shelf_updated_date;
        }

        public String getShelf_updated_day() {
            return shelf_updated_day;
        }

        public String getShelf_updated_month() {
            return shelf_updated_month;
        }

        public String getShelf_updated_year() {
            return shelf_updated_year;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_aid() {
            return user_aid;
        }

        /**
         * This setter and the rest below assign without trimming, validating or rejecting null, so
         * a null argument clears the field.
         */
        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCopy_file_upload(String copy_file_upload) {
            this.copy_file_upload = copy_file_upload;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLink_youtube(String link_youtube) {
            this.link_youtube = link_youtube;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setParent_publish_date(String parent_publish_date) {
            this.parent_publish_date = parent_publish_date;
        }

        public void setParent_publish_day(String parent_publish_day) {
            this.parent_publish_day = parent_publish_day;
        }

        public void setParent_publish_month(String parent_publish_month) {
            this.parent_publish_month = parent_publish_month;
        }

        public void setParent_publish_year(String parent_publish_year) {
            this.parent_publish_year = parent_publish_year;
        }

        public void setParent_updated_date(String parent_updated_date) {
            this.parent_updated_date = parent_updated_date;
        }

        public void setParent_updated_day(String parent_updated_day) {
            this.parent_updated_day = parent_updated_day;
        }

        public void setParent_updated_month(String parent_updated_month) {
            this.parent_updated_month = parent_updated_month;
        }

        public void setParent_updated_year(String parent_updated_year) {
            this.parent_updated_year = parent_updated_year;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setShelf_created_date(String shelf_created_date) {
            this.shelf_created_date = shelf_created_date;
        }

        public void setShelf_created_day(String shelf_created_day) {
            this.shelf_created_day = shelf_created_day;
        }

        public void setShelf_created_month(String shelf_created_month) {
            this.shelf_created_month = shelf_created_month;
        }

        public void setShelf_created_year(String shelf_created_year) {
            this.shelf_created_year = shelf_created_year;
        }

        public void setShelf_expiration_date(String shelf_expiration_date) {
            this.shelf_expiration_date = shelf_expiration_date;
        }

        public void setShelf_updated_date(String shelf_updated_date) {
            this.shelf_updated_date = shelf_updated_date;
        }

        public void setShelf_updated_day(String shelf_updated_day) {
            this.shelf_updated_day = shelf_updated_day;
        }

        public void setShelf_updated_month(String shelf_updated_month) {
            this.shelf_updated_month = shelf_updated_month;
        }

        public void setShelf_updated_year(String shelf_updated_year) {
            this.shelf_updated_year = shelf_updated_year;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }
    }
}
