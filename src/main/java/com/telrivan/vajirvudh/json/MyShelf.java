/*
 * Holds the user's shelf reply as plain data: an outer object with one list of copies, each a
 * ResultBean whose values are all strings. No method does more than store or return a field, so
 * nothing here checks, converts or links the values. Each field stays null until its setter runs.
 * The list and its items are shared by reference with whoever sets or reads them. Setter calls can
 * come in any order, and the last call for a field wins.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the user's shelf of books: one ResultBean per copy on the shelf.
 */
public class MyShelf {

    /**
     * Null and empty are different states here: null means setResult was never called or was given
     * null, while an empty list means zero copies were set.
     */
    private List<ResultBean> result;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the returned
     * list changes this object's shelf. Callers must check for null before iterating.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Keeps the caller's list reference with no copy and no null check, so later changes the
     * caller makes to that list show up through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One copy on the shelf; every value, dates and their parts too, arrives as text.
     */
    public static class ResultBean {

        /**
         * Every field starts as null and has one getter and one setter whose names keep the
         * underscore, so each bean property name matches its field name exactly. For example,
         * getCopy_aid and setCopy_aid pair with copy_aid, and renaming only one side breaks that
         * match.
         */
        private String author;
        private String copy_aid;
        private String copy_barcode;
        private String copy_cid;
        private String copy_digital_file_type;
        private String copy_file_upload;
        /**
         * The whole publish date and its day, month and year parts are separate strings. No code
         * derives the parts from the date or checks that they agree, so setting copy_publish_date
         * leaves copy_publish_day, month and year as they were.
         */
        private String copy_publish_date;
        private String copy_publish_day;
        private String copy_publish_month;
        private String copy_publish_year;
        /**
         * Follows the same layout as the publish date: four independent strings that can disagree,
         * or be null one by one, because nothing ties them together.
         */
        private String copy_updated_date;
        private String copy_updated_day;
        private String copy_updated_month;
        private String copy_updated_year;
        private String copy_upload_path;
        private String cover_image;
        private String description;
        /**
         * Held as text, not a boolean, so a reader must compare strings. No parsing happens here,
         * and the value is null if its setter never ran.
         */
        private String is_license;
        /**
         * The parent_ fields repeat the copy_ date layout with their own strings; in code they
         * have no link to the copy_ values.
         */
        private String parent_aid;
        private String parent_publish_date;
        private String parent_publish_day;
        private String parent_publish_month;
        private String parent_publish_year;
        private String parent_updated_date;
        private String parent_updated_day;
        private String parent_updated_month;
        private String parent_updated_year;
        private String product_id_cc;
        private String product_type_aid;
        /**
         * Shelf dates are single strings with no split parts, unlike the copy and parent dates,
         * and no format is enforced. A caller comparing them, for instance against the expiration
         * date, must parse them first.
         */
        private String shelf_created_date;
        private String shelf_expiration_date;
        private String shelf_updated_date;
        private String title;
        private String transfer_from_cc;
        private String type;
        private String user_aid;
        private String welcome_msg;

