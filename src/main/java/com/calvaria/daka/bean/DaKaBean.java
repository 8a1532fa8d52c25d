package com.calvaria.daka.bean;

/** A countdown row: title, day of month (time) and month from 0 (num). */
public class DaKaBean {
    private String title;
    private String time;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
