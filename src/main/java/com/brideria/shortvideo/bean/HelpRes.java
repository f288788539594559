/*
 * Reply holder whose data carries a single string, manual, which is read through getManual.
 */
package com.brideria.shortvideo.bean;

/** 帮助/协议页面地址 (helpagreement) */
public class HelpRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String manual;

        public String getManual() {
            return manual;
        }
    }
}
