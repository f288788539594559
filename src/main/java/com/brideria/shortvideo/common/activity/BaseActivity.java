package com.brideria.shortvideo.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brideria.shortvideo.common.AppManager;

/**
 * 页面基类：加入 AppManager 栈，返回键按下时回调 onBackKeyDown()。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyDown();
        }
        // The key still goes on to the default handling, so onBackPressed gets the press.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键按下时调用，默认关闭页面；子类重写可替换这一行为。
     */
    protected void onBackKeyDown() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
