/*
 * Hosts the app's four main pages as fragments in one container and swaps them from a bottom tab
 * bar, where the selected tab is drawn larger and in the selected colour. The centre image tab is
 * not a page. It checks the stored user token, asks for camera, storage, audio and location
 * permissions, and then toggles the short-video dialog; with no token it opens LoginActivity
 * instead. On start it shows the service agreement until the user accepts it, and passes that
 * choice to the AMap navigation privacy settings. It listens on EventBus for its whole life so a
 * logout returns it to the home page, and it posts UCrop crop results back out as ImgCover events.
 */
package com.brideria.shortvideo.common.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.NaviSetting;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ImgCover;
import com.brideria.shortvideo.bean.LogoutBean;
import com.brideria.shortvideo.common.AppManager;
import com.brideria.shortvideo.common.utils.DensityUtils;
import com.brideria.shortvideo.common.utils.OnSimpleListener;
import com.brideria.shortvideo.common.utils.SharedPreferencesHelper;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.ServiceDialog;
import com.brideria.shortvideo.common.widget.ShortVideoDialog;
import com.brideria.shortvideo.follow.FollowFragment;
import com.brideria.shortvideo.home.HomeFragment;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.my.MyFragment;
import com.brideria.shortvideo.ranking.RankingListFragment;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_main_layout)
    FrameLayout flMainLayout;
    @BindView(R.id.tv_main_txt_tab1)
    TextView tvMainTxtTab1;
    @BindView(R.id.ll_main_btn_tab1)
    RelativeLayout llMainBtnTab1;
    @BindView(R.id.tv_main_txt_tab2)
    TextView tvMainTxtTab2;
    @BindView(R.id.ll_main_btn_tab2)
    RelativeLayout llMainBtnTab2;
    @BindView(R.id.iv_main_img_tab3)
    ImageView ivMainImgTab3;
    @BindView(R.id.tv_main_txt_tab4)
    TextView tvMainTxtTab4;
    @BindView(R.id.ll_main_btn_tab4)
    RelativeLayout llMainBtnTab4;
    @BindView(R.id.tv_main_txt_tab5)
    TextView tvMainTxtTab5;
    @BindView(R.id.ll_main_btn_tab5)
    RelativeLayout llMainBtnTab5;
    @BindView(R.id.ll_main_tabs)
    LinearLayout llMainTabs;

    /**
     * Pages in tab order: 0 home, 1 follow, 2 ranking list, 3 my. The indexes passed to
     * switchFragment and switchTabs refer to this list, not to the five tab views.
     */
    private List<Fragment> mainPages;
    private FragmentManager fragmentManager;
    /**
     * Holds the latest transaction. switchFragment begins a new one each time because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction transaction;

    /**
     * Time in milliseconds of the last back press that showed the exit warning. It starts at 0, so
     * the first press always warns.
     */
    private long firstPressedTime;
    /**
     * Index in mainPages of the visible page; switchFragment compares against it to decide which
     * page to hide.
     */
    private int currentTabIndex = 0;
    /**
     * 短视频对话框
     */
    private ShortVideoDialog mShortVideoDialog;
    /**
     * 发布TS
     */
    private long mLastClickPubTS = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Registration lets onLogout receive LogoutBean events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        init();
    }

    /**
     * 参数初始化
     */
    private void init() {
        mShortVideoDialog = new ShortVideoDialog();

        mainPages = new ArrayList<>();
        mainPages.add(new HomeFragment());
        mainPages.add(new FollowFragment());
        mainPages.add(new RankingListFragment());
        mainPages.add(new MyFragment());

        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK);
        // Only the home page is added up front; the other pages are added the first time
        // switchFragment shows them.
        transaction.add(R.id.fl_main_layout, mainPages.get(0)).commitAllowingStateLoss();
        // currentTabIndex is already 0 here, so this call only restyles the tabs and commits
        // nothing.
        switchFragment(0);
        switchTabs(0);

        // 服务协议：同意前每次启动都弹出，同意后记下不再弹出
        final SharedPreferencesHelper agreement = new SharedPreferencesHelper(this, "service_agreement");
        // The choice is stored as a Boolean under "agreed" and reads as false when absent, so the
        // dialog appears on every launch until it is accepted.
        boolean agreed = (Boolean) agreement.getSharedPreference("agreed", false);
        // 高德导航要求先告知隐私政策并传入用户是否同意
        NaviSetting.updatePrivacyShow(this, true, true);
        // The stored choice is passed on each launch so the navigation SDK knows the consent
        // status before anything else uses it.
        NaviSetting.updatePrivacyAgree(this, agreed);
        if (!agreed) {
            final ServiceDialog serviceDialog = new ServiceDialog(this);
            serviceDialog.setOnClickBottomListener(new ServiceDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    // Persisting first means later launches skip the dialog, and the SDK is told
                    // at once for this session.
                    agreement.put("agreed", true);
                    NaviSetting.updatePrivacyAgree(MainActivity.this, true);
                    serviceDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    serviceDialog.dismiss();
                    // Declining the agreement closes the app through AppManager rather than just
                    // closing the dialog.
                    AppManager.getAppManager().AppExit(MainActivity.this);
                }
            });
            serviceDialog.show();
        }
    }

    /**
     * 切换Fragment
     */
    public void switchFragment(int index) {
        // Tabs are restyled even when index equals the current page, so repeated taps are
        // harmless.
        switchTabs(index);

        if (currentTabIndex != index) {
            transaction = fragmentManager.beginTransaction();
            Fragment fromFragment = mainPages.get(currentTabIndex);
            Fragment toFragment = mainPages.get(index);
            // The old page is hidden, not removed, so each page keeps its state; a page is added
            // only on its first visit and shown after that. Example: going from home (0) to
            // ranking (2) the first time adds ranking; going back to home hides ranking and shows
            // the existing home.
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).add(R.id.fl_main_layout, toFragment);
            } else {
                transaction.hide(fromFragment).show(toFragment);
            }
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, but then the change is not part of that saved state.
            transaction.commitAllowingStateLoss();
            currentTabIndex = index;
        }
    }

    /**
     * 切换tab视图
     */
    private void switchTabs(int index) {
        // Resets all four text tabs to the normal colour and size, then raises only the selected
        // one. An index outside 0–3 leaves every tab normal.
        tvMainTxtTab1.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        tvMainTxtTab2.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        tvMainTxtTab4.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        tvMainTxtTab5.setTextColor(getResources().getColor(R.color.home_bottom_normal));
        float normalSP = getResources().getDimension(R.dimen.sp_15);
        float selectSP = getResources().getDimension(R.dimen.sp_18);
        // The dimensions come back in pixels while setTextSize(float) takes sp, so they are
        // converted back and each tab renders at the dimension's own sp size on any density.
        float px2spNormal = DensityUtils.px2sp(MainActivity.this, normalSP);
        float px2spSelect = DensityUtils.px2sp(MainActivity.this, selectSP);
        tvMainTxtTab1.setTextSize(px2spNormal);
        tvMainTxtTab2.setTextSize(px2spNormal);
        tvMainTxtTab4.setTextSize(px2spNormal);
        tvMainTxtTab5.setTextSize(px2spNormal);
        // Indexes 2 and 3 map to the tab 4 and tab 5 text because tab 3 is the image publish
        // button and has no page.
        switch (index) {
            case 0:
                tvMainTxtTab1.setTextColor(getResources().getColor(R.color.home_bottom_selected));
                tvMainTxtTab1.setTextSize(px2spSelect);
                break;
            case 1:
                tvMainTxtTab2.setTextColor(getResources().getColor(R.color.home_bottom_selected));
                tvMainTxtTab2.setTextSize(px2spSelect);
                break;
            case 2:
                tvMainTxtTab4.setTextColor(getResources().getColor(R.color.home_bottom_selected));
                tvMainTxtTab4.setTextSize(px2spSelect);
                break;
            case 3:
                tvMainTxtTab5.setTextColor(getResources().getColor(R.color.home_bottom_selected));
                tvMainTxtTab5.setTextSize(px2spSelect);
                break;
        }
    }

    /**
     * Empty override of the BaseActivity hook; the back behaviour for this screen is in
     * onBackPressed.
     */
    @Override
    protected void onBackKeyDown() {

    }

    @Override
    public void onBackPressed() {
        long secondPressedTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a first press at 10,000 ms warns and stores
        // that time; a second press at 11,500 ms gives 1,500 < 2,000, so the app exits. A second
        // press at 12,500 ms would warn again and restart the window.
        if (secondPressedTime - firstPressedTime < 2000) {
            super.onBackPressed();
            AppManager.getAppManager().AppExit(MainActivity.this);
        } else {
            Toasty.warning(MainActivity.this, "再按一次退出").show();
            firstPressedTime = System.currentTimeMillis();
        }
    }

    /**
     * Empty body and no super call, so nothing is written through this persistable overload.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }


    /**
     * Tabs 1, 2 and 4 switch pages freely. The publish image and tab 5 need a non-empty
     * "usertoken" preference; without one, LoginActivity opens instead.
     */
    @OnClick({R.id.ll_main_btn_tab1, R.id.ll_main_btn_tab2, R.id.iv_main_img_tab3, R.id.ll_main_btn_tab4, R.id.ll_main_btn_tab5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main_btn_tab1:
                switchFragment(0);
                break;
            case R.id.ll_main_btn_tab2:
                switchFragment(1);
                break;
            case R.id.iv_main_img_tab3:
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken",""))) {
                    checkPermissionRequest();
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
            case R.id.ll_main_btn_tab4:
                switchFragment(2);
                break;
            case R.id.ll_main_btn_tab5:
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken",""))) {
                    switchFragment(3);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * 显示选项.
     */
    private void showSelect() {
        // Ignores taps within 1000 ms of the last accepted one, then toggles the dialog: it is
        // dismissed if already added, shown otherwise.
        if (System.currentTimeMillis() - mLastClickPubTS > 1000) {
            mLastClickPubTS = System.currentTimeMillis();
            if (mShortVideoDialog.isAdded()) {
                mShortVideoDialog.dismiss();
            } else {
                // The dialog is shown through getFragmentManager(), not the support manager that
                // holds the pages.
                mShortVideoDialog.show(getFragmentManager(), "");
            }
        }
    }

    /**
     * 跳录制小视频 检查权限申请
     */
    public void checkPermissionRequest() {
        //请求运行时权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        // RxPermissions emits one Boolean that is true only when every listed permission is
        // granted. Any denial leads to the warning toast instead of the dialog.
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showSelect();
                        } else {
                            Toasty.warning(MainActivity.this, "为授权上传视频的重要权限将无法使用！").show();
                        }
                    }
                });
    }

    /* 接收裁剪结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful UCrop request that has data is forwarded. The crop output Uri is
        // wrapped in an ImgCover and posted on EventBus for subscribers elsewhere.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && data != null) {
            Uri uri = UCrop.getOutput(data);
            EventBus.getDefault().post(ImgCover.getInstance(uri));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toasty.error(this, "裁剪失败：" + UCrop.getError(data).getMessage()).show();
        }
    }

    /**
     * Runs on the main thread because it changes fragments and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutBean bean){
        Tools.getInstance().delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                // Setting index 3 makes the my page the one that gets hidden and keeps the index
                // different from 0, so switchFragment(0) always commits a move back to home. The
                // call is handed to Tools.delayToDo with 500.
                currentTabIndex = 3;
                switchFragment(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
