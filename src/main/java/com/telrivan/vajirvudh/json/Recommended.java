/*
 * Wraps a list of recommended news items, each with an id, a cover, a created date and a title
 * held as text.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the recommended news.
 */
public class Recommended {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Exposed only through getNews_id and setNews_id; there is no getAid or setAid, so code
         * reading by accessor name sees news_id while the field itself is aid.
         */
        private String aid;
        private String cover_image_actual;
        private String created_date;
        private String title;

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getCreated_date() {
            return created_date;
        }

        /**
         * Reads aid, the key the news lists send, under the name news_id as Topwow and TalkTown do.
         */
        public String getNews_id() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public void setCover_image_actual(String cover_image_actual) {
            this.cover_image_actual = cover_image_actual;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        /**
         * Writes the same aid field that getNews_id reads, so the pair round-trips.
         */
        public void setNews_id(String aid) {
            this.aid = aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
