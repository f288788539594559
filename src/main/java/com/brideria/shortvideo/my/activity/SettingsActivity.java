/*
 * Shows a two-row settings list, the user agreement and the installed version name, plus a logout
 * button. Views are bound by ButterKnife once the layout is set. Tapping the agreement row opens
 * WebViewActivity with type "user". Logout wipes the stored preferences, announces it on EventBus
 * and closes the screen.
 */
package com.brideria.shortvideo.my.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.LogoutBean;
import com.brideria.shortvideo.bean.SettingsBean;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：用户协议、版本号，退出登录
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tv_loginout)
    TextView tvLoginout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, because binding looks up the @BindView ids in the layout
        // that was just set.
        ButterKnife.bind(this);
        String version = "";
        try {
            // Reads versionName of this app's own package; if the lookup fails, version stays the
            // empty string and the row shows no value.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        List<SettingsBean> list = new ArrayList<>();
        // Row order matters: the click listener treats position 0 as the agreement, so a row
        // inserted before it would change which row opens the page.
        list.add(new SettingsBean("用户协议", ""));
        list.add(new SettingsBean("版本号", version));
        SettingsAdapter adapter = new SettingsAdapter(this);
        adapter.setList(list);
        listview.setAdapter(adapter);
        // 只有第 0 行（用户协议）可以打开
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1, the version row, only displays its value; tapping it does nothing.
                if (position == 0) {
                    startActivity(new Intent(SettingsActivity.this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("type", "user"));
                }
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_loginout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_loginout:
                // 清除登录信息，MainActivity.onLogout 收到后回到首页
                SharedPreferencesUtil.getInstance().clearPreference();
                EventBus.getDefault().post(new LogoutBean());
                finish();
                break;
        }
    }

    @Override
    protected void onBackKeyDown() {

    }
}
