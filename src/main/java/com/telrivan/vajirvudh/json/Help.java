/*
 * Holds a decoded help listing. Help wraps msg, status and a list of ResultBean entries, each
 * naming a category and an item with its type, parent and cover image. Values are stored and
 * returned unchanged.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class Help {

    private String msg;
    /**
     * Entry list, null until setResult is called. The getter returns the stored list, so changes
     * made to it show in the bean.
     */
    private List<ResultBean> result;
    private String status;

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

        /**
         * Category id and name are stored on each entry. Nothing here groups entries by category,
         * so any grouping is done by the reader.
         */
        private String product_category_aid;
        private String product_category_name;
        private String title;
        /**
         * product_type_aid and parent_aid are plain identifier strings, stored as given and null
         * until set.
         */
        private String product_type_aid;
        private String parent_aid;
        private String cover_image;

        public String getProduct_category_aid() {
            return product_category_aid;
        }

        public String getProduct_category_name() {
            return product_category_name;
        }

        public String getTitle() {
            return title;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getCover_image() {
            return cover_image;
        }

        public void setProduct_category_aid(String product_category_aid) {
            this.product_category_aid = product_category_aid;
        }

        public void setProduct_category_name(String product_category_name) {
            this.product_category_name = product_category_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }
    }
}