        /**
         * Each getter returns its field as stored, null included, with no default value or
         * trimming.
         */
        public String getAuthor() {
            return author;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCopy_barcode() {
            return copy_barcode;
        }

        public String getCopy_cid() {
            return copy_cid;
        }

        public String getCopy_digital_file_type() {
            return copy_digital_file_type;
        }

        public String getCopy_file_upload() {
            return copy_file_upload;
        }

        public String getCopy_publish_date() {
            return copy_publish_date;
        }

        public String getCopy_publish_day() {
            return copy_publish_day;
        }

        public String getCopy_publish_month() {
            return copy_publish_month;
        }

        public String getCopy_publish_year() {
            return copy_publish_year;
        }

        public String getCopy_updated_date() {
            return copy_updated_date;
        }

        public String getCopy_updated_day() {
            return copy_updated_day;
        }

        public String getCopy_updated_month() {
            return copy_updated_month;
        }

        public String getCopy_updated_year() {
            return copy_updated_year;
        }

        public String getCopy_upload_path() {
            return copy_upload_path;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns the raw text, so code that branches on it must handle null and any spelling the
         * reply uses.
         */
        public String getIs_license() {
            return is_license;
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

        public String getProduct_id_cc() {
            return product_id_cc;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getShelf_created_date() {
            return shelf_created_date;
        }

        public String getShelf_expiration_date() {
            return shelf_expiration_date;
        }

        public String getShelf_updated_date() {
            return shelf_updated_date;
        }

        public String getTitle() {
            return title;
        }

        public String getTransfer_from_cc() {
            return transfer_from_cc;
        }

        public String getType() {
            return type;
        }

        public String getUser_aid() {
            return user_aid;
        }

        public String getWelcome_msg() {
            return welcome_msg;
        }

        /**
         * Setters assign without checks, so an empty string, null or a malformed date is kept as
         * given. Calling a setter twice keeps only the second value.
         */
        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCopy_barcode(String copy_barcode) {
            this.copy_barcode = copy_barcode;
        }

        public void setCopy_cid(String copy_cid) {
            this.copy_cid = copy_cid;
        }

        public void setCopy_digital_file_type(String copy_digital_file_type) {
            this.copy_digital_file_type = copy_digital_file_type;
        }

        public void setCopy_file_upload(String copy_file_upload) {
            this.copy_file_upload = copy_file_upload;
        }

        /**
         * Sets only the whole date string; the day, month and year fields keep their earlier
         * values until their own setters run.
         */
        public void setCopy_publish_date(String copy_publish_date) {
            this.copy_publish_date = copy_publish_date;
        }

        /**
         * Sets only the day part. To keep the copy publish date consistent, a caller must also set
         * copy_publish_date, month and year.
         */
        public void setCopy_publish_day(String copy_publish_day) {
            this.copy_publish_day = copy_publish_day;
        }

        public void setCopy_publish_month(String copy_publish_month) {
            this.copy_publish_month = copy_publish_month;
        }

        public void setCopy_publish_year(String copy_publish_year) {
            this.copy_publish_year = copy_publish_year;
        }

        public void setCopy_updated_date(String copy_updated_date) {
            this.copy_updated_date = copy_updated_date;
        }

        public void setCopy_updated_day(String copy_updated_day) {
            this.copy_updated_day = copy_updated_day;
        }

        public void setCopy_updated_month(String copy_updated_month) {
            this.copy_updated_month = copy_updated_month;
        }

        public void setCopy_updated_year(String copy_updated_year) {
            this.copy_updated_year = copy_updated_year;
        }

        public void setCopy_upload_path(String copy_upload_path) {
            this.copy_upload_path = copy_upload_path;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Accepts any string, so the field can hold text other than the values a reader expects to
         * compare against.
         */
        public void setIs_license(String is_license) {
            this.is_license = is_license;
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

        public void setProduct_id_cc(String product_id_cc) {
            this.product_id_cc = product_id_cc;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setShelf_created_date(String shelf_created_date) {
            this.shelf_created_date = shelf_created_date;
        }

        /**
         * Stores the expiration text as is; nothing here compares it with shelf_created_date or
         * rejects an expiry earlier than creation.
         */
        public void setShelf_expiration_date(String shelf_expiration_date) {
            this.shelf_expiration_date = shelf_expiration_date;
        }

        public void setShelf_updated_date(String shelf_updated_date) {
            this.shelf_updated_date = shelf_updated_date;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTransfer_from_cc(String transfer_from_cc) {
            this.transfer_from_cc = transfer_from_cc;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_aid(String user_aid) {
            this.user_aid = user_aid;
        }

        /**
         * This is the last setter. The class defines no equals, hashCode or toString, so two
         * ResultBean objects with identical values are unequal under equals and compare by
         * identity.
         */
        public void setWelcome_msg(String welcome_msg) {
            this.welcome_msg = welcome_msg;
        }

    }
}
