/*
 * Shows a vertically paged feed of short videos for a chosen category and rewards watching time
 * with a red packet whose wave icon fills as seconds are counted. On a first entry, onResume calls
 * getClassItem, which selects the first category and calls getVideoList. The first page of videos
 * rebuilds the pager through initViews, and each later page is appended. MyPagerAdapter gives each
 * instantiated page its own TXVodPlayer, and the page transformer makes the current position's
 * player mTXVodPlayer, which the pause, resume, tap and phone-call code all act on. A
 * once-per-second MyRunnable, started by the first successful getRedPack response, adds watched
 * seconds to VideoCount while the shared isPause flag is false, and calls getRedPack(1) when
 * VideoCount reaches the server threshold.
 */
package com.brideria.shortvideo.home;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.race604.drawable.wave.WaveDrawable;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.ClassRes;
import com.brideria.shortvideo.bean.HiddleBean;
import com.brideria.shortvideo.bean.LocationBean;
import com.brideria.shortvideo.bean.RedPackRes;
import com.brideria.shortvideo.bean.VideoRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.BaseLocationUtils;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.OnSimpleListener;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.common.widget.ScrollForeverTextView;
import com.brideria.shortvideo.home.activity.ClassAdapter;
import com.brideria.shortvideo.home.activity.SearchActivity;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.my.activity.AdvertisementActivity;
import com.brideria.shortvideo.my.activity.ImageViewActivity;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;

