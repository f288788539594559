/*
 * Reply holder whose data carries an int time and an amount kept as a string.
 */
package com.brideria.shortvideo.bean;

/** 红包规则/领取结果 (videoredpack) */
public class RedPackRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int time;
        private String amount;

        public int getTime() {
            return time;
        }

        public String getAmount() {
            return amount;
        }
    }
}
