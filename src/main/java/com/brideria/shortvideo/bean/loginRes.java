/*
 * Login reply whose data carries token, uid, name and vip, all strings. Unlike RegisterRes, it has
 * no top-level message.
 */
package com.brideria.shortvideo.bean;

/** 登录结果 (login, wechatlogin, wechatphone) */
public class loginRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String uid;
        private String name;
        private String vip;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getVip() {
            return vip;
        }
    }
}
