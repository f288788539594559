/*
 * An activity used as a menu popup. onCreate binds the list through ButterKnife and fills the
 * adapter with six entries, each carrying a numeric id. A tap starts the activity matched to that
 * id and then closes the menu. Touches that no view consumes also close it.
 */
package com.brideria.shortvideo.common.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.MyDialogBean;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.my.activity.AdvertisementActivity;
import com.brideria.shortvideo.my.activity.CertificationActivity;
import com.brideria.shortvideo.my.activity.InviteActivity;
import com.brideria.shortvideo.my.activity.MyDialogAdapter;
import com.brideria.shortvideo.my.activity.RechargeVIPActivity;
import com.brideria.shortvideo.my.activity.SettingsActivity;
import com.brideria.shortvideo.my.activity.WalletActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗类
 */
public class SelectPicPopupWindow extends BaseActivity{

    private MyDialogAdapter adapter;
    private List<MyDialogBean> list = new ArrayList<>();
    @BindView(R.id.listview)
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        // Binding has to come after setContentView, or the list view is not found and listview
        // stays unset.
        ButterKnife.bind(this);
        adapter = new MyDialogAdapter(this);

        listview.setAdapter(adapter);
        list.add(new MyDialogBean("邀请好友", 1));
        list.add(new MyDialogBean("VIP", 2));
        list.add(new MyDialogBean("钱包", 3));
        // Ids do not follow list order: the advertising entry sits at position 3 but carries id 6.
        // The switch dispatches on the id, so the entries can be reordered safely as long as each
        // keeps its id. Example: position 3 gives id 6, which opens AdvertisementActivity.
        list.add(new MyDialogBean("广告", 6));
        list.add(new MyDialogBean("实名认证", 4));
        list.add(new MyDialogBean("设置", 5));

        adapter.setList(list);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyDialogBean myDialogBean = list.get(position);
                // An id with no case starts nothing, but the menu still closes below.
                switch (myDialogBean.getId()){
                    case 1:
                        startActivity(new Intent(SelectPicPopupWindow.this, InviteActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(SelectPicPopupWindow.this, RechargeVIPActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(SelectPicPopupWindow.this, WalletActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(SelectPicPopupWindow.this, CertificationActivity.class));

                        break;
                    case 5:
                        startActivity(new Intent(SelectPicPopupWindow.this, SettingsActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(SelectPicPopupWindow.this, AdvertisementActivity.class));

                        break;
                }
                // The menu finishes after every tap, so returning from the opened screen skips it.
                finish();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view handled, for example taps away from
        // the list. Those close the menu and are reported as consumed.
        finish();
        return true;
    }

    @Override
    protected void onBackKeyDown() {

    }
}
