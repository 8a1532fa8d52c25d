package com.calvaria.daka.bean;

/** The custom data sent with a rewarded video. */
public class GROMOREBean {
    private String type;
    private String appCode;
    private String userId;

    public void setType(String type) {
        this.type = type;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
