/*
 * Shows another user's profile with a paged grid of their works, and offers navigation to the
 * user's address. onCreate binds the views and calls initData. initData reads the viewed user's id
 * from the intent, sends the profile request and the first works request, and sets up the grid,
 * pull-to-refresh and scroll-to-bottom listeners. The works request and its callback share page,
 * haveMore and list: a refresh resets them, reaching the bottom moves page forward, and each
 * response appends to list. Tapping the location opens a bottom dialog that hands the coordinates
 * saved from the profile response to a map app or to the SDK route page.
 */
package com.brideria.shortvideo.my.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.UserIndexRes;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.GridViewForScrollView;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.brideria.shortvideo.home.activity.MyWorksAdapter;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalHomePageActivity extends BaseActivity {
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_header)
    NiceImageView imgHeader;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_works_number)
    TextView tvWorksNumber;
    @BindView(R.id.grid_view)
    GridViewForScrollView gridView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.scrollView)
    SmartScrollView scrollView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;

    private MyWorksAdapter adapter;

    /**
     * Request parameter maps are kept as fields and reused, so each call writes over the same keys
     * instead of building a new map.
     */
    private HashMap<String ,Object> mapsetInfo = new HashMap<>();
    private HashMap<String ,Object> mapuserInfo = new HashMap<>();
    private HashMap<String ,Object> mapuserWorks = new HashMap<>();
    /**
     * Set to false only when a works page comes back empty. While it is false, getUserworks sends
     * nothing until a refresh sets it back to true.
     */
    private boolean haveMore = true;
    private String taobaoId = "";
    /**
     * Every loaded works item in page order. The adapter is always set from this list, so a grid
     * position indexes straight into it.
     */
    private List<UserWorksRes.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Number of the last page requested, starting at 1. It is also passed to the video page when a
     * grid item is tapped.
     */
    private int page = 1;
    /**
     * Id of the profile being shown, taken from the seeuid extra; null if the extra is absent.
     */
    private String seeuid = "";
    /**
     * Boxed so that null means no usable coordinates yet. Once a profile response parses, these
     * are never set back to null.
     */
    private Double mLat, mLng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_home_page);

        // Must run before initData, which reads the bound views straight away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        seeuid = getIntent().getStringExtra("seeuid");

        getUserInfo();
        getUserworks();


        gridView.setFocusable(false);
        adapter = new MyWorksAdapter(this);
        gridView.setAdapter(adapter);
        // tvEmpty is shown in place of the grid while the adapter reports no items.
        gridView.setEmptyView(tvEmpty);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position and page are sent as strings, together with the whole list, so the
                // video page receives everything already loaded.
                startActivity(new Intent(PersonalHomePageActivity.this, PersonalVideoPageActivity.class)
                        .putExtra("uid", seeuid)
                        .putExtra("position", i + "")
                        .putExtra("page", page + "")
                        .putExtra("list", (Serializable) list));
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both are reset before fetching so that getUserworks gets past its haveMore guard
                // and asks for page 1; the callback then clears list.
                page = 1;
                haveMore = true;

                getUserInfo();
                getUserworks();
            }
        });
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Once haveMore is false, page stops moving and getUserworks returns at once, so
                // further scrolls send nothing. Example: page 2 comes back empty, haveMore becomes
                // false, and later scrolls stay on page 2 with no request.
                if (haveMore) {
                    page++;
                }
                getUserworks();
            }

            @Override
            public void onScrolledToTop() {
            }
        });
    }

    /**
     * Asks for the current page of the viewed user's works and merges the result into list. Does
     * nothing when haveMore is false.
     */
    private void getUserworks() {
        if (haveMore) {
            mapuserWorks.put("suid", seeuid);
            mapuserWorks.put("page", page);
            final int requested = page;

            RxHttpUtils.createApi(Api.class).userworks(mapuserWorks)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String results, String data) {
                            UserWorksRes bean = HTTPUtils.getGson().fromJson(results, UserWorksRes.class);
                            // Page 1 replaces the list and redraws the count. This branch and a
                            // failed request are where the refresh spinner is stopped. The page is
                            // the one this request asked for, as a scroll may have moved on since.
                            if (requested == 1) {
                                // The list is cleared and the empty list is pushed to the adapter
                                // before the append below, so a refresh drops the items of the
                                // earlier load.
                                list.clear();
                                adapter.setList(list);
                                // Example: a total of 12 gives a four-character string. The index
                                // of the second character is 1, so characters 0–1 get the dp_18
                                // size and characters 2–3, the number, get dp_12.
                                String s = "作品" + bean.getData().getTotal();
                                Spannable span = new SpannableStringBuilder(s);
                                span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_18)), 0, s.indexOf("品") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_12)), s.indexOf("品") + 1, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                tvWorksNumber.setText(span);
                                refreshLayout.setRefreshing(false);
                            }
                            // A non-empty page keeps haveMore true, so the next bottom scroll asks
                            // for page + 1. On page 1 the items are appended to the list that was
                            // just cleared.
                            if (bean.getData().getList().size() > 0) {
                                haveMore = true;
                                list.addAll(bean.getData().getList());
                                adapter.setList(list);
                            } else {
                                haveMore = false;
                            }
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Loads the viewed user's profile. It fills the header views and the location text, and stores
     * the coordinates that navigation uses.
     */
    private void getUserInfo() {
        mapuserInfo.put("suid", seeuid);
        RxHttpUtils.createApi(Api.class).userindex(mapuserInfo)
                .compose(Transformer.switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String results, String data) {
                        Log.d("MyFragment", results);
                        UserIndexRes bean = HTTPUtils.getGson().fromJson(results, UserIndexRes.class);
                        // A null or non-numeric latitude or longitude is caught and logged. The
                        // fields then keep their earlier values, which are null on the first load.
                        try {
                            mLat = Double.parseDouble(bean.getData().getAddress_latitude());
                            mLng = Double.parseDouble(bean.getData().getAddress_longitude());
                        } catch (Exception e) {
                            Log.d("PersonalHomePageActivit", "e:" + e);
                        }

                        tvVipTime.setText(bean.getData().getViptime_cn());
                        GlideUtils.loadImageView(PersonalHomePageActivity.this, bean.getData().getAvatar(), imgHeader);

                        tvNickname.setText(bean.getData().getNickname());

                        GlideUtils.loadImageView(PersonalHomePageActivity.this, bean.getData().getBackground(), imgTop);
                        // An empty or null wechat id still shows the label prefix on its own.
                        if (!TextUtils.isEmpty(bean.getData().getWechat_id()))
                            tvWx.setText("微信号:" + bean.getData().getWechat_id());
                        else
                            tvWx.setText("微信号:");
                        tvSign.setText("签名" + "  " + bean.getData().getSignature());
                        String address = bean.getData().getAddress();
                        // A null or empty address shows the placeholder, which onViewClicked
                        // checks against.
                        if (TextUtils.isEmpty(address)) {
                            tvLocation.setText("未知");
                        } else {
                            tvLocation.setText(address);
                        }
                        taobaoId = bean.getData().getTaobao_id();

                        // A vip value other than 0, 1 or 2 leaves imgVip as the layout or an
                        // earlier load left it.
                        switch (bean.getData().getVip()) {
                            case 0://普通用户
                                imgVip.setVisibility(View.GONE);
                                break;
                            case 2://经销商
                                imgVip.setVisibility(View.VISIBLE);
                                GlideUtils.loadImageView(PersonalHomePageActivity.this, R.mipmap.icon_my_jxs, imgVip);
                                break;
                            case 1://VIP
                                imgVip.setVisibility(View.VISIBLE);
                                GlideUtils.loadImageView(PersonalHomePageActivity.this, R.mipmap.icon_my_vip, imgVip);
                                break;
                        }
                        // Sex 0 and 1 put the matching icon at the end of the nickname, and 2
                        // removes it. Any other value leaves the nickname drawables unchanged.
                        switch (bean.getData().getSex()) {
                            case 0:
                                Drawable nav_female = getResources().getDrawable(R.mipmap.icon_my_female);
                                nav_female.setBounds(0, 0, nav_female.getIntrinsicWidth(), nav_female.getIntrinsicHeight());
                                tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_female, null);
                                break;
                            case 1:
                                Drawable nav_male = getResources().getDrawable(R.mipmap.icon_my_male);
                                nav_male.setBounds(0, 0, nav_male.getIntrinsicWidth(), nav_male.getIntrinsicHeight());
                                tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_male, null);
                                break;
                            case 2:
                                tvNickname.setCompoundDrawables(null, null, null, null);//男性女性图标都不设置
                                break;
                        }

                    }

                    @Override
                    protected void onError(String errorMsg) {

                    }
                });
    }

    @OnClick({R.id.img_back, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_location:
                // Compares against the placeholder set in getUserInfo, so no dialog opens when the
                // address is empty, nor when it came without coordinates.
                if (tvLocation.getText().toString().equals("未知") || mLat == null || mLng == null) return;
                showNaviDialog();
                break;
        }
    }

    /**
     * Held as a field so the option listeners and both map methods can dismiss it. Each call to
     * showNaviDialog replaces it with a new Dialog.
     */
    Dialog dialogNavi;

    /**
     * 弹出导航地图选择框
     */
    private void showNaviDialog() {
        dialogNavi = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_navi, null);
        view.findViewById(R.id.tv_gd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGaodeMap();//打开高德地图
                dialogNavi.dismiss();
            }
        });
        view.findViewById(R.id.tv_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBaiduMap();//打开百度地图
                dialogNavi.dismiss();
            }
        });
        view.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                dialogNavi.dismiss();
            }
        });
        view.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//其他地图
                dialogNavi.dismiss();

                // The destination is built from the stored coordinates with an empty id. mLat and
                // mLng are non-null here because onViewClicked checked them before the dialog
                // opened.
                Poi poi = new Poi("目的地", new LatLng(mLat, mLng), "");

                // Opens the navigation SDK's route page, driving to poi. Only the destination
                // argument is filled in.
                AmapNaviPage.getInstance().showRouteActivity(PersonalHomePageActivity.this, new AmapNaviParams(null, null, poi, AmapNaviType.DRIVER), null);
            }
        });
        dialogNavi.setContentView(view);
        Window window = dialogNavi.getWindow();
        // Without a window the dialog is built but never shown.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width together with bottom gravity makes the dialog sit as a sheet along the
        // bottom edge.
        layoutParams.width = displayMetrics.widthPixels;
        dialogNavi.getWindow().setAttributes(layoutParams);
        dialogNavi.show();
    }

    /**
     * 跳转到高德地图APP
     */
    private void goToGaodeMap() {
        // The check comes first because the intent below is tied to that package with setPackage.
        // If the app is missing, startActivity would throw ActivityNotFoundException.
        if (!Tools.isInstalled(this, "com.autonavi.minimap")) {  //如果没有安装高德地图
            Toasty.error(this, "请先安装高德地图客户端").show();
            dialogNavi.dismiss();
            return;
        }

        // Coordinates go in without conversion. Example: mLat 30.5 and mLng 114.3 give
        // …&dlat=30.5&dlon=114.3, followed by the fixed dev and t values.
        LatLng latLng = new LatLng(mLat, mLng);
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan/?sid=BGVIS1");
        stringBuffer.append("&dlat=").append(latLng.latitude); //会将获取的目的地的经纬度传过去
        stringBuffer.append("&dlon=").append(latLng.longitude);
        stringBuffer.append("&dev=").append(0);
        stringBuffer.append("&t=").append(0);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // 不加的话会弹出对话框
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * 跳转到百度地图APP
     */
    private void goToBaiduMap() {
        // Same guard as goToGaodeMap, keyed on this app's package name.
        if (!Tools.isInstalled(this, "com.baidu.BaiduMap")) {  //如果没有安装百度地图
            Toasty.error(this, "请先安装百度地图客户端").show();
            dialogNavi.dismiss();
            return;
        }

        // Unlike goToGaodeMap, the coordinates pass through Tools.GCJ2BD before they are used.
        LatLng latLng = Tools.GCJ2BD(new LatLng(mLat, mLng)); //会将获取的目的地的经纬度传过去
        Intent intent = new Intent();
        // Example: a converted point of 30.5, 114.3 gives destination=latlng:30.5,114.3, then an
        // empty name, driving mode and this app's package as src. No package is set on this
        // intent, so the system resolves the handler from the URI.
        intent.setData(Uri.parse("baidumap://map/direction?" +
                "destination=latlng:" + latLng.latitude + "," + latLng.longitude +
                "|name:" +
                "&mode=driving" +
                "&src=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The body is empty, so this screen adds no behaviour to the base class's back-key hook.
     */
    @Override
    protected void onBackKeyDown() {

    }
}
