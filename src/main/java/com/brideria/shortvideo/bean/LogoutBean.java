package com.brideria.shortvideo.bean;

/** EventBus 事件：退出登录 */
public class LogoutBean {
}
