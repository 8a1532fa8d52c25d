package com.calvaria.daka.bean;

/** The ad placement ids of one screen: its banner and its rewarded video (jili). */
public class AdIdBean {
    private final String banner;
    private final String jili;

    public AdIdBean(String banner, String jili) {
        this.banner = banner;
        this.jili = jili;
    }

    public String getBanner() {
        return banner;
    }

    public String getJili() {
        return jili;
    }
}
