/*
 * Shows one image full screen on a black background inside a title-less dialog, scaled to fit, and
 * closes on any tap on it.
 */
package com.brideria.shortvideo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brideria.shortvideo.common.utils.GlideUtils;

/**
 * 全屏查看头像（本地 Uri 或网络地址），点击关闭。
 */
public class AvatarDialog extends Dialog {

    /**
     * Kept as Object and handed unchanged to GlideUtils when the dialog is first created.
     */
    private final Object image;

    public AvatarDialog(Context context, Object image) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        // Loading starts only after the view is set as content, in onCreate, which runs on the
        // first show.
        GlideUtils.loadImageView(getContext(), image, imageView);
    }
}
