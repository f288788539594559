/*
 * Plays a list of search-result videos one per full-screen page in a vertical pager, starting at
 * the index passed in the intent, and fetches further result pages for the same keyword when the
 * pager reaches the last item. The adapter builds a page view and its own TXVodPlayer for each
 * page, and that player starts loading at once with autoplay off. The page transformer makes the
 * player of the fully settled page the current one and resumes it, while onPageSelected rewinds
 * and pauses the player held as current when the page changes. While the activity is resumed, a
 * handler ticker runs once a second and credits unwatched seconds of the current video to a
 * persisted count. It draws that count as a wave level on the red-packet icon and claims a packet
 * from the server once the count reaches the server-given threshold; a phone-state listener mutes
 * the current player during a call.
 */
package com.brideria.shortvideo.my.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.race604.drawable.wave.WaveDrawable;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.RedPackRes;
import com.brideria.shortvideo.bean.SearchResultRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.OnSimpleListener;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.TCUtils;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.common.widget.NiceImageView;
import com.brideria.shortvideo.common.widget.ScrollForeverTextView;

import es.dmoral.toasty.Toasty;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索视频页播放
 */
public class SearchVideoPageActivity extends BaseActivity {
    /**
     * Shows the claimed packet amount, floated upward for about two seconds after a successful
     * claim.
     */
    @BindView(R.id.tv_nb)
    TextView tvNb;
    @BindView(R.id.img_red_packet)
    ImageView imgRedPacket;

    private boolean open = true;
    HashMap<String, Object> mapClass = new HashMap<>();
    private MyPagerAdapter mPagerAdapter;//适配器
    private TXVodPlayer mTXVodPlayer;//视频播放器
    private TXCloudVideoView mTXCloudVideoView;//视频播放界面
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;//垂直滑动的viewpager
    private ImageView mIvCover;//视频封面
    /**
     * Index into listVideo of the selected page; onPageSelected writes it, and transformPage and
     * the ticker read it.
     */
    private int mCurrentPosition;//当前播放下标
    /**
     * Start page parsed from the intent's "position" string; initPlayerSDK scrolls the pager to
     * it.
     */
    private int mInitTCLiveInfoPosition;//接收上个页面传过来的下标

    private ProgressDialog mDownloadProgressDialog;//进度条

    /**
     * Seconds watched toward the next red packet, kept across launches under "video_count"; it is
     * zeroed when a claim is sent.
     */
    private int VideoCount = 0;
    /**
     * Seconds of the current video already credited, copied from and written back to the bean's
     * lookDuration so a video is never credited twice.
     */
    private int VideoCountLook = 0;
    /**
     * Duration of the current video, treated as milliseconds because the ticker divides it by 1000
     * to compare with seconds.
     */
    private int mCurrentTime = 0;
    /**
     * Seconds needed for a packet, taken from each red-packet response; while it is 0 the ticker
     * claims on every credited second.
     */
    private int getRedTime = 0;
    private List<SearchResultRes.DataBean.VideoListBean> listVideo = new ArrayList<>();
    /**
     * Set by a tap on the video; while true the ticker counts nothing. A page change resets it.
     */
    private Boolean isPause = false;
    private Map<String, Object> map = new HashMap<>();
    /**
     * Number of the last requested result page, seeded from the intent so paging continues where
     * the search screen stopped.
     */
    private int page = 1;
    private boolean haveMore = true;
    private boolean loading = false;//下一页请求中
    private Handler mHandler = new Handler();
    /**
     * Null means no ticker is scheduled; getRedPack starts one only in that case, and onResume
     * clears it first.
     */
    private Runnable mRunnable;
    /**
     * Ad link of the most recently selected page; the "go" button listener reads this field when
     * clicked, not a copy.
     */
    private String Link = "";
    private int process = 0;
    private HashMap<String, Object> mapRed = new HashMap<>();
    /**
     * Drawable levels run from 0 to 10000, which the ticker fills in proportion to VideoCount over
     * getRedTime.
     */
    private WaveDrawable mWaveDrawable;//红包水波纹进度

