/*
 * Reply holder whose data carries money, light and cattle as strings, which callers parse before
 * any arithmetic.
 */
package com.brideria.shortvideo.bean;

/** 钱包 (wallet) */
public class WalletRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private String light;
        private String cattle;

        public String getMoney() {
            return money;
        }

        public String getLight() {
            return light;
        }

        public String getCattle() {
            return cattle;
        }
    }
}
