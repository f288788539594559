/*
 * Reply holder for the profile editor. Data carries avatar, name, wechat_id, sex, signature and an
 * address with its latitude, longitude and city code, and all of them are read-only.
 */
package com.brideria.shortvideo.bean;

/** 编辑资料页的用户信息 (userinfo) */
public class GetUserInfoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private String wechat_id;
        /**
         * sex is an int here, while WechatLoginRes keeps sex as a string, so the two cannot be
         * compared directly.
         */
        private int sex;
        private String address;
        /**
         * Coordinates arrive as strings, so callers must parse them before numeric use, unlike
         * LocationsBean, which holds doubles.
         */
        private String address_latitude;
        private String address_longitude;
        private String address_citycode;
        private String signature;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getWechat_id() {
            return wechat_id;
        }

        public int getSex() {
            return sex;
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

        public String getAddress_citycode() {
            return address_citycode;
        }

        public String getSignature() {
            return signature;
        }
    }
}
