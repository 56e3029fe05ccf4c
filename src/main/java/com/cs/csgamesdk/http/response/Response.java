package com.cs.csgamesdk.http.response;

/**
 * The account server's answer: code "1" on success, otherwise another code and a msg.
 */
public class Response {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
