/*
 * Immutable row of the settings list: a title and its content text, both fixed in the constructor.
 */
package com.brideria.shortvideo.bean;

/** 设置列表的一行：标题和内容 */
public class SettingsBean {

    private String title;
    private String content;

    public SettingsBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
