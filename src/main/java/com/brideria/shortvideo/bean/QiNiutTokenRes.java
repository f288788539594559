/*
 * Reply holder whose data carries a single upload token string.
 */
package com.brideria.shortvideo.bean;

/** 七牛上传凭证 (qiniutoken) */
public class QiNiutTokenRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
