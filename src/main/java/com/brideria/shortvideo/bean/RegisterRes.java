/*
 * Registration reply: a top-level message plus data holding the token, uid and name. Unlike
 * loginRes, it has a message and no vip field.
 */
package com.brideria.shortvideo.bean;

/** 注册结果 (register, wechatreg) */
public class RegisterRes {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String uid;
        private String name;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }
}
