/*
 * Holds one station's detail in the shared envelope, with result holding a single Stations object
 * and a list of Episodes. Compared with SearchPodcast, these episodes add cover_image_url,
 * length_in_seconds, progress and total_plays, and drop station_aid and station_name. They are
 * tied to the station only by sitting in the same result. Everything is stored as set, and nothing
 * here computes progress or converts lengths.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class StationDetail {

    private String msg;
    private String msg_th;
    private ResultBean result;
    private String status;

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
    }

    public ResultBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_th(String msg_th) {
        this.msg_th = msg_th;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * getStations and setStations read and write the field named station. That field holds one
     * Stations object, not a list, despite the plural accessor names.
     */
    public static class ResultBean {
        /**
         * Null until set, so an unset episode list and a set but empty one differ only as null
         * versus empty.
         */
        private List<Episodes> episodes;
        private Stations station;

        public List<Episodes> getEpisodes() {
            return episodes;
        }

        public Stations getStations() {
            return station;
        }

        public void setEpisodes(List<Episodes> episodes) {
            this.episodes = episodes;
        }

        public void setStations(Stations station) {
            this.station = station;
        }

        /**
         * is_fav and progress are ints and read as 0 when never set, so an unset progress cannot
         * be told apart from a real 0.
         */
        public static class Episodes {
            private String aid;
            private String cover_image_url;
            private String description;
            private String file_path;
            private int is_fav;
            private String length;
            /**
             * length and length_in_seconds are separate strings, and neither is derived from the
             * other here. Arithmetic on the seconds value needs a parse first, for example "125"
             * to 125.
             */
            private String length_in_seconds;
            /**
             * There is no range check: any int set here, including a negative one, is returned
             * unchanged.
             */
            private int progress;
            private String published_date;
            private String title;
            /**
             * A count held as a string, like total_ep and total_followers on Stations.
             */
            private String total_plays;

            public String getAid() {
                return aid;
            }

            public String getCover_image_url() {
                return cover_image_url;
            }

            public String getDescription() {
                return description;
            }

            public String getFile_path() {
                return file_path;
            }

            public int getIs_fav() {
                return is_fav;
            }

            public String getLength() {
                return length;
            }

            public String getLength_in_seconds() {
                return length_in_seconds;
            }

            public int getProgress() {
                return progress;
            }

            public String getPublished_date() {
                return published_date;
            }

            public String getTitle() {
                return title;
            }

            public String getTotal_plays() {
                return total_plays;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setCover_image_url(String cover_image_url) {
                this.cover_image_url = cover_image_url;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
            }

            public void setIs_fav(int is_fav) {
                this.is_fav = is_fav;
            }

            public void setLength(String length) {
                this.length = length;
            }

            public void setLength_in_seconds(String length_in_seconds) {
                this.length_in_seconds = length_in_seconds;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public void setPublished_date(String published_date) {
                this.published_date = published_date;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal_plays(String total_plays) {
                this.total_plays = total_plays;
            }
        }

        /**
         * Has the fields of Station.ResultBean plus description and category_list. is_fav is an
         * int, while is_featured is a String.
         */
        public static class Stations {

            private String aid;
            /**
             * A list of plain strings, not category objects. It is null until set, and
             * getCategory_list returns the stored reference itself.
             */
            private List<String> category_list;
            private String cover_image_url;
            private String creator_name;
            private String description;
            private int is_fav;
            private String is_featured;
            private String last_episode_published_date;
            private String station_name;
            private String total_ep;
            private String total_followers;

            public String getAid() {
                return aid;
            }

            public List<String> getCategory_list() {
                return category_list;
            }

            public String getCover_image_url() {
                return cover_image_url;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public String getDescription() {
                return description;
            }

            public int getIs_fav() {
                return is_fav;
            }

            public String getIs_featured() {
                return is_featured;
            }

            public String getLast_episode_published_date() {
                return last_episode_published_date;
            }

            public String getStation_name() {
                return station_name;
            }

            public String getTotal_ep() {
                return total_ep;
            }

            public String getTotal_followers() {
                return total_followers;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setCategory_list(List<String> category_list) {
                this.category_list = category_list;
            }

            public void setCover_image_url(String cover_image_url) {
                this.cover_image_url = cover_image_url;
            }

            public void setCreator_name(String creator_name) {
                this.creator_name = creator_name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIs_fav(int is_fav) {
                this.is_fav = is_fav;
            }

            public void setIs_featured(String is_featured) {
                this.is_featured = is_featured;
            }

            public void setLast_episode_published_date(String last_episode_published_date) {
                this.last_episode_published_date = last_episode_published_date;
            }

            public void setStation_name(String station_name) {
                this.station_name = station_name;
            }

            public void setTotal_ep(String total_ep) {
                this.total_ep = total_ep;
            }

            public void setTotal_followers(String total_followers) {
                this.total_followers = total_followers;
            }
        }
    }
}
