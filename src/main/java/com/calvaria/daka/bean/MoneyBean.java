package com.calvaria.daka.bean;

/** A coin-exchange amount and whether it is selected. */
public class MoneyBean {
    private final int money;
    private boolean click;

    public MoneyBean(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
