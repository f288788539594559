/*
 * Unlike the other replies it has no data wrapper; hash sits at the top level.
 */
package com.brideria.shortvideo.bean;

/** 七牛上传结果 */
public class QiniuRes {

    private String hash;

    public String getHash() {
        return hash;
    }
}
