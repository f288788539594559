/*
 * Reply holder for a user's works. Data gives a total and a list of items, and each item extends
 * the home-feed video item with an id and a taobao_id.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 用户作品列表 (userworks) */
public class UserWorksRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total is sent separately from list and is not computed from the list's size here.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** 作品，字段同首页视频，另有作品 id 和淘宝 id */
        public static class ListBean extends VideoRes.DataBean.ListBean {
            private int id;
            private String taobao_id;

            public int getId() {
                return id;
            }

            public String getTaobao_id() {
                return taobao_id;
            }
        }
    }
}
