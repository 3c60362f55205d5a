/*
 * Models the contact reply as a result list of name and address pairs, with getters and setters
 * and no checks.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Reply of the contact addresses that a suggestion is sent to.
 */
public class ContactEmail {

    /**
     * Null until set; check it before picking an entry.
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
         * Plain text; nothing here checks that it is a well-formed address, and it may be null.
         */
        private String contact_email;
        private String contact_name;

        public String getContact_email() {
            return contact_email;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_email(String contact_email) {
            this.contact_email = contact_email;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

    }
}
