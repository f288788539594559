/*
 * Base for pages. The activity is registered after super.onCreate and removed after
 * super.onDestroy, so AppManager holds it for its whole created life.
 */
package com.brideria.shortvideo.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brideria.shortvideo.common.AppManager;

/**
 * 页面基类：加入 AppManager 栈，返回键按下时回调 onBackKeyDown()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the hook. Because it runs on key down, a held key that
        // repeats can call it more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyDown();
        }
        // 返回键之后仍按默认处理，onBackPressed 照常收到
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键按下时调用，在默认处理之前。
     */
    protected abstract void onBackKeyDown();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
