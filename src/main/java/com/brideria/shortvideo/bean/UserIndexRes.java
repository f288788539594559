/*
 * Reply holder for a user's home page. Data carries nickname, avatar, background, sex, vip with
 * viptime_cn, phone, invite_code, wechat_id, taobao_id, signature and an address with its
 * coordinates.
 */
package com.brideria.shortvideo.bean;

/** 用户主页资料 (userindex) */
public class UserIndexRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String background;
        /**
         * sex and vip are ints while every other field is a string. viptime_cn is a separate
         * string and is not derived from vip here.
         */
        private int sex;
        private int vip;
        private String viptime_cn;
        private String phone;
        private String invite_code;
        private String wechat_id;
        private String taobao_id;
        private String signature;
        private String address;
        /**
         * Coordinates come as strings, as in GetUserInfoRes, and need parsing before numeric use.
         */
        private String address_latitude;
        private String address_longitude;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBackground() {
            return background;
        }

        public int getSex() {
            return sex;
        }

        public int getVip() {
            return vip;
        }

        public String getViptime_cn() {
            return viptime_cn;
        }

        public String getPhone() {
            return phone;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public String getTaobao_id() {
            return taobao_id;
        }

        public String getSignature() {
            return signature;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_latitude() {
            return address_latitude;
        }

        public String getAddress_longitude() {
            return address_longitude;
        }
    }
}
