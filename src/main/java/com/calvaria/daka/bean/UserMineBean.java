/*
 * Holds the server's user reply: a code plus a data object with nickname, invitation code, head
 * image URL and gold count, read only through getters.
 */
package com.calvaria.daka.bean;

/** The server's user info. */
public class UserMineBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String invitationCode;
        private String headUrl;
        /**
         * An int, so a reply that omits it reads as 0 rather than null.
         */
        private int goldNum;

        public String getNickname() {
            return nickname;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getGoldNum() {
            return goldNum;
        }
    }
}
