/*
 * Shows the invite code stored in preferences under "invitecode", with "" as the default when none
 * is stored. Its three actions are back, sharing through Tools.showShare, and opening ShotActivity
 * for the poster.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;

/**
 * 邀请好友：显示保存的邀请码，分享，打开邀请海报
 */
public class InviteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        TextView tvInviteCode = findViewById(R.id.tv_invite_code);
        // Read once in onCreate, so a code saved while this screen is open appears only after the
        // screen is reopened.
        tvInviteCode.setText(SharedPreferencesUtil.getInstance().getPrefString("invitecode", ""));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share content is left entirely to Tools, which is given only this activity.
                Tools.showShare(InviteActivity.this);
            }
        });
        findViewById(R.id.tv_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so ShotActivity has to find anything it needs by itself.
                startActivity(new Intent(InviteActivity.this, ShotActivity.class));
            }
        });
    }

    @Override
    protected void onBackKeyDown() {

    }
}
