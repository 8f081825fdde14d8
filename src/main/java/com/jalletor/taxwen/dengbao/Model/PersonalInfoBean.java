/*
 * A plain holder for the login reply, with getters and setters: code and msg sit beside data, and
 * data carries the user's fields as strings.
 */
package com.jalletor.taxwen.dengbao.Model;

/**
 * Reply of the login: the user's id and username (the phone).
 */
public class PersonalInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as text, like the userid that BandPhonePresenter.YzNewPhone posts when binding a
         * new phone.
         */
        private String userid;
        private String username;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
