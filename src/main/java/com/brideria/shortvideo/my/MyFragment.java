/*
 * Shows the signed-in user's profile screen: header details, a paged grid of their short videos,
 * long-press deletion, navigation to their stored address, and replacing the profile background
 * image. Each onResume and each pull-to-refresh resets paging and calls getUserInfo; its success
 * fills the header and then calls getUserworks for page 1, and scrolling to the bottom asks for
 * further pages into the shared list. Background replacement runs from the header tap through
 * permission, the cover dialog, picking, cropping, compression and upload. The upload listener set
 * in onResume then calls saveCover, which refetches the profile. The fields list, page and
 * haveMore are shared state read and written by the grid listeners, the scroll listener and the
 * network callbacks on the main thread.
 */
package com.brideria.shortvideo.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ImgCover;
import com.brideria.shortvideo.bean.UserIndexRes;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.PictureUploadUtils;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.GridViewForScrollView;
import com.brideria.shortvideo.common.widget.MyCoverDialog;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.common.widget.SelectPicPopupWindow;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.brideria.shortvideo.home.activity.MyWorksAdapter;
import com.brideria.shortvideo.my.activity.EditProfileActivity;
import com.brideria.shortvideo.my.activity.PersonalVideoPageActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registers itself as the cover dialog's item listener in initData, so taps inside that dialog
 * arrive at OnCenterItemClick below.
 */
