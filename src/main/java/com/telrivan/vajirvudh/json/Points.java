/*
 * Holds a points response: msg, msg_th and status strings plus one ResultBean with an aid, a
 * point_remain value and a username, all passed through setters and getters unchanged.
 */
package com.telrivan.vajirvudh.json;

public class Points {

    private String msg;
    private String msg_th;
    /**
     * A single object that stays null until setResult is called, so read it with a null check.
     */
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

    public static class ResultBean {

        private String aid;
        /**
         * The remaining points are a String, so a caller needing a number must parse it, and a
         * never-set value is null.
         */
        private String point_remain;
        private String username;

        public String getAid() {
            return aid;
        }

        public String getPoint_remain() {
            return point_remain;
        }

        public String getUsername() {
            return username;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setPoint_remain(String point_remain) {
            this.point_remain = point_remain;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