    /**
     * Empty or absent keyword makes getResult send nothing.
     */
    private String content = "";//用于搜索的关键词

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must be bound before initViews uses the pager, initDatas
        // must create the adapter and dialog that initViews configures, and initPhoneListener must
        // create the listener before transformPage writes to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        content = getIntent().getStringExtra("content");

        // The watched-seconds count is restored here so progress toward a packet survives leaving
        // the screen.
        VideoCount = SharedPreferencesUtil.getInstance().getPrefInt("video_count", 0);
        ButterKnife.bind(this);
        initDatas();
        initPhoneListener();
        initViews();
        //红包水波纹进度
        mWaveDrawable = new WaveDrawable(this, R.mipmap.bg_red_packet);
        // The wave is ready before onResume, whose red-packet request may set its level.
        mWaveDrawable.setWaveLength(100);
        mWaveDrawable.setWaveSpeed(2);
        mWaveDrawable.setWaveAmplitude(2);
        imgRedPacket.setImageDrawable(mWaveDrawable);
    }

    /**
     * 请求视频红包，type 为 1 时展示领取到的金额
     */
    private void getRedPack(int type) {
        // mapRed is reused between calls, so only "type" changes: 0 refreshes the threshold on
        // resume, and 1 is sent by the ticker to claim.
        mapRed.put("type", type);
        RxHttpUtils
                .createApi(Api.class)
                .videoredpack(mapRed)
                .compose(Transformer.switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String msg) {
                        RedPackRes res = HTTPUtils.getGson().fromJson(result, RedPackRes.class);
                        // Each answer replaces the threshold, so a claim also sets the target for
                        // the next packet.
                        getRedTime = res.getData().getTime();
                        if (type == 1) {
                            tvNb.setText(res.getData().getAmount() + "");
                            // The amount slides up 100 px over one second, appears 100 ms in, and
                            // after 2 s is hidden and snapped back for the next claim.
                            ObjectAnimator.ofFloat(tvNb, "translationY", -100).setDuration(1000).start();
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
                                    ObjectAnimator.ofFloat(tvNb, "translationY", 0).setDuration(100).start();
                                }
                            });
                            // Level 1 out of 10000 leaves the wave almost empty, matching
                            // VideoCount having been zeroed for the claim.
                            mWaveDrawable.setLevel(1);
                        }
                        // Only the first answer after onResume starts the ticker; a claim answer
                        // arriving while it runs leaves it alone so seconds are not counted twice.
                        if (mRunnable == null) {
                            mRunnable = new MyRunnable();
                            mHandler.postDelayed(mRunnable, 0);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        // A failed claim gives back the watched seconds, so the next credited
                        // second claims again. A failed refresh still starts the ticker once an
                        // earlier answer has given getRedTime.
                        if (type == 1) {
                            VideoCount = getRedTime;
                        } else if (mRunnable == null && getRedTime > 0) {
                            mRunnable = new MyRunnable();
                            mHandler.postDelayed(mRunnable, 0);
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A ticker still queued is dropped, or it would count each second alongside the new one.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        // Because mRunnable was just cleared, this request's answer starts the new ticker.
        getRedPack(0);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * 初始化列表填充的view
     */
    private void initViews() {
        // The dialog is spinner-style and cannot be dismissed by back or an outside touch.
        mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDownloadProgressDialog.setCancelable(false);
        mDownloadProgressDialog.setCanceledOnTouchOutside(false);

        //预加载页面数
        verticalViewPager.setOffscreenPageLimit(2);
        //垂直滑动
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Loads the next page once the pager reaches the last item; with 10 videos that is
                // position 9. haveMore turns false after an empty page and stops further requests;
                // loading holds further callbacks back until the pending page answers.
                TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageScrolled position = " + position);
                /**
                 * 分页加载列表
                 */
                if (listVideo.size() > 0 && position > listVideo.size() - 2 && haveMore && !loading) {
                    loading = true;
                    page++;
                    TXLog.i("TXLivePlayer", "load more   page is:" + page);
                    TXLog.i("TXLivePlayer", "load more   mCurrentPosition is:" + mCurrentPosition);
                    TXLog.i("TXLivePlayer", "load more   mTCLiveInfoList.size() is:" + listVideo.size());
                    getResult();
                }
            }

            @Override
            public void onPageSelected(int position) {
                TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageSelected position = " + position);
                // Set before the ad and pause handling below, since the ticker and transformPage
                // index listVideo with it.
                mCurrentPosition = position;
                // The page view is located by the "myview" + position tag that instantiateItem
                // gives it.
                View tempView = verticalViewPager.findViewWithTag("myview" + verticalViewPager.getCurrentItem());
                RelativeLayout rl_link = tempView.findViewById(R.id.rl_link);
                NiceImageView imgLink = tempView.findViewById(R.id.img_link);
                ImageView imgLinkClose = tempView.findViewById(R.id.img_link_close);
                TextView tvLinkGo = tempView.findViewById(R.id.tv_link_go);
                Link = listVideo.get(position).getAd_link();
                if (TextUtils.isEmpty(Link)) {
                    tvLinkGo.setVisibility(View.GONE);
                } else {
                    tvLinkGo.setVisibility(View.VISIBLE);
                }
                // Closing hides this page's ad panel for the rest of its life on screen.
                imgLinkClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_link.setVisibility(View.GONE);
                    }
                });

                // With no link the ad picture opens full-screen; otherwise the link opens in a web
                // view through Tools.
                tvLinkGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(Link)) {
                            startActivity(new Intent(SearchVideoPageActivity.this, ImageViewActivity.class).putExtra("url", listVideo.get(position).getAd_picture()));
                        } else {
                            Tools.getInstance().openWeb(SearchVideoPageActivity.this, Link);
                        }
                    }
                });
                // Schedules this page's ad panel from the item's show and keep times.
                checkShow(rl_link, imgLink, mCurrentPosition);
                TXLog.i("TXLivePlayer", "滑动后，让之前的播放器暂停，mTXVodPlayer = " + mTXVodPlayer);
                if (mTXVodPlayer != null) {
                    // Rewinding before pausing means a player comes back from its start when its
                    // page is shown again.
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                // The new page starts unpaused so the ticker counts it at once.
                isPause = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //滑动视频替换播放器
        verticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                TXLog.i("TXLivePlayer", "mVerticalViewPager, transformPage pisition = " + position + " mCurrentPosition" + mCurrentPosition);
                // Only the page settled exactly at offset 0 is handled; every intermediate scroll
                // frame returns here.
                if (position != 0) {
                    return;
                }
                ViewGroup tempView = (ViewGroup) page;
                // The cover captured here is the one hidden when this player's first frame
                // arrives.
                mIvCover = tempView.findViewById(R.id.player_iv_cover);
                mTXCloudVideoView = tempView.findViewById(R.id.player_cloud_view);

                // The player is looked up by mCurrentPosition, which onPageSelected set, and
                // resuming it starts playback since autoplay is off.
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    playerInfo.txVodPlayer.resume();
                    mTXVodPlayer = playerInfo.txVodPlayer;
                    // The phone listener gets a fresh weak reference so a call mutes the video now
                    // on screen.
                    mPhoneListener.mPlayer = new WeakReference<TXVodPlayer>(mTXVodPlayer);
                }
            }
        });

        //设置适配器
        verticalViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        // The jump to the start page runs 100 ms after the adapter is set.
        Tools.delayToDo(100, new OnSimpleListener() {
            @Override
            public void doSomething() {
                initPlayerSDK();
            }
        });
    }

    /**
     * 初始化
     */
    private void initDatas() {
        //适配器
        mPagerAdapter = new MyPagerAdapter(this);
        mDownloadProgressDialog = new ProgressDialog(this);
        //列表数据
        listVideo = (List<SearchResultRes.DataBean.VideoListBean>) getIntent().getSerializableExtra("list");
        // Position and page travel as strings; Integer.parseInt throws NumberFormatException on a
        // missing or non-numeric value.
        mInitTCLiveInfoPosition = Integer.parseInt(getIntent().getStringExtra("position"));
        page = Integer.parseInt(getIntent().getStringExtra("page"));
    }

    private void getResult() {
        if (TextUtils.isEmpty(content)) return;
        // map is reused between requests, so each call overwrites page and keyword.
        map.put("page", page);
        map.put("keyword", content);

        RxHttpUtils
                .createApi(Api.class)
                .videosearch(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String msg) {
                        loading = false;
                        SearchResultRes res = HTTPUtils.getGson().fromJson(result, SearchResultRes.class);
                        // Page 1 replaces the list instead of appending to it.
                        if (page == 1) listVideo.clear();
                        // A non-empty page is appended and the pager told to grow; an empty one
                        // sets haveMore to false so onPageScrolled stops asking.
                        if (res.getData().getVideo_list().size() > 0) {
                            haveMore = true;
                            listVideo.addAll(res.getData().getVideo_list());
                            mPagerAdapter.notifyDataSetChanged();
                        } else {
                            haveMore = false;
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        // The failed page is asked for again at the next scroll.
                        loading = false;
                        // page was raised before the request, so stepping it back makes the retry
                        // ask for the same page.
                        page--;
                    }
                });

    }

    /**
     * 播放器初始化
     */
    private void initPlayerSDK() {
        // Scrolling to the start page makes it the one transformPage hands a current player.
        verticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
    }

    /**
     * 注册来电状态监听
     */
    private void initPhoneListener() {
        if (mPhoneListener == null) {
            // No player exists yet; transformPage hands the listener each player that becomes current.
            mPhoneListener = new TXPhoneStateListener(mTXVodPlayer);
        }
        // The listener is registered on the application's telephony service and removed in
        // onDestroy with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 来电时静音播放器
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> mPlayer;

        public TXPhoneStateListener(TXVodPlayer vodPlayer) {
            mPlayer = new WeakReference<TXVodPlayer>(vodPlayer);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Null when no player has become current yet or the player has been collected; every
            // case then does nothing.
            TXVodPlayer player = mPlayer.get();
            switch (state) {
                // Back to idle unmutes; ringing and an answered call both mute.
                case TelephonyManager.CALL_STATE_IDLE:  //无任何状态时
                    if (null != player) {
                        player.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: //接起电话时
                    if (null != player) {
                        player.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //电话等待接听
                    if (null != player) {
                        player.setMute(true);
                    }
                    break;
            }
        }
    }

    /**
     * Keeps one PlayerInfo per instantiated page, matched to pages by list position, and stops
     * each player when its page is destroyed.
     */
    class MyPagerAdapter extends PagerAdapter {

        private Context context;

        /**
         * Holds a player for each page currently alive in the pager.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Builds a paused, portrait, full-screen player for list position pos and records it; pos
         * must be a valid index into listVideo.
         */
        protected PlayerInfo instantiatePlayerInfo(int pos) {
            TXCLog.d("TXLivePlayer", "instantiatePlayerInfo " + pos);
            PlayerInfo playerInfo = new PlayerInfo();
            TXVodPlayer player = new TXVodPlayer(SearchVideoPageActivity.this);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            //播放监听事件
            player.setVodListener(new ITXVodPlayListener() {

                @Override
                public void onPlayEvent(TXVodPlayer txLivePlayer, int e, Bundle bundle) {
                    /**
                     * 视频分辨率调整
                     */
                    if (e == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                        txLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                        // A frame wider than tall is fitted whole, and a taller frame fills the
                        // screen and is cropped.
                        if (bundle.getInt(TXLiveConstants.EVT_PARAM1) > bundle.getInt(TXLiveConstants.EVT_PARAM2)) {
                            txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                        } else {
                            txLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        }
                    }
                    /**
                     * 播放结束后继续播放
                     */
                    else if (e == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        // restartPlay resumes whichever player is current, which is not
                        // necessarily the one that ended.
                        restartPlay();
                    }
                    /**
                     * 收到首帧，隐藏封面图
                     * */
                    else if (e == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                        // Any player's first frame marks its record as begun, but the shared cover
                        // is hidden only for the current player.
                        PlayerInfo tempPlayerInfo = mPagerAdapter.findPlayerInfo(txLivePlayer);
                        if (tempPlayerInfo != null) {
                            tempPlayerInfo.isBegin = true;
                        }
                        if (mTXVodPlayer == txLivePlayer) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event I FRAME, player = " + txLivePlayer);
                            mIvCover.setVisibility(View.GONE);
                            TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                        }
                    }
                    /**
                     * 准备完成后开始播放
                     */
                    else if (e == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                        // Players of offscreen pages stay paused when prepared; only the current
                        // one starts here.
                        if (mTXVodPlayer == txLivePlayer) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + txLivePlayer);
                            mTXVodPlayer.resume();
                        }
                    }
                    /**
                     * 开始播放
                     */
                    else if (e == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        PlayerInfo tempPlayerInfo = mPagerAdapter.findPlayerInfo(txLivePlayer);
                        if (tempPlayerInfo != null) {
                            if (tempPlayerInfo.isBegin) {
                                TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                            }
                        }
                    }
                    /**
                     * 播放出错时
                     */
                    else if (e < 0) {
                        if (mTXVodPlayer == txLivePlayer) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + txLivePlayer);
                            switch (e) {
                                default:
                                    break;
                            }
                        }
                        // The error toast shows for any player's error, current or not.
                        Toasty.error(SearchVideoPageActivity.this, "event:" + e).show();
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txLivePlayer, Bundle bundle) {

                }
            });
            //缓存配置
            // 配置边播边下
            TXVodPlayConfig playerConfig = new TXVodPlayConfig();
            // 设置播放器缓存的目录
            playerConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/ygcache");
            // 设置最多缓存5个视频
            playerConfig.setMaxCacheItems(5);
            // Every player shares one cache folder on external storage.
            player.setConfig(playerConfig);
            // With autoplay off, startPlay in instantiateItem only loads the video; playback
            // starts on the prepared event or in transformPage.
            player.setAutoPlay(false);

            //获取服务的视频地址
            SearchResultRes.DataBean.VideoListBean lives = listVideo.get(pos);
            playerInfo.playURL = lives.getVod_url();
            playerInfo.txVodPlayer = player;
            playerInfo.pos = pos;
            playerInfoList.add(playerInfo);

            return playerInfo;
        }

        protected void destroyPlayerInfo(int pos) {
            // Repeats the lookup until no record with this position remains, stopping and removing
            // each one, since removing during a for-loop would skip entries.
            while (true) {
                PlayerInfo playerInfo = findPlayerInfo(pos);
                if (playerInfo != null) {
                    playerInfo.txVodPlayer.stopPlay(true);
                    playerInfoList.remove(playerInfo);
                    TXCLog.d("TXLivePlayer", "destroyPlayerInfo " + pos);
                } else {
                    break;
                }
            }
        }

        /**
         * Linear search returning the first record for the position, or null when that page is not
         * instantiated.
         */
        public PlayerInfo findPlayerInfo(int pos) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.pos == pos) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Matches by identity, letting player callbacks find their own record.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            for (int i = 0; i < playerInfoList.size(); i++) {
                PlayerInfo playerInfo = playerInfoList.get(i);
                if (playerInfo.txVodPlayer == player) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Stops every player still alive and empties the list.
         */
        public void onDestroy() {
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            // The page count follows listVideo, so appending results needs notifyDataSetChanged as
            // getResult does.
            return listVideo.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            TXCLog.i("TXLivePlayer", "MyPagerAdapter instantiateItem, position = " + position);
            SearchResultRes.DataBean.VideoListBean tcLiveInfo = listVideo.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
            view.setId(position);
            // This tag is how onPageSelected finds the page view again.
            view.setTag("myview" + position);
            //视频封面
            final ImageView coverImageView = view.findViewById(R.id.player_iv_cover);
            // This is the duration of the page just built, not of the page on screen; the ticker
            // overwrites it with the current video's duration each second.
            mCurrentTime = tcLiveInfo.getDuration();
            GlideUtils.loadImageView(SearchVideoPageActivity.this, tcLiveInfo.getPhoto(), coverImageView);
            //视频标题
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(tcLiveInfo.getDescription());
            ImageView imgLink = view.findViewById(R.id.img_link);
            ImageView imgLinkClose = view.findViewById(R.id.img_link_close);
            TextView tvLinkGo = view.findViewById(R.id.tv_link_go);
            ScrollForeverTextView tvMusicInfo = view.findViewById(R.id.tv_music_info);
            //头像
            NiceImageView imgHeader = view.findViewById(R.id.img_header);
            GlideUtils.loadImageView(SearchVideoPageActivity.this, tcLiveInfo.getAvatar(), imgHeader);
            //查看主页
            imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SearchVideoPageActivity.this, PersonalHomePageActivity.class).putExtra("seeuid", tcLiveInfo.getUid() + ""));
                }
            });
            //视频的昵称
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(tcLiveInfo.getNickname());
            if (TextUtils.isEmpty(tcLiveInfo.getMusic())) {
                tvMusicInfo.setVisibility(View.INVISIBLE);
            } else {
                tvMusicInfo.setVisibility(View.VISIBLE);
                tvMusicInfo.setText(tcLiveInfo.getMusic());
            }
            RelativeLayout rl_link = view.findViewById(R.id.rl_link);


            // This looks up the same tv_name view as tvName, so the text set below replaces the
            // one set above.
            TextView tvPhoneNickname = view.findViewById(R.id.tv_name);
            //昵称为空或为"null"时截取后显示
            if (!TextUtils.isEmpty(tcLiveInfo.getNickname()) && !"null".equals(tcLiveInfo.getNickname())) {
                tvPhoneNickname.setText(tcLiveInfo.getNickname());
            } else {
                tvPhoneNickname.setText(TCUtils.getLimitString(tcLiveInfo.getNickname(), 10));
            }

            // The field briefly points at the newest page's view; transformPage resets it to the
            // settled page's view.
            mTXCloudVideoView = view.findViewById(R.id.player_cloud_view);
            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.playerView = mTXCloudVideoView;
            playerInfo.txVodPlayer.setPlayerView(mTXCloudVideoView);
            // Loading starts as soon as the page is built, so neighbouring pages are buffered
            // before they are shown.
            playerInfo.txVodPlayer.startPlay(playerInfo.playURL);
            // A tap toggles the current player, not necessarily this page's, and shows a pause
            // image on this page's cover while paused.
            mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPause) {
                        mTXVodPlayer.resume();
                        coverImageView.setVisibility(View.GONE);
                        isPause = false;
                    } else {
                        coverImageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageView(SearchVideoPageActivity.this, R.mipmap.bg_pause, coverImageView);
                        mTXVodPlayer.pause();
                        isPause = true;
                    }
                }
            });

            // The returned view is the page key; isViewFromObject matches it by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position, Object view) {
            TXCLog.i("TXLivePlayer", "MyPagerAdapter destroyItem, position = " + position);
            // The page's player is stopped and dropped before its view leaves the container.
            destroyPlayerInfo(position);
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the view and the current player are paused to match the activity's lifecycle.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        // No seconds are counted while the screen is away; onResume starts a new ticker.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every page's player before the handler and telephony cleanup below.
        mPagerAdapter.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        // Clears anything else queued on this handler, not only the ticker.
        mHandler.removeCallbacksAndMessages(null);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mTXVodPlayer = null;
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Unregistering stops call-state callbacks for a finished activity.
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }

    /**
     * 停止播放
     *
     * @param isNeedClearLastImg
     */
    protected void stopPlay(boolean isNeedClearLastImg) {
        // Acts only on the current player; the adapter stops the others.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(isNeedClearLastImg);
        }
    }

    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * 按显示时间和停留时间展示广告
     */
    private void checkShow(RelativeLayout rl, NiceImageView img, int position) {
        //若没有设置停留时间则不显示广告
        if (TextUtils.isEmpty(listVideo.get(position).getAd_keep_time())) {
            rl.setVisibility(View.GONE);
        } else {
            // For example, show time "3" and keep time "5" give a panel that appears after 3000 ms
            // and hides 5000 ms later.
            showLinkView(rl, img, listVideo.get(position).getAd_picture(), Integer.parseInt(listVideo.get(position).getAd_show_time()) * 1000, Integer.parseInt(listVideo.get(position).getAd_keep_time()) * 1000);
        }
    }

    /**
     * 展示广告
     *
     * @param rl        广告view
     * @param picrul    广告图片地址
     * @param showDelay 多久显示
     * @param closeTime 显示多久
     */
    private void showLinkView(final RelativeLayout rl, final NiceImageView img, final String picrul, final int showDelay, final int closeTime) {
        // The panel appears after showDelay milliseconds with its picture loaded then, not in
        // advance.
        Tools.delayToDo(showDelay, new OnSimpleListener() {
            @Override
            public void doSomething() {
                rl.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(SearchVideoPageActivity.this, picrul, img);
                // Scales x from 0 to 1 with y fixed, so the panel's children grow sideways over
                // 500 ms, each starting half a duration after the previous.
                ScaleAnimation st = new ScaleAnimation(0f, 1f, 1f, 1f);
                st.setDuration(500);
                LayoutAnimationController lac = new LayoutAnimationController(st, 0.5F);
                lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
                rl.setLayoutAnimation(lac);
                if (rl.getVisibility() != View.GONE)
                    Tools.delayToDo(closeTime, new OnSimpleListener() {
                        @Override
                        public void doSomething() {
                            rl.setVisibility(View.GONE);
                        }
                    });
            }
        });
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            // Runs once a second while the activity is resumed. It reposts itself before the pause
            // check, so a tap to pause stops the counting but not the loop; onPause removes it.
            VideoCountLook = listVideo.get(mCurrentPosition).getLookDuration();
            mCurrentTime = listVideo.get(mCurrentPosition).getDuration();
            mHandler.postDelayed(this, 1000);

            //当前播放进度,暂停播放不增加水波纹数值
            if (isPause || listVideo.size() <= 0) {
                return;
            }
            // With a duration of 15000 ms a video can earn at most 15 seconds, one per tick, after
            // which replaying it earns nothing.
            if (mCurrentTime != 0) {
                if (VideoCountLook < (mCurrentTime / 1000)) {
                    VideoCount++;
                    VideoCountLook++;
                    // Writing back to the bean keeps the per-video credit when the user leaves
                    // this page and returns.
                    listVideo.get(mCurrentPosition).setLookDuration(VideoCountLook);
                    SharedPreferencesUtil.getInstance().setPrefInt("video_count", VideoCount);
                    Log.d("TXLivePlayer", "VideoCount:" + VideoCount);
                    if (VideoCount < getRedTime) {
                        try {
                            // Drawable levels span 0 to 10000, so a percentage of 40 becomes level
                            // 4000.
                            int percent = Tools.getInstance().getPercent(VideoCount, getRedTime);
                            mWaveDrawable.setLevel(percent * 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A claim is sent only when a user token is stored; without one the count
                        // keeps growing and each further credited second checks again.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken", ""))) {
                            // The count is zeroed before the request, and a failed claim restores
                            // it in getRedPack's onError.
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

    /**
     * Links a page position to its player and view; isBegin is set when the player receives its
     * first frame.
     */
    class PlayerInfo {
        public String playURL;
        public TXVodPlayer txVodPlayer;
        public View playerView;
        public boolean isBegin;
        public int pos;
        public int reviewstatus;
    }

    /**
     * Created once in initPhoneListener; transformPage updates its player reference and onDestroy
     * unregisters and clears it.
     */
    private TXPhoneStateListener mPhoneListener = null;

    @Override
    protected void onBackKeyDown() {

    }

}
