/*
 * Hands out one shared Gson instance, which Gson allows across threads.
 */
package com.brideria.shortvideo.common.utils;

import com.google.gson.Gson;

public class HTTPUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
