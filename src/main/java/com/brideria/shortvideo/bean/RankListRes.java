/*
 * Reply holder for the light ranking. Data holds one banner with a picture and a list of users,
 * each with uid, nickname, avatar, light and money as strings.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 火值排行 (ranklight) */
public class RankListRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BannerBean banner;
        /**
         * Nothing here sorts or numbers the entries, so any rank that is shown must come from the
         * position in the list.
         */
        private List<ListBean> list;

        public BannerBean getBanner() {
            return banner;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class BannerBean {
            private String picture;

            public String getPicture() {
                return picture;
            }
        }

        public static class ListBean {
            /**
             * uid is a string here, while SearchResultRes.UserListBean uses an int id.
             */
            private String uid;
            private String nickname;
            private String avatar;
            private String light;
            private String money;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getLight() {
                return light;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
