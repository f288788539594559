/*
 * Reply holder for share content. Data carries a title, body text, an image address in photo and a
 * link, all as read-only strings.
 */
package com.brideria.shortvideo.bean;

/** 分享内容 (sharewechat) */
public class ShareRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String photo;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLink() {
            return link;
        }
    }
}
