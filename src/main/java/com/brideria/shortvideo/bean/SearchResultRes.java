/*
 * Search reply holding two lists side by side. The video list reuses every field of the home-feed
 * item, and the user list gives id, nickname and avatar.
 */
package com.brideria.shortvideo.bean;

import java.util.List;

/** 搜索结果 (videosearch) */
public class SearchResultRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VideoListBean> video_list;
        private List<UserListBean> user_list;

        public List<VideoListBean> getVideo_list() {
            return video_list;
        }

        public List<UserListBean> getUser_list() {
            return user_list;
        }

        /** 搜索到的视频，字段同首页视频 */
        public static class VideoListBean extends VideoRes.DataBean.ListBean {
        }

        /**
         * The user id is an int here, unlike the string uid used in video items and in rankings.
         */
        public static class UserListBean {
            private int id;
            private String nickname;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
