package com.telrivan.vajirvudh.json;

/**
 * Body of a reply whose status is not success: the message in English and in Thai.
 */
public class ErrorRequest {

    private String msg;
    private String msg_th;
    private String status;

    public String getMsg() {
        return msg;
    }

    public String getMsg_th() {
        return msg_th;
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

    public void setStatus(String status) {
        this.status = status;
    }

}
