/*
 * Shows one of three paged history lists, light, money or Nb, chosen by the intent's "type" extra.
 * "1" picks the light adapter and endpoint, "2" the money ones, and any other value the Nb ones. A
 * swipe refresh resets to page 1 and replaces the list, and the list view's load-more callback
 * asks for the next page and appends it. The page and haveMore fields and the shared request map
 * carry paging state between those callbacks and getList, so page must be set before getList reads
 * it. Each request's success and error handlers stop both refresh indicators.
 */
package com.brideria.shortvideo.my.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.LightDetailRes;
import com.brideria.shortvideo.bean.MoneyDetailRes;
import com.brideria.shortvideo.bean.NbDetailsRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadMoreListView;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnRefreshListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.list_view)
    LoadMoreListView listView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * All three adapters are created in initData, but only the one matching type is attached to
     * the list view.
     */
    private WalletDetailsAdapter lightAdapter;
    /**
     * Backing list for the light adapter. After setList the adapter holds this same list object,
     * so clear and addAll here change what it shows.
     */
    private List<LightDetailRes.DataBean.ListBean> LightList = new ArrayList<>();

    private MoneyDetailsAdapter moneyDetailsAdapter;
    private List<MoneyDetailRes.DataBean.ListBean> MoneyList = new ArrayList<>();

    private NbDetailsAdapter nbDetailsAdapter;
    private List<NbDetailsRes.DataBean.ListBean> NbList = new ArrayList<>();



    /**
     * Read once in initData and reused by every refresh and load-more, so the adapter picked there
     * and the endpoint picked in getList always match.
     */
    private String type = "";
    /**
     * 1-based page number sent with each request. A value of 1 means the list is replaced rather
     * than appended.
     */
    private int page = 1;
    /**
     * Turns false only when a page after the first comes back empty, and onRefresh sets it back to
     * true.
     */
    private boolean haveMore = true;
    /**
     * Request parameters reused across calls. Only the "page" key is written, and it is
     * overwritten on each call.
     */
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        // Views must be bound before initData, which sets listeners and adapters on them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The extra is compared as a string, so only "1" and "2" are special values and anything
        // else selects the Nb list.
        type = getIntent().getStringExtra("type");

        refreshLayout.setOnRefreshListener(this);
        listView.setOnRefreshListener(this);

        lightAdapter = new WalletDetailsAdapter(this);
        moneyDetailsAdapter = new MoneyDetailsAdapter(this);
        nbDetailsAdapter = new NbDetailsAdapter(this);
        if(type.equals("1")){
            listView.setAdapter(lightAdapter);
        }else if(type.equals("2")){
            listView.setAdapter(moneyDetailsAdapter);
        }else {
            listView.setAdapter(nbDetailsAdapter);
        }
        // Loads page 1 at start, because page begins at 1.
        getList(type);
    }

    private void getList(String type) {
        // Sends the current page. For example, after two load-more calls page is 3, so the request
        // asks for page 3.
        map.put("page",page);
        if(type.equals("1")){
            RxHttpUtils.createApi(Api.class)
                    .lightdetails(map)
                    .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String json, String msg) {
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            Log.d("WalletDetailsActivity", json);
                            LightDetailRes res = HTTPUtils.getGson().fromJson(json, LightDetailRes.class);
                            // Page 1 replaces the list, even when the result is empty. Later pages
                            // append, and an empty later page ends paging by clearing haveMore
                            // without changing page. For example, an empty page 4 leaves page at 4
                            // and haveMore false until a refresh.
                            if(page == 1){
                                LightList.clear();
                                LightList.addAll(res.getData().getList());
                                lightAdapter.setList(LightList);
                            }else {
                                if(res.getData().getList().size() > 0){
                                    LightList.addAll(res.getData().getList());
                                    lightAdapter.setList(LightList);
                                }else {
                                    haveMore = false;
                                }
                            }
                        }
                        @Override
                        protected void onError(String errorMsg) {
                            // Both spinners stop, and a failed later page is asked for again at
                            // the next scroll to the end.
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            if (page > 1) {
                                page--;
                            }
                        }
                    });
        }else if (type.equals("2")){
            // Same flow as the light branch, using the money endpoint, response type, list and
            // adapter.
            RxHttpUtils.createApi(Api.class)
                    .moneydetails(map)
                    .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String json, String msg) {
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            Log.d("WalletDetailsActivity", json);
                            MoneyDetailRes res = HTTPUtils.getGson().fromJson(json, MoneyDetailRes.class);
                            if(page == 1){
                                MoneyList.clear();
                                MoneyList.addAll(res.getData().getList());
                                moneyDetailsAdapter.setList(MoneyList);
                            }else {
                                if(res.getData().getList().size() > 0){
                                    MoneyList.addAll(res.getData().getList());
                                    moneyDetailsAdapter.setList(MoneyList);
                                }else {
                                    haveMore = false;
                                }
                            }
                        }
                        @Override
                        protected void onError(String errorMsg) {
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            if (page > 1) {
                                page--;
                            }
                        }
                    });
        }else {
            // Any type other than "1" or "2" uses the Nb endpoint, response type, list and
            // adapter.
            RxHttpUtils.createApi(Api.class)
                    .accountcattlelog(map)
                    .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String json, String msg) {
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            Log.d("WalletDetailsActivity", json);
                            NbDetailsRes res = HTTPUtils.getGson().fromJson(json, NbDetailsRes.class);
                            if(page == 1){
                                NbList.clear();
                                NbList.addAll(res.getData().getList());
                                nbDetailsAdapter.setList(NbList);
                            }else {
                                if(res.getData().getList().size() > 0){
                                    NbList.addAll(res.getData().getList());
                                    nbDetailsAdapter.setList(NbList);
                                }else {
                                    haveMore = false;
                                }
                            }
                        }
                        @Override
                        protected void onError(String errorMsg) {
                            refreshLayout.setRefreshing(false);
                            listView.loadMoreComplete();
                            if (page > 1) {
                                page--;
                            }
                        }
                    });
        }

    }


    /**
     * The override has an empty body, so nothing runs in this hook, and the back button's finish
     * is the way out shown here.
     */
    @Override
    protected void onBackKeyDown() {
    }


    @Override
    public void onRefresh() {
        // Resetting page before getList makes the success handler clear and replace the list
        // instead of appending.
        page = 1;
        haveMore = true;
        getList(type);
    }

    @Override
    public void onLoadingMore() {
        // With no more pages the call does nothing, so page stays where the last empty page left
        // it.
        if (haveMore) {
            // page is raised before the request is sent, and lowered again if it fails.
            page++;
            getList(type);
        }
    }

    /**
     * Closes the screen without setting any result.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
    finish();
    }
}
