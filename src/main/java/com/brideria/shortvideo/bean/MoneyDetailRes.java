/*
 * Reply holder for a list of balance entries. Each entry has a description, an amount and a
 * creation time, all kept as strings.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 余额明细 (moneydetails) */
public class MoneyDetailRes {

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
             * money is text, so callers must parse it before summing or comparing amounts.
             */
            private String money;
            private String create_time;

            public String getInfo() {
                return info;
            }

            public String getMoney() {
                return money;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
