/*
 * Shows a password-reset prompt. Its back arrow closes the screen and its found-password row opens
 * ResetPwdPhoneActivity, with views and the click handler bound after setContentView.
 */
package com.brideria.shortvideo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.BaseActivity;

public class ResetPWDToastActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ll_found_pwd)
    LinearLayout llFoundPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd_toast);
        // Binding must follow setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onBackKeyDown() {

    }

    @OnClick({R.id.img_back, R.id.ll_found_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_found_pwd:
                // This screen stays beneath the opened activity, since finish is not called.
                startActivity(new Intent(this, ResetPwdPhoneActivity.class));
                break;
        }
    }
}
