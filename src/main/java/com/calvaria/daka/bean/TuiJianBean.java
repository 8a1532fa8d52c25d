/*
 * Holds the server's recommended-apps reply: a code plus a data object whose list gives each app's
 * name, content, logo and packageName. With only getters and no setters or constructors, its
 * fields stay at their defaults unless something such as a JSON mapper sets them by reflection.
 */
package com.calvaria.daka.bean;

import java.util.List;

/** The server's recommended apps. */
public class TuiJianBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns null, not an empty list, when the reply carries no list.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;
            private String content;
            private String logo;
            private String packageName;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getLogo() {
                return logo;
            }

            public String getPackageName() {
                return packageName;
            }
        }
    }
}
