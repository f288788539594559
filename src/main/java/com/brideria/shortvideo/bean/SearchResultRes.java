package com.brideria.shortvideo.bean;

import java.io.Serializable;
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

        public static class VideoListBean implements Serializable {
            private String uid;
            private String nickname;
            private String avatar;
            private String photo;
            private String description;
            private String vod_url;
            private String music;
            private int duration;
            private String ad_link;
            private String ad_picture;
            private String ad_show_time;
            private String ad_keep_time;
            private int lookDuration;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhoto() {
                return photo;
            }

            public String getDescription() {
                return description;
            }

            public String getVod_url() {
                return vod_url;
            }

            public String getMusic() {
                return music;
            }

            public int getDuration() {
                return duration;
            }

            public String getAd_link() {
                return ad_link;
            }

            public String getAd_picture() {
                return ad_picture;
            }

            public String getAd_show_time() {
                return ad_show_time;
            }

            public String getAd_keep_time() {
                return ad_keep_time;
            }

            public int getLookDuration() {
                return lookDuration;
            }

            public void setLookDuration(int lookDuration) {
                this.lookDuration = lookDuration;
            }
        }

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
