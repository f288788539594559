/*
 * Reply holder for the home video feed: data carries a rule text, a city code and a list of items.
 * Each item holds the uploader's uid, nickname and avatar, along with photo, description, vod_url,
 * music, duration and ad fields. SearchResultRes and UserWorksRes extend the item class, so any
 * field added here appears in all three.
 */
package com.brideria.shortvideo.bean;

import java.io.Serializable;
import java.util.List;

/** 首页视频列表 (videoindex) */
public class VideoRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String rule;
        private String citycode;
        private List<ListBean> list;

        public String getRule() {
            return rule;
        }

        public String getCitycode() {
            return citycode;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The item is Serializable and its subclasses inherit that, so any field added later must
         * itself be serializable.
         */
        public static class ListBean implements Serializable {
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
            /**
             * The ad show and keep times arrive as strings, not as ints like duration, so callers
             * parse them before using them for timing.
             */
            private String ad_show_time;
            private String ad_keep_time;
            /**
             * lookDuration is the only writable field of an item, so client code can store a
             * watched time on it. It is 0 unless something sets it.
             */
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
    }
}
