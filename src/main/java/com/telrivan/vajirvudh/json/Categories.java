/*
 * Models one reply shape used for two lists: product kinds fill the product_main_* fields and
 * categories fill the product_category_* ones. Both share ResultBean, so an entry set from one
 * list leaves the other group's fields null, and callers must read the group that matches the
 * request they made. Nothing here checks which group is filled.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the product kinds (product_main) or of the categories of one kind.
 */
public class Categories {

    /**
     * No initializer, so it is null until set; check before looping.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A product kind (product_main_*) or a category (product_category_*); aids are text.
     */
    public static class ResultBean {

        /**
         * Kept as text like the other aids, so comparing two of them needs equals, not ==.
         */
        private String product_category_aid;
        private String product_category_name;
        private String product_main_aid;
        private String product_main_image;
        private String product_main_name;
        /**
         * A second name beside product_main_name; which to show is left to callers, and either may
         * be null.
         */
        private String product_main_name_th;

        public String getProduct_category_aid() {
            return product_category_aid;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        /**
         * An image address kept as text; nothing here checks its form.
         */
        public String getProduct_main_image() {
            return product_main_image;
        }

        public String getProduct_main_name() {
            return product_main_name;
        }

        public String getProduct_main_name_th() {
            return product_main_name_th;
        }

        public void setProduct_category_aid(String product_category_aid) {
            this.product_category_aid = product_category_aid;
        }

        public void setProduct_category_name(String product_category_name) {
            this.product_category_name = product_category_name;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setProduct_main_image(String product_main_image) {
            this.product_main_image = product_main_image;
        }

        public void setProduct_main_name(String product_main_name) {
            this.product_main_name = product_main_name;
        }

        public void setProduct_main_name_th(String product_main_name_th) {
            this.product_main_name_th = product_main_name_th;
        }

    }
}
