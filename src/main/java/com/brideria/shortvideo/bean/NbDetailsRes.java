/*
 * Reply holder for a list of cattle entries. Each entry has a description, an amount and a
 * creation time, all kept as strings.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 牛币明细 (accountcattlelog) */
public class NbDetailsRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String info;
            /**
             * cattle is a string, so callers must parse it before any arithmetic.
             */
            private String cattle;
            private String create_time;

            public String getInfo() {
                return info;
            }

            public String getCattle() {
                return cattle;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
