package com.telrivan.vajirvudh.json;

/**
 * Reply of a log-in request: its result carries the token for the next log-in step.
 */
public class LoginRequest {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

    }
}
