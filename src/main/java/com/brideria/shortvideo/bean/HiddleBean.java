package com.brideria.shortvideo.bean;

/** EventBus 事件：首页暂停播放 */
public class HiddleBean {
}
