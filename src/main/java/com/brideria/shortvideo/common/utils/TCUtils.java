/*
 * Text helpers for shortening user names before display.
 */
package com.brideria.shortvideo.common.utils;

import android.text.TextUtils;

public class TCUtils {

    /**
     * 截取昵称：超过 length 个字符时截断并加"..."；为空或为"null"时返回默认昵称。
     */
    public static String getLimitString(String source, int length) {
        if (TextUtils.isEmpty(source) || "null".equals(source)) {
            return "匿名";
        }
        // Counts code points rather than chars, so an emoji is never split; "abcdef" with length 4
        // gives "abcd...".
        if (source.codePointCount(0, source.length()) <= length) {
            return source;
        }
        return source.substring(0, source.offsetByCodePoints(0, length)) + "...";
    }
}
