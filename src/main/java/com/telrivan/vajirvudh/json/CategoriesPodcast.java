/*
 * Models the podcast category reply: a result list whose entries pair an aid with a display name.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the podcast categories.
 */
public class CategoriesPodcast {

    /**
     * Stays null until set, so iterate only after a null check.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The aid is text, so matching a chosen category compares strings with equals.
         */
        private String aid;
        private String name;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
