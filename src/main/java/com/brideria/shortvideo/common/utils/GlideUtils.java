/*
 * Loads an image source into an ImageView through Glide, with an overload for each kind of host.
 * Every overload uses the same options: the launcher icon on error, no memory caching, and disk
 * caching of both the source and transformed results. Each checks that its host can still take a
 * load before starting; only the Fragment variant also center-crops.
 */
package com.brideria.shortvideo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brideria.shortvideo.R;

public class GlideUtils {
    /**
     * ImageView 加载
     * @param context 上下文
     * @param obj 对象,可以是Drawable,可以是本地图片,可以是网络图片路径
     * @param imgView 容器
     */
    public static void loadImageView(Context context, Object obj, ImageView imgView){
        // Because memory caching is skipped, repeated loads are served from the disk cache or the
        // source.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // A null context skips the load, leaving the view's current image as it is.
        if (context!=null){
            Glide.with(context)
                    .load(obj)
                    .apply(options)
                    .into(imgView);
        }
    }
    public static void loadImageView(Activity act, Object obj, ImageView imgView){
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Skips destroyed activities, since Glide cannot start a request for one; act itself must
        // not be null.
        if (!act.isDestroyed()){
            Glide.with(act)
                    .load(obj)
                    .apply(options)
                    .into(imgView);
        }
    }
    public static void loadImageView(Fragment fragment, Object obj, ImageView imgView){
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Requires the fragment to be attached, which getActivity() being non-null indicates.
        if (fragment!=null&&fragment.getActivity()!=null){
            Glide.with(fragment)
                    .load(obj)
                    .apply(options)
                    .centerCrop()
                    .into(imgView);
        }
    }
}
