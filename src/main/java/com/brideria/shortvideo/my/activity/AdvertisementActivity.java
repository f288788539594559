/*
 * Opens WebViewActivity's page with type "advert" and title "广告" put on the launching intent.
 */
package com.brideria.shortvideo.my.activity;

import android.os.Bundle;

import com.brideria.shortvideo.common.activity.WebViewActivity;

/**
 * 广告页：显示 helpagreement 为 type "advert" 返回的页面
 */
public class AdvertisementActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so both are on the intent when the base class runs; they
        // replace any type or title the caller passed.
        getIntent().putExtra("type", "advert").putExtra("title", "广告");
        super.onCreate(savedInstanceState);
    }
}
