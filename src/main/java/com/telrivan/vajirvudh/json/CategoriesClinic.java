/*
 * Holds only the region entry type; each region is an aid and a title, both text.
 */
package com.telrivan.vajirvudh.json;

/**
 * Clinic regions; each ResultBean is one region.
 */
public class CategoriesClinic {

    /**
     * Static nested, so region entries can be built or listed on their own, with no outer object.
     */
    public static class ResultBean {

        private String aid;
        private String title;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
