/*
 * Reply holder whose data carries unionid, sex, avatar, nickname, phone and code, all as strings.
 */
package com.brideria.shortvideo.bean;

/** 微信登录需绑定/注册时的资料 (wechatlogin, wechatphone) */
public class WechatLoginRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String unionid;
        /**
         * sex is a string here, though GetUserInfoRes and UserIndexRes use an int.
         */
        private String sex;
        private String avatar;
        private String nickname;
        private String phone;
        private String code;

        public String getUnionid() {
            return unionid;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }
    }
}
