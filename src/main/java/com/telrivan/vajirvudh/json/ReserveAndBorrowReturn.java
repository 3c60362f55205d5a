/*
 * Same shape as the reservations reply: a list of reservation beans whose fields, types and
 * accessors match Reserve.ResultBean one for one.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the user's reservations of one kind.
 */
public class ReserveAndBorrowReturn {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the reference as is; null clears the list, and later edits to the passed list show
     * through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One reservation.
     */
    public static class ResultBean {

        /**
         * As a distinct nested type, this bean cannot be assigned to or from Reserve.ResultBean.
         * Moving rows between the two needs a field-by-field copy, and a field added to one is not
         * added to the other.
         */
        private String confirm_code;
        private String copy_aid;
        private String cover_image;
        /**
         * Place in the queue; 1 is the first.
         */
        private int my_queue;
        private String parent_aid;
        private String product_type_aid;
        /**
         * 1 when the copy waits for the user to confirm the loan.
         */
        private int status;
        private String title;
        private String type;

        public String getConfirm_code() {
            return confirm_code;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getCover_image() {
            return cover_image;
        }

        /**
         * Reads 0 when the key was absent, since the int field defaults to 0; real places start at
         * 1.
         */
        public int getMy_queue() {
            return my_queue;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        /**
         * 0 when absent; only 1 is given a meaning, and other values pass through unchecked.
         */
        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setConfirm_code(String confirm_code) {
            this.confirm_code = confirm_code;
        }

        public void setCopy_aid(String copy_aid) {
            this.copy_aid = copy_aid;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        /**
         * No range check: 0 or a negative place is stored as given.
         */
        public void setMy_queue(int my_queue) {
            this.my_queue = my_queue;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
