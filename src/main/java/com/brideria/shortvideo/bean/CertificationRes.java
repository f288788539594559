/*
 * Read-only reply holder. The top-level object wraps one data object, and its four string fields
 * have getters but no setters or constructor, so they stay null unless they are filled directly on
 * the fields.
 */
package com.brideria.shortvideo.bean;

/** 实名认证状态 (useridentity) */
public class CertificationRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Status is kept as text rather than as an enum, so callers compare the raw string.
         */
        private String status;
        private String realname;
        private String card_no;
        private String reason;

        public String getStatus() {
            return status;
        }

        public String getRealname() {
            return realname;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getReason() {
            return reason;
        }
    }
}
