/*
 * Holds the category list reply: data wraps a list of categories, and each one has an int id, a
 * name and a selected flag.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 视频分类列表 (getvideoclass) */
public class ClassRes {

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
            private int id;
            private String name;
            /**
             * This is the only writable field. Its setter lets the screen mark the chosen
             * category, and the flag is false until something sets it.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