import es.dmoral.toasty.Toasty;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.classification_recyclerview)
    RecyclerView classificationRecyclerview;
    @BindView(R.id.img_step)
    NiceImageView imgStep;
    @BindView(R.id.img_red_packet)
    ImageView imgRedPacket;
    @BindView(R.id.tv_nb)
    TextView tvNb;

    public static boolean isFristIn = true;//是否第一次进来
    /**
     * These point at the current page's video view, player and cover. The page transformer
     * reassigns them when a page settles at offset 0, but instantiateItem also overwrites
     * mTXCloudVideoView with each newly built page's view.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mTXVodPlayer;
    private ImageView coverImageView;

    static final String STATE_FIRST = "STATE_FIRST";
    static final String STATE_HIDDLE = "STATE_HIDDLE";
    private ProgressDialog mDownloadProgressDialog;
    /**
     * Rebuilt in initDatas on every onCreateView, so a retained instance gets a fresh adapter and
     * an empty player list with each new view.
     */
    private MyPagerAdapter mPagerAdapter;

    /**
     * Index into mTCLiveInfoList of the selected page. onPageSelected sets it, and a first-page
     * load resets it to 0. The ticker, the page transformer and setPrimaryItem all read it.
     */
    private int mCurrentPosition;
    private View mCurrentView;
    /**
     * The adapter's getCount reads this list directly, so any change must be followed by
     * notifyDataSetChanged or by setting the adapter again.
     */
    private List<VideoRes.DataBean.ListBean> mTCLiveInfoList = new ArrayList<>();//用于展示的数据

    private List<ClassRes.DataBean.ListBean> listClass = new ArrayList<>();//用于分类的数据
    private ClassAdapter adapter;
    /**
     * Reused for every category request, so each call overwrites the same three keys rather than
     * adding new ones.
     */
    HashMap<String, Object> mapClass = new HashMap<>();

    /**
     * Persisted to the "video_count" preference on every counted tick. It is set back to 0 just
     * before a payout request.
     */
    private int VideoCount = 0;//观看视频的计数
    /**
     * Both are copied from the current item on each tick. The item's lookDuration is the stored
     * value, so a video that has already been watched through adds no more seconds.
     */
    private int VideoCountLook = 0;//观看视频的时间
    private int mCurrentTime = 0;//当前视频的总时长
    /**
     * Replaced by the time field of every red-pack response, type 0 and type 1 alike.
     */
    private int getRedTime = 0;//真正能拿到红包所需要的时间
    /**
     * Reused across requests. page, rule and citycode are written into it each time, so the
     * server's rule and city code from one response are sent back with the next page.
     */
    private HashMap<String, Object> mapVideo = new HashMap<>();//获取视频列表
    /**
     * 1-based. A category tap sets it back to 1, and onPageSelected advances it near the end of
     * the list.
     */
    private int page = 1;
    private boolean haveMore = true;
    /**
     * Holds the rule value from the last video response and is sent back unchanged with the next
     * request. A category tap clears it, but cityCode is kept.
     */
    private String rule = "";
    private String category_id = "";//视频类型
    //定唯到参数
    private String longitude = "";
    private String latitude = "";
    private String cityCode = "";
    Unbinder unbinder;
    /**
     * Created on the thread that builds the fragment, so MyRunnable and its UI updates run there.
     */
    private Handler mHandler = new Handler();
    /**
     * The selected page's ad link. The go button reads this field when tapped, not when it is set.
     */
    private String Link = "";

    private HashMap<String, Object> mapRed = new HashMap<>();
    private ScrollForeverTextView musicTv;
    private TextView tvdescruiption;
    private Boolean isPause = false;
    private NiceImageView img_header;
    private TextView tv_name;
    LocationBean locationBean;
    @OnClick({R.id.img_search, R.id.img_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.img_step:
                if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken", ""))) {
                    startActivity(new Intent(getActivity(), AdvertisementActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so the lists, the page and the
        // counters are kept. A new instance loads its categories and videos again.
        setRetainInstance(true);
        isFristIn = true;
    }

    /**
     * Requests type 2 categories near the stored coordinates. A success appends them, builds the
     * horizontal category bar, selects the first category and loads its videos. onError does
     * nothing, so after a failure isFristIn stays true and the next onResume tries again.
     */
    private void getClassItem() {
        mapClass.put("type", "2");
        mapClass.put("latitude", latitude);
        mapClass.put("longitude", longitude);
        RxHttpUtils.createApi(Api.class).getvideoclass(mapClass).compose(Transformer.switchSchedulers()).subscribe(new MyObserver() {
            @Override
            protected void onError(String errorMsg) {

            }

            @Override
            protected void onSuccess(String data, String successMsg) {
                // The response can arrive after onDestroyView, when ButterKnife's unbind has
                // cleared the bound views.
                if(classificationRecyclerview!=null) {
                    ClassRes classRes = HTTPUtils.getGson().fromJson(data, ClassRes.class);
                    // addAll appends, so callers must clear listClass first; onResume does this
                    // before calling here.
                    listClass.addAll(classRes.getData().getList());
                    adapter = new ClassAdapter(getActivity());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    classificationRecyclerview.setLayoutManager(layoutManager);
                    classificationRecyclerview.setAdapter(adapter);
                    // With an empty category list, category_id keeps its previous value and
                    // getVideoList below still runs.
                    if (listClass.size() > 0) {
                        listClass.get(0).setSelected(true);
                        adapter.setList(listClass);
                        category_id = listClass.get(0).getId() + "";
                    }
                    adapter.setOnItemClickLitener(new ClassAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, final int position) {

                            // Only one category is marked selected at a time. The state is reset
                            // so the page-1 response replaces the list and initViews rebuilds the
                            // pager.
                            for (int i = 0; i < listClass.size(); i++) {
                                listClass.get(i).setSelected(false);
                            }

                            listClass.get(position).setSelected(true);
                            adapter.setList(listClass);
                            category_id = listClass.get(position).getId() + "";
                            page = 1;
                            rule = "";
                            haveMore = true;
                            getVideoList();
                        }
                    });
                    // Loads the first page of the first category; category taps trigger every
                    // later reload.
                    getVideoList();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.home_fragment_activity, container, false);
        // Views are bound before initDatas and the listeners run, because they write to
        // imgRedPacket and the pager.
        unbinder = ButterKnife.bind(this, view);
        // The retained instance gets a new view after a configuration change while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDatas();
        // No videos are loaded yet at this point; getVideoList repeats this call once the first
        // page arrives.
        initPlayerSDK();
        // Creates the listener that the page transformer later points at the current player.
        initPhoneListener();
        // The wave drawable over the red-packet icon shows progress toward the next payout. Its
        // level is set by the ticker and reset by a type 1 response.
        mWaveDrawable = new WaveDrawable(getActivity(), R.mipmap.bg_red_packet);
        mWaveDrawable.setWaveLength(100);
        mWaveDrawable.setWaveSpeed(2);
        mWaveDrawable.setWaveAmplitude(2);
        imgRedPacket.setImageDrawable(mWaveDrawable);
        return view;
    }

    /**
     * Both request types store the response's time as the new threshold in getRedTime.
     * getVideoList sends type 0 after every video load, and the ticker sends type 1 once the
     * threshold is reached. Only type 1 shows the amount and empties the wave. Any success starts
     * the ticker if none is running.
     */
    private void getRedPack(final int type) {
        mapRed.put("type", type);
        RxHttpUtils.createApi(Api.class).videoredpack(mapRed).compose(Transformer.<String>switchSchedulers()).subscribe(new MyObserver() {
            @Override
            protected void onError(String errorMsg) {
                // A failed payout keeps the count it was asked for, so the next counted tick asks again.
                if (type == 1) {
                    VideoCount = getRedTime;
                }
            }

            @Override
            protected void onSuccess(String data, String successMsg) {
                RedPackRes redPackRes = HTTPUtils.getGson().fromJson(data, RedPackRes.class);
                getRedTime = redPackRes.getData().getTime();
                if (type == 1) {
                    // The amount floats 100 pixels up over one second. It becomes visible 100 ms
                    // after the request succeeds, and after 2 s it is hidden and moved back.
                    tvNb.setText(redPackRes.getData().getAmount() + "");
                    ObjectAnimator animator = ObjectAnimator.ofFloat(tvNb, "translationY", -100);
                    animator.setDuration(1000);
                    animator.start();
                    Tools.getInstance().delayToDo(100, new OnSimpleListener() {
                        @Override
                        public void doSomething() {
                            tvNb.setVisibility(View.VISIBLE);
                        }
                    });
                    Tools.getInstance().delayToDo(2000, new OnSimpleListener() {
                        @Override
                        public void doSomething() {
                            tvNb.setVisibility(View.GONE);
                            ObjectAnimator animator = ObjectAnimator.ofFloat(tvNb, "translationY", 0);
                            animator.setDuration(100);
                            animator.start();
                        }
                    });
                    // Empties the wave almost fully for the next round.
                    mWaveDrawable.setLevel(1);
                }
                // Only one ticker is posted. onResume clears mRunnable on a first entry so that
                // the next successful response starts a single new one, and the 0 delay runs its
                // first tick at once.
                if (mRunnable == null) {
                    mRunnable = new MyRunnable();
                    mHandler.postDelayed(mRunnable, 0);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // This pauses without stopping. onResume resumes the same player unless the fragment is
        // hidden.
        super.onStop();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        isPause = true;

    }
    // 每间隔 1000ms 调用一次
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.postDelayed(this, 1000);
            if (mTCLiveInfoList.size() > 0) {
                if (mTCLiveInfoList.get(mCurrentPosition) != null) {
                    VideoCountLook = mTCLiveInfoList.get(mCurrentPosition).getLookDuration();
                    mCurrentTime = mTCLiveInfoList.get(mCurrentPosition).getDuration();
                    // Ticks are counted only while isPause is false. onStop, the HiddleBean event,
                    // hiding and a tap on the video set it to true. Page changes, onResume and
                    // showing again clear it.
                    if (!isPause) {
                        if (mTCLiveInfoList.size() > 0) {
                            if (mCurrentTime != 0) {
                                // Duration is in milliseconds and lookDuration in seconds. Integer
                                // division rounds down, so 15500 ms allows 15 counted seconds.
                                if (VideoCountLook < mCurrentTime / 1000) {
                                    VideoCount = VideoCount + 1;
                                    VideoCountLook = VideoCountLook + 1;
                                    mTCLiveInfoList.get(mCurrentPosition).setLookDuration(VideoCountLook);
                                    SharedPreferencesUtil.getInstance().setPrefInt("video_count", VideoCount);
                                    Log.d("TXLivePlayer", "VideoCount:" + VideoCount);

                                    // VideoCount is the number of counted ticks across all videos.
                                    // getRedTime from the server is the threshold it is compared
                                    // with. Drawable levels run from 0 to 10000, so a percent of 0
                                    // to 100 fills the wave. For example, a percent of 50 gives a
                                    // level of 5000.
                                    if (VideoCount < getRedTime) {
                                        try {
                                            int percent = Tools.getInstance().getPercent(VideoCount, getRedTime);
                                            mWaveDrawable.setLevel(percent * 100);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Without a token nothing is sent, and VideoCount keeps
                                        // growing past the threshold. The first counted tick after
                                        // logging in then requests the payout.
                                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken", ""))) {
                                            // Reset before the request goes out. onError in
                                            // getRedPack puts the count back at the threshold.
                                            VideoCount = 0;
                                            getRedPack(1);
                                        }
                                    }

                                }
                            } else {
                                Log.d("TXLivePlayer", "mCurrentTime=0");
                            }
                        }
                    }
                }
            }
        }
    }




    private WaveDrawable mWaveDrawable;
    /**
     * Null means no ticker is posted; getRedPack checks this before starting one.
     */
    private Runnable mRunnable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pages' players go with the pager.
        mPagerAdapter.onDestroy();
        // Unbinding clears the bound views, which late network callbacks such as getClassItem's
        // check before they use them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes three things: the EventBus registration from onCreateView, the ticker, and the
        // call-state listening started in initPhoneListener.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mRunnable);
        ((TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Counting restarts on every resume; onStop is what paused it.
        isPause = false;
        // isFristIn is static, set by each new instance and true until the first video list loads.
        // The category list is cleared before it is fetched again so items are not duplicated.
        if (isFristIn) {
            listClass.clear();
            // The old ticker is stopped and dropped so that the next successful getRedPack starts
            // exactly one new ticker.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            getClassItem();
        }
        // hiddlen is static and tracks onHiddenChanged, so a fragment that is resumed while hidden
        // stays paused.
        if (!hiddlen) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
    }


    /**
     * Runs on every first-page load. It sets the pager listener, the transformer and the adapter
     * again, and setting the adapter rebuilds every page and its player. Any exception is only
     * logged, and the rest of the setup is skipped.
     */
    private void initViews() {

        try {
            mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDownloadProgressDialog.setCancelable(false);
            mDownloadProgressDialog.setCanceledOnTouchOutside(false);

                // Keeps two pages on each side of the current one, and each page has its own
                // player from instantiateItem.
                verticalViewPager.setOffscreenPageLimit(2);
                verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageScrolled position = " + position);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageSelected position = " + position);
                        mCurrentPosition = position;
                        // Pages are tagged "myview" plus their position in instantiateItem, so the
                        // selected page's overlay views can be found here.
                        View view = verticalViewPager.findViewWithTag("myview" + verticalViewPager.getCurrentItem());
                        if (view != null) {
                            final RelativeLayout rl_link = view.findViewById(R.id.rl_link);
                            final NiceImageView imgLink = view.findViewById(R.id.img_link);
                            final ImageView imgLinkClose = view.findViewById(R.id.img_link_close);
                            final TextView tvLinkGo = view.findViewById(R.id.tv_link_go);
                            // Read again when the go button is tapped. An empty link opens the ad
                            // picture full screen, and any other link opens in a web page.
                            Link = mTCLiveInfoList.get(position).getAd_link();
                            imgLinkClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rl_link.setVisibility(View.GONE);
                                }
                            });
                            tvLinkGo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(Link)) {
                                        startActivity(new Intent(getActivity(), ImageViewActivity.class).putExtra("url", mTCLiveInfoList.get(position).getAd_picture()));
                                    } else {
                                        Tools.getInstance().openWeb(getActivity(), Link);
                                    }

                                }
                            });
                            // Schedules the ad overlay from the item's show and keep times.
                            checkShow(rl_link, imgLink, mCurrentPosition);
                            TXLog.i("TXLivePlayer", "滑动后，让之前的播放器暂停，mTXVodPlayer = " + mTXVodPlayer);
                            // The page transformer reassigns mTXVodPlayer, so whichever player it
                            // holds at this point is rewound and paused.
                            if (mTXVodPlayer != null) {
                                mTXVodPlayer.seek(0);
                                mTXVodPlayer.pause();
                            }
                            // A newly selected page counts watching time even if the previous one
                            // was paused by a tap.
                            isPause = false;
                            // More items are requested on reaching the second-to-last page. For
                            // example, with 10 items, selecting position 8 loads page + 1.
                            // haveMore is updated by later pages, so an empty later page stops
                            // further loading until the category changes.
                            if (position == mTCLiveInfoList.size() - 2 && haveMore) {
                                page = page + 1;
                                TXLog.i("TXLivePlayer", "load more   page is:" + page);
                                TXLog.i("TXLivePlayer", "load more   mCurrentPosition is:" + mCurrentPosition);
                                TXLog.i("TXLivePlayer", "load more   mTCLiveInfoList.size() is:" + mTCLiveInfoList.size());
                                TXLog.i("TXLivePlayer", "load more   haveMore is:" + haveMore);
                                getVideoList();
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                verticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(@NonNull View view, float pisition) {
                        TXLog.i("TXLivePlayer", "mVerticalViewPager, transformPage pisition = " + pisition + " mCurrentPosition" + mCurrentPosition);
                        if (pisition != 0) {
                            return;
                        }
                        ViewGroup itemLayout = (ViewGroup) view;
                        coverImageView = (ImageView) itemLayout.findViewById(R.id.player_iv_cover);
                        mTXCloudVideoView = (TXCloudVideoView) itemLayout.findViewById(R.id.player_cloud_view);
                        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                        if (playerInfo != null) {
                            //继续播放
                            playerInfo.txVodPlayer.resume();
                            mTXVodPlayer = playerInfo.txVodPlayer;
                            mPhoneListener.mPlayer = new WeakReference<TXVodPlayer>(mTXVodPlayer);
                        }
                    }
                });
                // Setting the adapter makes the pager instantiate its pages, which creates one
                // player for each page.
                verticalViewPager.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.d("TXLivePlayer", "e:" + e);
        }
    }

    private void initDatas() {
        // Coordinates are read once for each view creation and sent with every category and video
        // request.
        locationBean = BaseLocationUtils.getInstance().getLocationByGps(getActivity());
        longitude = locationBean.getLongitude();
        latitude = locationBean.getLatitude();
        mDownloadProgressDialog = new ProgressDialog(getActivity());
        mPagerAdapter = new MyPagerAdapter(getActivity());

    }

    /**
     * Sends the page, the rule, the city code, the category and the coordinates, and shows a
     * loading dialog while the request runs. A first page replaces the list and rebuilds the
     * pager, and a later page is appended. Either way, the red-pack threshold is refreshed
     * afterwards.
     */
    private void getVideoList() {
        mapVideo.put("page", page);
        mapVideo.put("rule", rule);
        mapVideo.put("citycode", cityCode);
        mapVideo.put("category_id", category_id);
        mapVideo.put("longitude", longitude);
        mapVideo.put("latitude", latitude);
        RxHttpUtils
                .createApi(Api.class).videoindex(mapVideo)
                .compose(Transformer.<String>switchSchedulers(new LoadingDialog(getActivity()))).subscribe(new MyObserver() {
            @Override
            protected void onError(String errorMsg) {
                Toasty.error(getActivity(), errorMsg).show();
            }

            @Override
            protected void onSuccess(String data, String successMsg) {
                // Clearing the static flag stops later onResume calls from fetching the categories
                // again.
                isFristIn = false;
                // Marks the fragment as shown, so the next onResume resumes playback.
                hiddlen = false;
                VideoRes videoRes = HTTPUtils.getGson().fromJson(data, VideoRes.class);
                rule = videoRes.getData().getRule();
                cityCode = videoRes.getData().getCitycode();
                if (page == 1) {
                    // The rebuilt pager starts again at the first item.
                    mCurrentPosition = 0;
                    mTCLiveInfoList.clear();
                    mTCLiveInfoList.addAll(videoRes.getData().getList());
                    initViews();
                } else {
                    // Only later pages update haveMore. A first page leaves it as set, and a
                    // category tap sets it back to true.
                    if (videoRes.getData().getList().size() > 0) {
                        haveMore = true;
                    } else {
                        haveMore = false;
                    }
                    mTCLiveInfoList.addAll(videoRes.getData().getList());
                    mPagerAdapter.notifyDataSetChanged();
                }
                if (page == 1) {
                    // Runs after initViews has set the adapter, so the pager now has pages to move
                    // between.
                    initPlayerSDK();
                }
                getRedPack(0);
            }
        });
    }


    /**
     * Moving to item 1 and then back to 0 makes the pager report a selection change for item 0,
     * because selecting the current item again reports none. This runs the overlay and player
     * setup in onPageSelected for the first video.
     */
    private void initPlayerSDK() {
        if (verticalViewPager != null) {
            verticalViewPager.setCurrentItem(1);
            verticalViewPager.setCurrentItem(0);
        }
    }


    /**
     * Created once and kept for the life of the instance. The page transformer updates its player
     * reference.
     */
    private TXPhoneStateListener mPhoneListener = null;

    private void initPhoneListener() {
        if (mPhoneListener == null) {
            // mTXVodPlayer is usually still null here, so the weak reference starts empty until
            // the transformer sets a player.
            mPhoneListener = new TXPhoneStateListener(mTXVodPlayer);
        }
        TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCover(HiddleBean cover) {
        isPause = true;
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
    }

    /**
     * Static, so every instance shares it. getVideoList clears it, and onResume checks it.
     */
    private static Boolean hiddlen = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddlen = hidden;
        // A hidden page counts no watching time.
        isPause = hidden;
        // Paired with the branch below, so that hiding and showing the fragment pause and resume
        // the same current player.
        if (hidden) {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onPause();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.pause();
            }

        } else {
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onResume();
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.resume();
            }
        }
    }


    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    /**
     * Called when any player reports the end of play. It resumes mTXVodPlayer, the current page's
     * player.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * Mutes the player while a call rings or is active, and unmutes it when the line is idle. The
     * player is held weakly and follows the current page, so a collected player turns every branch
     * into a no-op.
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> mPlayer;

        public TXPhoneStateListener(TXVodPlayer player) {
            mPlayer = new WeakReference<TXVodPlayer>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXVodPlayer player = mPlayer.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null)
                        player.setMute(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null)
                        player.setMute(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null)
                        player.setMute(true);
                    break;
            }
        }
    }

    /**
     * Viewpager 适配器
     */
    class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds one entry per instantiated page, keyed by pos. destroyItem and onDestroy stop the
         * players and remove the entries.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

        private Context context;

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Builds a player in portrait, full-screen fill mode with auto-play off, and gives it a
         * cache config. It takes the URL for pos from mTCLiveInfoList, so pos must be a valid
         * index.
         */
        protected PlayerInfo instantiatePlayerInfo(int pos) {
            TXCLog.d("TXLivePlayer", "instantiatePlayerInfo " + pos);
            PlayerInfo item = new PlayerInfo();
            TXVodPlayer player = new TXVodPlayer(getActivity());

            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            player.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                    // After a resolution change, the player picks adjust-resolution mode when
                    // EVT_PARAM1 is larger than EVT_PARAM2, and full-fill mode otherwise.
                    if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                        if (param.getInt(TXLiveConstants.EVT_PARAM1) > param.getInt(TXLiveConstants.EVT_PARAM2)) {
                            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                        } else {
                            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        }

                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        restartPlay();
                    } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                        // isBegin records that this player has shown its first frame. The shared
                        // cover is hidden only if this is the current player.
                        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
                        if (playerInfo != null) {
                            playerInfo.isBegin = true;
                        }
                        if (mTXVodPlayer == player) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event I FRAME, player = " + player);
                            coverImageView.setVisibility(View.GONE);
                            TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                        // Auto-play is off, so a prepared player starts only if it is the current
                        // one. Pages prepared off screen wait for the transformer to resume them.
                        if (mTXVodPlayer == player) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + player);
                            mTXVodPlayer.resume();
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
                        // coverImageView is the current page's cover, whichever player sent this
                        // event.
                        if (playerInfo != null && playerInfo.isBegin) {
                            coverImageView.setVisibility(View.GONE);
                            TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                        }
                    } else if (event < 0) {
                        if (mTXVodPlayer == player) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + player);
                            switch (event) {
                                default:
                                    break;
                            }
                        }
                        // 视频播放出错
                        Toasty.error(getActivity(), "event:" + event).show();
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer player, Bundle bundle) {

                }
            });

            TXVodPlayConfig mTXPlayConfig = new TXVodPlayConfig();
            // pathname 目录一定要是真实可用的路径
            mTXPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/ygcache");
            // maxCacheItems 指的是最多可以缓存多少个视频。
            mTXPlayConfig.setMaxCacheItems(5);
            player.setConfig(mTXPlayConfig);
            //是否自动播放
            player.setAutoPlay(false);
            VideoRes.DataBean.ListBean info = mTCLiveInfoList.get(pos);

            item.playURL = info.getVod_url();
            item.txVodPlayer = player;
            item.pos = pos;
            playerInfoList.add(item);
            return item;
        }

        protected void destroyPlayerInfo(int pos) {
            // Removes every entry stored for this position, not only the first one, stopping each
            // player as it goes.
            while (true) {
                PlayerInfo item = findPlayerInfo(pos);
                if (item != null) {
                    item.txVodPlayer.stopPlay(true);
                    playerInfoList.remove(item);
                    TXCLog.d("TXLivePlayer", "destroyPlayerInfo " + pos);
                } else {
                    break;
                }
            }
        }


        /**
         * Linear scan that returns the first match, or null when no page at that position has been
         * instantiated.
         */
        public PlayerInfo findPlayerInfo(int pos) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo item = playerInfoList.get(i);
                if (item.pos == pos) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Matches by identity, so the player events can find their own entry.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo item = playerInfoList.get(i);
                if (item.txVodPlayer == player) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Called from onDestroyView. It stops every remaining player and empties the list.
         */
        public void onDestroy() {
            for (PlayerInfo item : playerInfoList) {
                item.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            return mTCLiveInfoList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the view only when the pager's primary item matches mCurrentPosition.
            if (mCurrentPosition == position) {
                mCurrentView = (View) object;
            }
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TXCLog.i("TXLivePlayer", "MyPagerAdapter instantiateItem, position = " + position);
            VideoRes.DataBean.ListBean tcLiveInfo = mTCLiveInfoList.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
            view.setId(position);
            view.setTag("myview" + position);

            final ImageView coverImageView = (ImageView) view.findViewById(R.id.player_iv_cover);
            TextView tv_link_go = view.findViewById(R.id.tv_link_go);
            tv_link_go.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(tcLiveInfo.getPhoto())
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The blur is computed in the Glide callback and the result is posted
                            // to the cover view.
                            if (resource == null) return;
                            final Bitmap blurBitmap = Tools.blurBitmap(resource, context.getApplicationContext());
                            //设置模糊图片
                            coverImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    coverImageView.setImageBitmap(blurBitmap);
                                }
                            });
                        }
                    });


            // Overwritten for each instantiated page. The ticker reads the current item's duration
            // on every tick anyway.
            mCurrentTime = tcLiveInfo.getDuration();

            // These fields end up pointing at the most recently instantiated page, not at the
            // selected one.
            tvdescruiption = view.findViewById(R.id.tv_title);
            tvdescruiption.setText(tcLiveInfo.getDescription());
            musicTv = (ScrollForeverTextView) view.findViewById(R.id.tv_music_info);
            img_header = view.findViewById(R.id.img_header);
            GlideUtils.loadImageView(HomeFragment.this, tcLiveInfo.getAvatar(), img_header);
            img_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PersonalHomePageActivity.class).putExtra("seeuid", tcLiveInfo.getUid() + ""));
                }
            });
            tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(tcLiveInfo.getNickname());

            if (TextUtils.isEmpty(tcLiveInfo.getMusic())) {
                musicTv.setVisibility(View.INVISIBLE);
            } else {
                musicTv.setVisibility(View.VISIBLE);
                //跑马灯
                musicTv.setText(tcLiveInfo.getMusic());
            }

            // Overwritten here with each new page's view. The page transformer sets it back to the
            // current page.
            mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.player_cloud_view);

            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.playerView = mTXCloudVideoView;
            playerInfo.txVodPlayer.setPlayerView(mTXCloudVideoView);
            playerInfo.txVodPlayer.startPlay(playerInfo.playURL);

            mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles pause on mTXVodPlayer, the current page's player. Pausing
                    // shows a pause image over the cover and stops the counting.
                    if (isPause) {
                        mTXVodPlayer.resume();
                        coverImageView.setVisibility(View.GONE);
                        isPause = false;
                    } else {
                        coverImageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageView(HomeFragment.this, R.mipmap.bg_pause, coverImageView);
                        mTXVodPlayer.pause();
                        isPause = true;
                    }
                }
            });
            container.addView(view);
            return view;
        }



        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            TXCLog.i("TXLivePlayer", "MyPagerAdapter destroyItem, position = " + position);
            // The player is stopped and removed before its view is taken out of the container.
            destroyPlayerInfo(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    /**
     * Ties a player to its page: pos is the list index it was built for, and isBegin is set on its
     * first frame.
     */
    class PlayerInfo {
        public TXVodPlayer txVodPlayer;
        public View playerView;
        public String playURL;
        public int pos;
        public boolean isBegin;
    }

    /**
     * An empty keep time hides the overlay. Otherwise, the overlay appears after ad_show_time
     * seconds and stays for ad_keep_time seconds. For example, "3" and "5" show it 3000 ms after
     * selection and hide it 5000 ms after that.
     */
    private void checkShow(RelativeLayout rl, NiceImageView img, int position) {
        if (TextUtils.isEmpty(mTCLiveInfoList.get(position).getAd_keep_time())) {
            rl.setVisibility(View.GONE);
        } else {
            showLinkView(rl, img, mTCLiveInfoList.get(position).getAd_picture(), Integer.parseInt(mTCLiveInfoList.get(position).getAd_show_time()) * 1000, Integer.parseInt(mTCLiveInfoList.get(position).getAd_keep_time()) * 1000);
        }
    }

    /**
     * 显示外链布局的方法
     */
    private void showLinkView(final RelativeLayout rl, final NiceImageView img, final String url, int time, final int times) {
        // After the show delay, the overlay is made visible with the ad picture, and a 500 ms
        // horizontal scale-in is set as its layout animation. Hiding is then scheduled after the
        // keep time.
        Tools.getInstance().delayToDo(time, new OnSimpleListener() {
            @Override
            public void doSomething() {
                rl.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(HomeFragment.this, url, img);

                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        //X轴的初始值
                        0f,
                        //X轴缩放后的大小
                        1f,
                        //Y轴的初始值
                        1f,
                        //Y轴的缩放后大小
                        1f);
                //动画时间
                scaleAnimation.setDuration(500);
                LayoutAnimationController control = new LayoutAnimationController(scaleAnimation, 0.5f);
                control.setOrder(LayoutAnimationController.ORDER_NORMAL);
                rl.setLayoutAnimation(control);
                if (rl.getVisibility() != View.GONE) {
                    Tools.getInstance().delayToDo(times, new OnSimpleListener() {
                        @Override
                        public void doSomething() {
                            rl.setVisibility(View.GONE);
                        }
                    });
                }

            }
        });

    }

}
