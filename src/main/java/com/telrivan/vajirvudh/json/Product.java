/*
 * Carries a product list or search reply: an outer list of flat beans, each giving author, cover,
 * title, type and two ids as strings, stored and returned without checks.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of a product list or search: one ResultBean per item.
 */
public class Product {

    /**
     * Null when the reply lacks it; the getter hands back this same list, so edits made through it
     * are shared.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One item of the list; ids and dates arrive as text.
     */
    public static class ResultBean {

        /**
         * All six fields are text and stay null until set; parent_aid and product_main_aid are
         * separate keys, and nothing here relates them.
         */
        private String author;
        private String cover_image;
        private String parent_aid;
        private String product_main_aid;
        private String title;
        private String type;

        public String getAuthor() {
            return author;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getTitle() {
            return title;
        }

        /**
         * type is free text; no set of allowed values is enforced.
         */
        public String getType() {
            return type;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
