/*
 * Reply holder for invite details. Data carries invite_code, invite_url, qrcode_bg and avatar, all
 * as read-only strings.
 */
package com.brideria.shortvideo.bean;

/** 邀请二维码信息 (inviteqrcode) */
public class QrCodeRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String invite_code;
        private String invite_url;
        private String qrcode_bg;
        private String avatar;

        public String getInvite_code() {
            return invite_code;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getQrcode_bg() {
            return qrcode_bg;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
