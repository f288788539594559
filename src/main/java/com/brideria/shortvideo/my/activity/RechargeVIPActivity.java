/*
 * Loads the VIP package list from the server once in onCreate, shows it in a RecyclerView and lets
 * the user mark one package as selected. The click handler flips the selected flag on each bean of
 * the activity's list, the same list handed to the adapter on success, and then asks the adapter
 * to redraw.
 */
package com.brideria.shortvideo.my.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.VIPRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP 套餐列表，点击选中一个（同时只选中一个）
 */
public class RechargeVIPActivity extends BaseActivity {

    private VipAdapter adapter;
    /**
     * Empty until the request succeeds, so clicks before then change nothing; onSuccess replaces
     * it with the server's list.
     */
    private List<VIPRes.DataBean.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_vip);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipAdapter(this);
        // 适配器复制的是同一批对象，改对象后刷新即可
        adapter.setOnItemClickLitener(new VipAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sets exactly one flag to true: with three packages and position 1, the flags
                // become false, true, false, which clears any earlier choice.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(i == position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // Calls the viplist endpoint, with a LoadingDialog for this screen handed to the scheduler
        // transformer.
        RxHttpUtils.createApi(Api.class)
                .viplist()
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String msg) {
                        // The result string is the JSON body. It is parsed with the app's shared
                        // Gson into VIPRes, and its data list becomes both the activity's list and
                        // the adapter's rows.
                        VIPRes res = HTTPUtils.getGson().fromJson(result, VIPRes.class);
                        list = res.getData().getList();
                        adapter.setList(list);
                    }

                    @Override
                    protected void onError(String msg) {
                    }
                });
    }

    @Override
    protected void onBackKeyDown() {

    }
}
