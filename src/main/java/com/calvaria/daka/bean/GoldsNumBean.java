package com.calvaria.daka.bean;

/** The server's answer to a gold upload. */
public class GoldsNumBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
