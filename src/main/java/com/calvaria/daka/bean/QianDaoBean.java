package com.calvaria.daka.bean;

/** The server's answer to a sign-in: the gold of the day. */
public class QianDaoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gold;

        public int getGold() {
            return gold;
        }
    }
}
