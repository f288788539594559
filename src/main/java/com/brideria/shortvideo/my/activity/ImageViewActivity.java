/*
 * Shows the image from the "url" extra through GlideUtils and closes the screen when the image is
 * tapped.
 */
package com.brideria.shortvideo.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;

/**
 * 广告大图：显示 "url" 的图片，点击关闭
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView img = findViewById(R.id.img);
        // A missing extra gives null, and that null is passed straight to GlideUtils.
        GlideUtils.loadImageView(this, getIntent().getStringExtra("url"), img);
        // The image itself is the tap target that closes the screen.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onBackKeyDown() {

    }
}
