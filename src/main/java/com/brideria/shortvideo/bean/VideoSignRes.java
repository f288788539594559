/*
 * Reply holder whose data carries a single sign string.
 */
package com.brideria.shortvideo.bean;

/** 视频上传签名 (getvideosign) */
public class VideoSignRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
