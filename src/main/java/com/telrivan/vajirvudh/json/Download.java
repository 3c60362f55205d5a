/*
 * Holds a decoded download reply. Download wraps msg, status and a ResultBean, which groups a
 * DetailBean summary, a FullPdfBean for the whole file and a list of PagesBean entries. The
 * classes only store and return values: nothing here checks that the page count matches total_page
 * or that page sizes add up to total_size.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

public class Download {

    private String msg;
    private ResultBean result;
    private String status;

    public String getMsg() {
        return msg;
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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResultBean {

        private DetailBean detail;
        private FullPdfBean full_pdf;
        /**
         * Page entries in the order given, null until set and returned by reference.
         */
        private List<PagesBean> pages;

        public DetailBean getDetail() {
            return detail;
        }

        public FullPdfBean getFull_pdf() {
            return full_pdf;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public void setFull_pdf(FullPdfBean full_pdf) {
            this.full_pdf = full_pdf;
        }

        public void setPages(List<PagesBean> pages) {
            this.pages = pages;
        }

        public static class DetailBean {

            private String content_type;
            /**
             * total_page and total_size are ints that default to 0. As ints they cannot exceed
             * 2147483647.
             */
            private int total_page;
            private int total_size;

            public String getContent_type() {
                return content_type;
            }

            public int getTotal_page() {
                return total_page;
            }

            public int getTotal_size() {
                return total_size;
            }

            public void setContent_type(String content_type) {
                this.content_type = content_type;
            }

            public void setTotal_page(int total_page) {
                this.total_page = total_page;
            }

            public void setTotal_size(int total_size) {
                this.total_size = total_size;
            }
        }

        public static class FullPdfBean {

            /**
             * Link and size for the whole document. size is an int that reads 0 when never set,
             * and link stays null until set.
             */
            private String link;
            private int size;

            public String getLink() {
                return link;
            }

            public int getSize() {
                return size;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setSize(int size) {
                this.size = size;
            }
        }

        public static class PagesBean {

            /**
             * page is a String, so ordering pages by it as text puts "10" before "2". Parse it for
             * numeric order.
             */
            private String page;
            private int size;
            private String link;
            /**
             * medias is a wildcard list, so its elements come back only as Object and must be cast
             * by the reader; nothing here fixes their type.
             */
            private List<?> medias;

            public String getPage() {
                return page;
            }

            public int getSize() {
                return size;
            }

            public String getLink() {
                return link;
            }

            public List<?> getMedias() {
                return medias;
            }

            public void setPage(String page) {
                this.page = page;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setMedias(List<?> medias) {
                this.medias = medias;
            }
        }
    }
}
