package com.calvaria.daka.bean;

import java.util.List;

/** The server's withdraw list: whether today's withdrawal is open, the streak and the amounts. */
public class TiXianListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int allow;
        private int signDay;
        private List<ListBean> list;

        public int getAllow() {
            return allow;
        }

        public int getSignDay() {
            return signDay;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** An amount in hundredths of a yuan, the streak it needs (0: daily) and whether it was withdrawn. */
        public static class ListBean {
            private int amount;
            private int day;
            private int already;
            private boolean click;

            public int getAmount() {
                return amount;
            }

            public int getDay() {
                return day;
            }

            public int getAlready() {
                return already;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
