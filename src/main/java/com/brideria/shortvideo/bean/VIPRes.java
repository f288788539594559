/*
 * Reply holder for plans. Data holds a list in which each plan has name, price and light as
 * strings, plus a selected flag.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** VIP 套餐 (viplist) */
public class VIPRes {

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
            private String name;
            private String price;
            private String light;
            /**
             * This is the only writable field. Nothing here keeps the flag exclusive across the
             * list, so keeping a single plan selected is up to the caller.
             */
            private boolean selected;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getLight() {
                return light;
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