public class MyFragment extends Fragment implements MyCoverDialog.OnCenterItemClickListener {
    @BindView(R.id.img_more)
    ImageView imgMore;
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
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.grid_view)
    GridViewForScrollView gridView;
    @BindView(R.id.tv_empty)
    TextView rlEmpty;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    SmartScrollView scrollView;
    Unbinder unbinder;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_works_number)
    TextView tvWorksNumber;
    /**
     * All works loaded so far, in grid order; the adapter is handed this same list, so a grid
     * position is also an index here.
     */
    private List<UserWorksRes.DataBean.ListBean> list = new ArrayList<>();
    private MyWorksAdapter adapter;
    /**
     * Last page number requested from the works endpoint; it starts at 1 and only the
     * bottom-scroll listener raises it.
     */
    private int page = 1;
    /**
     * Request parameter maps are kept as fields and reused, so a key put by an earlier request
     * stays in the map until overwritten.
     */
    private HashMap<String, Object> mapsetInfo = new HashMap<>();
    private HashMap<String, Object> mapuserInfo = new HashMap<>();
    private HashMap<String, Object> mapuserWorks = new HashMap<>();
    private HashMap<String, Object> mapuserWorksDel = new HashMap<>();

    /**
     * Destination coordinates read from the profile; both stay null until a response carries a
     * non-empty latitude, and the location tap checks for null before offering navigation.
     */
    private Double mLat;
    private Double mLng;
    /**
     * Set to false by an empty page response. onResume and pull-to-refresh set it back to true.
     */
    private boolean haveMore = true;
    /**
     * Theme passed to QMUIDialog create for the delete confirmation.
     */
    private int mCurrentDialogStyle = com.qmuiteam.qmui.R.style.QMUI_Dialog;
    /**
     * Request code for the gallery pick, matched in onActivityResult to start cropping.
     */
    private static final int CHOOSE_PICTURE = 4;
    private MyCoverDialog myCoverDialog;
    /**
     * Held as a field so the option handlers and the two map launchers can dismiss the same
     * dialog.
     */
    Dialog dialogNavi;

    public MyFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment_activity, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registration here is paired with unregister in onDestroy, not onDestroyView, so a view
        // made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after binding, because initData writes to the bound views and they are null before
        // ButterKnife.bind.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upload helper is a shared instance that other screens set too, so it is set again
        // on every return. A successful upload stores the returned path as the profile background.
        // The helper keeps this listener after the screen closed, so its messages need the view.
        PictureUploadUtils.getInstance().setfinishedListner(new PictureUploadUtils.finished() {
            @Override
            public void success(String path) {
                saveCover(path);
            }

            @Override
            public void failed(String error) {
                if (getView() == null) {
                    return;
                }
                Toasty.error(getActivity(), error).show();

            }
        });
        // Reset before fetching so the chain getUserInfo to getUserworks always reloads from page
        // 1, which clears the list and replaces whatever was shown before.
        page = 1;
        haveMore = true;
        getUserInfo();
    }

    private void initData() {
        // Shows the locally stored name right away, before getUserInfo returns the server's
        // nickname.
        tvNickname.setText(SharedPreferencesUtil.getInstance().getPrefString("user_name", "匿名"));

        // The dialog is built once; R.id.rl is the view inside it whose click is reported to
        // OnCenterItemClick.
        myCoverDialog = new MyCoverDialog(getActivity(), R.layout.dialog_my_cover, new int[]{R.id.rl});
        myCoverDialog.setOnCenterItemClickListener(this);

        // Stops the grid from taking focus, so it does not make the scroll view jump to it when
        // data loads.
        gridView.setFocusable(false);
        adapter = new MyWorksAdapter(getActivity());
        gridView.setAdapter(adapter);
        // The empty view shows while the adapter has no items, for instance after page 1 comes
        // back with an empty list.
        gridView.setEmptyView(rlEmpty);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the whole loaded list with the tapped position and the last loaded page,
                // so the video pager can start at that item; position and page go as strings.
                startActivity(new Intent(getActivity(), PersonalVideoPageActivity.class)
                        .putExtra("uid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""))
                        .putExtra("position", position + "")
                        .putExtra("page", page + "")
                        .putExtra("list", (Serializable) list)
                );
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new QMUIDialog.MessageDialogBuilder(getActivity())
                        .setTitle("提示")
                        .setMessage("确定要删除这条短视频吗？")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // position is the grid position captured when the long press
                                // happened; deleteVideo uses it both to read the id and to remove
                                // the local item.
                                deleteVideo(position);
                                dialog.dismiss();
                            }
                        })
                        .create(mCurrentDialogStyle).show();
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                haveMore = true;
                getUserInfo();
            }
        });

        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Once a page comes back empty, haveMore is false and page stops growing;
                // getUserworks then returns at once. Example: page 3 is empty, so page stays 3 and
                // further scrolls send nothing until a reset.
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
     * position is the item's place in the grid. The server gets the item's own id. On success the
     * item is removed locally by that same position, without refetching.
     */
    private void deleteVideo(final int position) {
        // The id is read from the list by position; if the list changed before the confirm tap,
        // this reads whatever item is at that index then.
        mapuserWorksDel.put("id", list.get(position).getId());
        RxHttpUtils.createApi(Api.class)
                .videodel(mapuserWorksDel)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String message) {
                        if (getView() == null) {
                            return;
                        }
                        Toasty.success(getActivity(), message).show();
                        // Removing by the same index keeps the grid in step with the list without
                        // another request; the works-count label is not changed here.
                        list.remove(position);
                        adapter.setList(list);

                    }

                    @Override
                    protected void onError(String errorMsg) {

                    }
                });
    }

    /**
     * Loads one page of the user's works for the current page value, and does nothing while
     * haveMore is false.
     */
    private void getUserworks() {
        if (haveMore) {
            // The user id comes from preferences, with an empty string when none is stored.
            mapuserWorks.put("suid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""));
            mapuserWorks.put("page", page);
            RxHttpUtils.createApi(Api.class)
                    .userworks(mapuserWorks)
                    .compose(Transformer.<String>switchSchedulers())
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String json, String message) {
                            if (getView() == null) {
                                return;
                            }
                            UserWorksRes userWorksRes = HTTPUtils.getGson().fromJson(json, UserWorksRes.class);
                            // Page 1 means a fresh load: the old items are dropped before the new
                            // page is appended below.
                            if (page == 1) {
                                list.clear();
                                adapter.setList(list);
                                // Builds a label of the works prefix followed by the total, then
                                // sizes the prefix and number differently. Example: a total of 25
                                // gives a four-character label; indexOf finds the second character
                                // at 1, so characters 0 to 1 get dp_18 and 2 to 3 get dp_12.
                                String string = "作品" + userWorksRes.getData().getTotal();
                                Spannable spannable = new SpannableStringBuilder(string);
                                spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_18)), 0, string.indexOf("品") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_12)), string.indexOf("品") + 1, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                tvWorksNumber.setText(spannable);

                                // The pull-to-refresh spinner is stopped here, when page 1 loads,
                                // or when a request fails.
                                refreshLayout.setRefreshing(false);
                            }
                            // A non-empty page is appended and keeps paging open; an empty one
                            // closes it, so only an empty response ends paging.
                            if (userWorksRes.getData().getList().size() > 0) {
                                haveMore = true;
                                list.addAll(userWorksRes.getData().getList());
                                adapter.setList(list);

                            } else {
                                haveMore = false;

                            }


                        }

                        @Override
                        protected void onError(String errorMsg) {
                            if (getView() == null) {
                                return;
                            }
                            refreshLayout.setRefreshing(false);
                        }
                    });
        }

    }

    /**
     * Fetches the profile for the stored user id, fills the header and then starts the page-1
     * works load.
     */
    private void getUserInfo() {
        mapuserInfo.put("suid", SharedPreferencesUtil.getInstance().getPrefString("userid", ""));
        RxHttpUtils.createApi(Api.class)
                .userindex(mapuserInfo)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String message) {
                        // The view, and the views bound from it, are gone once the screen closed.
                        if (getView() == null) {
                            return;
                        }
                        // Started before the profile is parsed, so the works request is sent even
                        // if reading the profile below throws.
                        getUserworks();
                        Log.d("MyFragment", json);

                        UserIndexRes userIndexRes = HTTPUtils.getGson().fromJson(json, UserIndexRes.class);
                        tvVipTime.setText(userIndexRes.getData().getViptime_cn());
                        // Only the latitude is tested for emptiness; when it has text, both values
                        // go through Double.parseDouble, which throws NumberFormatException for
                        // non-numeric text.
                        if (!TextUtils.isEmpty(userIndexRes.getData().getAddress_latitude())) {
                            mLat = Double.parseDouble(userIndexRes.getData().getAddress_latitude());
                            mLng = Double.parseDouble(userIndexRes.getData().getAddress_longitude());
                        }
                        GlideUtils.loadImageView(MyFragment.this, userIndexRes.getData().getAvatar(), imgHeader);
                        tvNickname.setText(userIndexRes.getData().getNickname());
                        // The invite code, phone and VIP level are stored in preferences here for
                        // use elsewhere; phone is turned to a string first.
                        SharedPreferencesUtil.getInstance().setPrefString("invitecode", userIndexRes.getData().getInvite_code());
                        SharedPreferencesUtil.getInstance().setPrefString("phone", userIndexRes.getData().getPhone() + "");
                        GlideUtils.loadImageView(MyFragment.this, userIndexRes.getData().getBackground(), imgTop);
                        // The label prefix is always shown; the id is added only when the server
                        // sent a non-empty one.
                        if (!TextUtils.isEmpty(userIndexRes.getData().getWechat_id())) {
                            tvWx.setText("微信号:" + userIndexRes.getData().getWechat_id());
                        } else {
                            tvWx.setText("微信号:");
                        }
                        tvSign.setText("签名  " + userIndexRes.getData().getSignature());

                        String address = userIndexRes.getData().getAddress();
                        if (TextUtils.isEmpty(address)) {
                            // This placeholder text is what the location tap compares against to
                            // decide whether navigation is offered.
                            tvLocation.setText("未知");

                        } else {
                            tvLocation.setText(address);

                        }

                        int vip = userIndexRes.getData().getVip();
                        SharedPreferencesUtil.getInstance().setPrefString("vip", vip + "");

                        // Level 0 hides the badge and levels 1 and 2 each show their own icon; any
                        // other value leaves the badge as it was from the previous load.
                        switch (vip) {
                            case 0:
                                imgVip.setVisibility(View.GONE);
                                break;
                            case 1:
                                imgVip.setVisibility(View.VISIBLE);
                                GlideUtils.loadImageView(MyFragment.this, R.mipmap.icon_my_vip, imgVip);
                                break;
                            case 2:
                                imgVip.setVisibility(View.VISIBLE);
                                GlideUtils.loadImageView(MyFragment.this, R.mipmap.icon_my_jxs, imgVip);
                                break;
                        }
                        int sex = userIndexRes.getData().getSex();
                        // Sets an icon to the right of the nickname for 0 and 1, and clears it for
                        // 2; other values keep the previous icon.
                        switch (sex) {
                            case 0:
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_my_female);
                                // The bounds are set from the drawable's own size so it draws at
                                // its natural dimensions.
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                break;
                            case 1:
                                Drawable drawable_male = getResources().getDrawable(R.mipmap.icon_my_male);
                                drawable_male.setBounds(0, 0, drawable_male.getIntrinsicWidth(), drawable_male.getIntrinsicHeight());
                                tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable_male, null);
                                break;
                            case 2:
                                tvNickname.setCompoundDrawables(null, null, null, null);
                                break;
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        if (getView() == null) {
                            return;
                        }
                        // Errors stop the refresh spinner here because getUserworks, which stops
                        // it on success, is never reached.
                        refreshLayout.setRefreshing(false);
                        Toasty.error(getActivity(), errorMsg).show();
                    }
                });
    }

    /**
     * Sends the uploaded image path as the profile background; success refetches the profile so
     * the header loads the stored image.
     */
    private void saveCover(String path) {
        mapsetInfo.put("background", path);
        RxHttpUtils.createApi(Api.class)
                .setuserinfo(mapsetInfo)
                .compose(Transformer.<String>switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String json, String message) {
                        if (getView() == null) {
                            return;
                        }
                        Toasty.success(getActivity(), "保存成功").show();
                        getUserInfo();
                    }

                    @Override
                    protected void onError(String errorMsg) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views when the view goes away; network callbacks guard with getView
        // before touching them after this.
        unbinder.unbind();
    }

    /**
     * The image awaiting compression: set from the crop result in onActivityResult or from an
     * ImgCover event, and read by toLuban.
     */
    private Uri resultUri;

    @OnClick({R.id.img_top, 2131296604, R.id.tv_location, R.id.tv_edit, R.id.img_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_more:
                // SelectPicPopupWindow is started as an activity here.
                startActivity(new Intent(getActivity(), SelectPicPopupWindow.class));
                break;
            case R.id.img_top:
                //动态申请权限
                RxPermissions rxPermission = new RxPermissions(this);
                rxPermission.setLogging(true);
                rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {//申请成功
                            // The cover dialog is only shown after permission, so the later pick,
                            // crop and compress steps can read and write storage.
                            myCoverDialog.show();
                        } else {
                            Toasty.warning(getActivity(), "未授权上传图片权限将无法使用！").show();
                        }
                    }
                });

                break;
            case R.id.tv_edit:
                startActivity(new Intent(getActivity(), EditProfileActivity.class));

                break;
            case R.id.tv_location:
                // "未知" is the text set when the address is empty, so navigation is offered only
                // when an address was shown, and only with its coordinates.
                if (!tvLocation.getText().equals("未知") && mLat != null && mLng != null) {
                    showNaviDialog();
                }

                break;
        }
    }

    /**
     * Builds a bottom sheet listing navigation choices; it is only reached when mLat and mLng are
     * both set.
     */
    private void showNaviDialog() {
        dialogNavi = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_navi, null);
        contentView.findViewById(R.id.tv_gd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGaodeMap();
                dialogNavi.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToBaiduMap();
                dialogNavi.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNavi.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNavi.dismiss();
                //终点坐标
                Poi end = new Poi("目的地", new LatLng(mLat, mLng), "");
                // Opens the navigation library's route page with only the end point set and
                // driving mode.
                AmapNaviPage.getInstance().showRouteActivity(getActivity(), new AmapNaviParams(null, null, end, AmapNaviType.DRIVER), null);
            }
        });
        dialogNavi.setContentView(contentView);
        Window dialogWindow = dialogNavi.getWindow();
        // Without a window the sheet cannot be positioned, so it is not shown at all.
        if (dialogWindow == null) {
            return;
        }
        // Anchored to the bottom and stretched to the full display width taken from the activity's
        // metrics.
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = d.widthPixels;
        dialogNavi.getWindow().setAttributes(lp);
        dialogNavi.show();
    }

    /**
     * Checks that the map app package is installed; if not, shows an error and closes the sheet,
     * otherwise starts its route-planning URL with the stored destination.
     */
    private void goToGaodeMap() {
        if (!Tools.isInstalled(getActivity(), "com.autonavi.minimap")) {
            Toasty.error(getActivity(), "请先安装高德地图客户端").show();
            dialogNavi.dismiss();
        } else {
            //高德地图，终点坐标（火星坐标）
            LatLng endPoint = new LatLng(mLat, mLng);
            StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan/?sid=BGVIS1");
            // Destination latitude and longitude are appended as given, without conversion, unlike
            // goToBaiduMap.
            stringBuffer.append("&dlat=").append(endPoint.latitude).append("&dlon=").append(endPoint.longitude).append("&dev=").append(0).append("&t=").append(0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
            // Setting the package makes the intent go only to that app rather than any handler of
            // the URL.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }
    }

    /**
     * Same install check as goToGaodeMap, but the destination is converted with Tools.GCJ2BD
     * before building the direction URL.
     */
    private void goToBaiduMap() {
        if (!Tools.isInstalled(getActivity(), "com.baidu.BaiduMap")) {
            Toasty.error(getActivity(), "请先安装百度地图客户端").show();
            dialogNavi.dismiss();
        } else {
            LatLng endLatLng = Tools.GCJ2BD(new LatLng(mLat, mLng));//高德目的地的经纬度转换为百度地图的经纬度

            Intent intent = new Intent();
            // The destination name is left empty, mode is driving and src carries this app's
            // package name.
            intent.setData(Uri.parse("baidumap://map/direction?" + "destination=latlng:" + endLatLng.latitude + "," + endLatLng.longitude + "|name:&" + "mode=driving" + "&src=" + getActivity().getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void OnCenterItemClick(MyCoverDialog dialog, View view) {
        switch (view.getId()) {
            case R.id.rl:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, CHOOSE_PICTURE);
                break;
        }
    }

    /**
     * 选择图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick branch tests only the request code and data, not resultCode; a cancelled pick
        // normally returns no data and is skipped.
        if (requestCode == CHOOSE_PICTURE && data != null) {
            Uri selectedImage = data.getData();
            initUCrop(selectedImage);
        }
        // Checked separately from the pick branch because the crop result arrives as its own later
        // callback with UCrop.REQUEST_CROP.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            resultUri = UCrop.getOutput(data);
            toLuban();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCover(ImgCover message) {
        resultUri = message.message;
        toLuban();
    }

    //构建ucrop
    private void initUCrop(Uri fromfile) {
        // The output file name comes from the current time to the second in yyyyMMdd_HHmmss form,
        // so crops in different seconds get different files in the cache dir.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String format = sdf.format(new Date(time));
        Uri uri = Uri.fromFile(new File(getActivity().getCacheDir(), format + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        // The three arguments set the allowed gestures for the scale, rotate and all tabs of the
        // crop screen.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);//手势
        options.setToolbarColor(ActivityCompat.getColor(getActivity(), R.color.white));//工具条颜色
        options.setStatusBarColor(ActivityCompat.getColor(getActivity(), R.color.colorPrimary));//状态栏颜色
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        UCrop.of(fromfile, uri)
                .withAspectRatio(375f, 120f).withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(getActivity(), UCrop.REQUEST_CROP);
    }

    /**
     * 图片压缩
     */
    private void toLuban() {
        // Compresses the image at resultUri into the folder from getPath, then previews and
        // uploads the result.
        Luban.with(getActivity())
                .load(uriToFile(resultUri, getActivity()))
                .ignoreBy(1024)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false skips compression, here for empty paths and for any path
                        // ending in .gif in any letter case.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        Toasty.info(getActivity(), "图片压缩中，请稍后").show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        Toasty.success(getActivity(), "压缩完成").show();
                        // The compressed file is shown in the header at once, before the upload
                        // finishes and saveCover stores it.
                        Glide.with(MyFragment.this)
                                .load(file)
                                .into(imgTop);
                        // The outcome of the upload arrives at the listener set in onResume:
                        // success calls saveCover, failure shows a toast.
                        PictureUploadUtils.getInstance().PictureSingleUpload(getActivity(), file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toasty.error(getActivity(), e.getMessage()).show();
                    }
                }).launch();    //启动压缩
    }

    /**
     * 将uri转File
     */
    public static File uriToFile(Uri uri, Context context) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                // The encoded path is decoded first so it can match the DATA values stored in
                // MediaStore.
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // If several rows match, the last one wins; with no match, path stays the decoded
                // file path and index stays 0.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                if (index != 0) {
                    // The content Uri built from the row id is only printed, not returned; the
                    // result is still the file path.
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // Only the first row is read; when the cursor is empty, path stays null and new
            // File(null) throws NullPointerException.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            return new File(path);
        }
        return null;
    }

    /**
     * Returns the app folder under external storage, creating it when missing; mkdirs is false
     * when it already exists, and the same path is returned either way.
     */
    public static String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/YGSHORTVIDEO/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, which skips registering when this instance
        // is already registered.
        EventBus.getDefault().unregister(this);

    }

}
