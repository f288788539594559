/*
 * Reply holder for a list of light entries. Each entry has a description, an amount and a creation
 * time, all kept as strings.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 火值明细 (lightdetails) */
public class LightDetailRes {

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
             * The amount is kept as text, so callers parse it before doing any arithmetic.
             */
            private String light;
            private String create_time;

            public String getInfo() {
                return info;
            }

            public String getLight() {
                return light;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
