/*
 * Configures Glide with a 20 MiB (20,971,520 byte) LRU memory cache and a disk cache of the same
 * size in the app's external cache directory, under a folder named "glide".
 */
package com.brideria.shortvideo.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //内存缓存大小,决定内存缓存能容纳多少个图片，值越大，能缓存的图片越多，总得来说容量也是有限的，满了后也能淘汰掉
        builder.setMemoryCache(new LruResourceCache(20*1024*1024));//20M
        //硬盘缓存大小,同样也是存图片，设置硬盘缓存大小,决定有多少个硬盘缓存图片
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", 20*1024*1024));
    }

    /**
     * Registers no extra components, so Glide keeps its default loaders and decoders.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
