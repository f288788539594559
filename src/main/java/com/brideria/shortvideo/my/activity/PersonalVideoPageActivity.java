/*
 * Shows one user's videos as full-screen pages in a vertical pager, starting at the position
 * passed in the Intent, and requests further pages of works from the server as the user nears the
 * end of the list. The pager adapter creates one TXVodPlayer for each page it builds and records
 * it in a list of PlayerInfo entries keyed by list position. The page transformer makes the player
 * of the page resting at offset 0 the current one, and pause, resume, tap-to-pause and the call
 * listener all act on that player. A one-second handler task credits watched seconds of the
 * current video toward a threshold returned by the red packet request, saves the running count in
 * shared preferences and sends a claim when the count reaches it. Each selected page can also show
 * an ad overlay after one delay and hide it after a second delay.
 */
package com.brideria.shortvideo.my.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.app.Service;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.brideria.shortvideo.bean.RedPackRes;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.OnSimpleListener;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.Tools;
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
 * @description：个人主页跳转视频界面
 */
public class PersonalVideoPageActivity extends BaseActivity {
    @BindView(R.id.vertical_view_pager)
    VerticalViewPager verticalViewPager;

    /**
     * Created in initDatas and only configured in initViews, which is why onCreate calls initDatas
     * first.
     */
    private ProgressDialog mDownloadProgressDialog;
    /**
     * Parsed from the "position" string extra and applied with setCurrentItem 100 ms after the
     * adapter is set.
     */
    private int mInitTCLiveInfoPosition; // 起始加载的主播在列表中的位置
    /**
     * Set in onPageSelected; the timer, the ad overlay and the player lookup in transformPage all
     * index the list with it.
     */
    private int mCurrentPosition; // 当前正在播放的主播位置
    /**
     * Overwritten by instantiateItem for every page built and by transformPage for the page at
     * rest, so it holds whichever was set last; onPause, onResume and onDestroy act on it.
     */
    private TXCloudVideoView mTXCloudVideoView;
    private MyPagerAdapter mPagerAdapter;
    private NiceImageView img_header;
    private TextView tv_name;
    /**
     * The player of the page last transformed to offset 0, and null before that; tap handling and
     * the player event checks compare against it.
     */
    private TXVodPlayer mTXVodPlayer;
    private ScrollForeverTextView musicTv;

    /**
     * Red packet image whose fill shows progress toward getRedTime through its drawable level,
     * which runs from 0 to 10000.
     */
    private WaveDrawable mWaveDrawable;
    private boolean open = true;
    /**
     * Seconds credited toward the next reward across all videos; loaded from and saved to the
     * video_count preference, and reset to 0 when a claim is sent.
     */
    private int VideoCount = 0;
    /**
     * Seconds already credited for the current video, mirrored into that item's lookDuration so
     * the same video is not credited past its length.
     */
    private int VideoCountLook = 0;
    /**
     * The timer reloads it from the current item each tick and divides it by 1000 to compare it
     * with counted seconds.
     */
    private int mCurrentTime = 0;
    /**
     * Threshold from the last red packet answer; 0 until an answer arrives.
     */
    private int getRedTime = 0;
    /**
     * Sent as suid in the works request.
     */
    private String uid = "";
    /**
     * Backing list of the adapter; initDatas replaces it with the list from the Intent.
     */
    private List<UserWorksRes.DataBean.ListBean> list = new ArrayList<>();

    private Map<String, String> map = new HashMap<>();
    /**
     * Parameters for getUserworks, reused and overwritten on each call.
     */
    private HashMap<String, Object> mapuserWorks = new HashMap<>();
    /**
     * Last page requested; it starts from the Intent's page extra, goes up before a load-more
     * request and back down if that request fails.
     */
    private int page = 1;
    /**
     * Cleared when a page comes back empty; from then on getUserworks sends nothing.
     */
    private boolean haveMore = true;
    /**
     * Guards onPageScrolled so only one load-more request is in flight at a time.
     */
    private boolean loading = false; // 下一页请求中

    /**
     * Holds the overlay of the page built last; onPageSelected looks up its own overlay locally
     * instead.
     */
    private RelativeLayout rl_link;
    /**
     * Created on the main thread, where the activity is constructed, so the timer ticks run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    private String taobaoId = "";
    private TextView tvdescruiption;
    private int process = 0;
    /**
     * Reused for each red packet request; only "type" changes: 0 is sent on resume, and 1 is sent
     * when the count reaches the threshold.
     */
    private HashMap<String, Object> mapRed = new HashMap<>();
    /**
     * Set by tapping the video and cleared by onPageSelected; while it is true the timer ticks
     * without counting.
     */
    private Boolean isPause = false;
    /**
     * Ad link of the selected page; when it is empty, the go button opens the ad picture in
     * ImageViewActivity instead.
     */
    private String Link = "";
    /**
     * Cover of the page last transformed to offset 0; player events hide only this cover, and only
     * for the current player.
     */
    private ImageView coverImageView;


    @BindView(R.id.img_red_packet)
    ImageView imgRedPacket;

    /**
     * Shows the amount from a successful claim, floating up and hiding after 2 s.
     */
    @BindView(R.id.tv_nb)
    TextView tvNb;

    /**
     * Created once in initPhoneListener and unregistered and cleared in onDestroy.
     */
    private TXPhoneStateListener mPhoneListener = null;

    /**
     * 拿到上一个页面传值并初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_page);
        // Read before any view is built, so counting continues from the saved progress.
        VideoCount = SharedPreferencesUtil.getInstance().getPrefInt("video_count", 0);
        // Binding must come before initViews, which uses verticalViewPager.
        ButterKnife.bind(this);
        // Creates the adapter and the dialog that initViews configures, and loads the list the
        // adapter reads.
        initDatas();
        initPhoneListener();
        initViews();

        // The wave fill starts at the default level; the timer and claim answers change it.
        mWaveDrawable = new WaveDrawable(this, R.mipmap.bg_red_packet);
        mWaveDrawable.setWaveLength(100);
        mWaveDrawable.setWaveSpeed(2);
        mWaveDrawable.setWaveAmplitude(2);
        imgRedPacket.setImageDrawable(mWaveDrawable);
    }

    /**
     * 红包获取
     */
    private void getRedPack(int type) {
        // Only "type" changes between calls; the rest of the map is reused.
        mapRed.put("type", type);
        RxHttpUtils.createApi(Api.class)
                .videoredpack(mapRed)
                .compose(Transformer.switchSchedulers())
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String data, String msg) {
                        RedPackRes res = HTTPUtils.getGson().fromJson(data, RedPackRes.class);
                        // Both request types refresh the threshold.
                        getRedTime = res.getData().getTime();
                        if (type == 1) {
                            tvNb.setText(res.getData().getAmount() + "");
                            // Moves the label 100 px up over 1 s while it appears after 100 ms; at
                            // 2 s it hides and moves back within 100 ms, ready for the next claim.
                            ObjectAnimator translationUp = ObjectAnimator.ofFloat(tvNb, "translationY", -100f).setDuration(1000);
                            translationUp.start();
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
                                    ObjectAnimator.ofFloat(tvNb, "translationY", 0f).setDuration(100).start();
                                }
                            });
                            // Level 1 out of 10000 is almost empty, so the fill starts over after
                            // a claim.
                            mWaveDrawable.setLevel(1);
                        }

                        // Starts the timer only if none exists; onResume clears mRunnable first,
                        // so each resume gets one timer once the answer comes.
                        if (mRunnable == null) {
                            mRunnable = new MyRunnable();
                            mHandler.postDelayed(mRunnable, 0);
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // A failed claim gives back the watched seconds, so the next credited
                        // second claims again. A failed refresh still starts the timer once an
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
        // Stops and drops any timer, so no seconds are counted until the red packet request
        // answers and starts a new one.
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        getRedPack(0);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    private void initViews() {
        // A spinner dialog that neither the back key nor an outside tap can dismiss.
        mDownloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDownloadProgressDialog.setCancelable(false);
        mDownloadProgressDialog.setCanceledOnTouchOutside(false);

        // Keeps two pages built on each side of the current one, so up to five pages, each with
        // its own player, exist at once.
        verticalViewPager.setOffscreenPageLimit(2);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageScrolled position = " + position);
                // This fires on the last page. For example, with 10 items, position 9 passes 9 > 8
                // and requests the next page, once until its answer comes.
                if (list.size() > 0 && position > list.size() - 2 && haveMore && !loading) {
                    loading = true;
                    page++;
                    TXLog.i("TXLivePlayer", "load more   page is:" + page);
                    TXLog.i("TXLivePlayer", "load more   mCurrentPosition is:" + mCurrentPosition);
                    TXLog.i("TXLivePlayer", "load more   mTCLiveInfoList.size() is:" + list.size());
                    // 自动获取更多数据
                    getUserworks();
                }
            }

            @Override
            public void onPageSelected(int position) {
                TXLog.i("TXLivePlayer", "mVerticalViewPager, onPageSelected position = " + position);
                // Stored first, because checkShow, the timer and transformPage read it.
                mCurrentPosition = position;

                // Finds the selected page through the "myview" tag that instantiateItem sets.
                View root = verticalViewPager.findViewWithTag("myview" + verticalViewPager.getCurrentItem());
                RelativeLayout rl_link = (RelativeLayout) root.findViewById(R.id.rl_link);
                NiceImageView img_link = (NiceImageView) root.findViewById(R.id.img_link);
                ImageView img_link_close = (ImageView) root.findViewById(R.id.img_link_close);
                TextView tv_link_go = (TextView) root.findViewById(R.id.tv_link_go);
                // Kept in a field that the go button reads when it is clicked.
                Link = list.get(position).getAd_link();

                img_link_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rl_link.setVisibility(View.GONE);
                    }
                });

                tv_link_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(Link)) {
                            // With no link, the ad picture is opened full screen instead.
                            startActivity(new Intent(PersonalVideoPageActivity.this, ImageViewActivity.class).putExtra("url", list.get(position).getAd_picture()));
                            return;
                        }
                        Tools.getInstance().openWeb(PersonalVideoPageActivity.this, Link);
                    }
                });

                checkShow(rl_link, img_link, mCurrentPosition);
                TXLog.i("TXLivePlayer", "滑动后，让之前的播放器暂停，mTXVodPlayer = " + mTXVodPlayer);
                // Rewinds and pauses the player held in mTXVodPlayer; transformPage resumes the
                // new page's player once that page comes to rest.
                if (mTXVodPlayer != null) {
                    mTXVodPlayer.seek(0);
                    mTXVodPlayer.pause();
                }
                // A newly selected page starts unpaused, so the timer counts again.
                isPause = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        verticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                TXLog.i("TXLivePlayer", "mVerticalViewPager, transformPage pisition = " + position + " mCurrentPosition" + mCurrentPosition);
                // Only a page exactly at rest in the centre is handled; pages in motion or at the
                // sides have nonzero positions.
                if (position != 0) {
                    return;
                }
                ViewGroup vg = (ViewGroup) view;
                coverImageView = (ImageView) vg.findViewById(R.id.player_iv_cover);
                coverImageView.setVisibility(View.GONE);
                mTXCloudVideoView = (TXCloudVideoView) vg.findViewById(R.id.player_cloud_view);
                // Looked up by mCurrentPosition rather than by this view; if nothing is recorded
                // there, the current player stays as it was.
                PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(mCurrentPosition);
                if (playerInfo != null) {
                    playerInfo.txVodPlayer.resume();
                    mTXVodPlayer = playerInfo.txVodPlayer;
                    // Points the call listener at the new current player.
                    mPhoneListener.mPlayer = new WeakReference<TXVodPlayer>(mTXVodPlayer);
                }
            }
        });
        verticalViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        // Jumps to the start item 100 ms later, after the adapter has been attached.
        Tools.delayToDo(100, new OnSimpleListener() {
            @Override
            public void doSomething() {
                initPlayerSDK();
            }
        });
    }

    /**
     * 初始化数据
     */

    private void initDatas() {
        mPagerAdapter = new MyPagerAdapter(this);
        mDownloadProgressDialog = new ProgressDialog(this);
        // getCount reads this list, so it must be set before the adapter is attached.
        list = (List<UserWorksRes.DataBean.ListBean>) getIntent().getSerializableExtra("list");
        uid = getIntent().getStringExtra("uid");
        // Both extras must be decimal strings; Integer.parseInt throws on null or on any other
        // text.
        mInitTCLiveInfoPosition = Integer.parseInt(getIntent().getStringExtra("position"));
        page = Integer.parseInt(getIntent().getStringExtra("page"));
    }

    private void getUserworks() {
        if (haveMore) {
            // The same map carries this user's id and the page being requested.
            mapuserWorks.put("suid", uid);
            mapuserWorks.put("page", page);
            RxHttpUtils.createApi(Api.class)
                    .userworks(mapuserWorks)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String data, String msg) {
                            // Clearing the flag lets onPageScrolled ask for the next page.
                            loading = false;
                            UserWorksRes res = HTTPUtils.getGson().fromJson(data, UserWorksRes.class);
                            // A first-page response replaces the list; later pages append to it.
                            // An empty page sets haveMore to false, which stops all further
                            // requests. On an error the list stays and page goes back, so the
                            // failed page is asked for again.
                            if (page == 1) {
                                list.clear();
                            }
                            if (res.getData().getList().size() > 0) {
                                haveMore = true;
                                list.addAll(res.getData().getList());
                                // Makes the pager build pages for the new items.
                                mPagerAdapter.notifyDataSetChanged();
                            } else {
                                haveMore = false;
                            }
                        }

                        @Override
                        protected void onError(String errorMsg) {
                            loading = false;
                            page--;
                        }
                    });
        }
    }

    private void initPlayerSDK() {
        // Moves to the tapped video; called 100 ms after initViews sets the adapter.
        verticalViewPager.setCurrentItem(mInitTCLiveInfoPosition);
    }

    private void initPhoneListener() {
        if (mPhoneListener == null) {
            // The listener holds the player only weakly, so registering it with the system
            // telephony service does not keep a player alive. No player exists yet: transformPage
            // hands it each player that becomes current.
            mPhoneListener = new TXPhoneStateListener(mTXVodPlayer);
        }
        // Listens for call state only; onDestroy unregisters with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the view and the current player; other pages' players are left as they are.
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        // No seconds are counted while the screen is away; onResume starts a new timer.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every player the adapter still holds and empties its list.
        mPagerAdapter.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        // Removes every pending post on mHandler, not only the timer.
        mHandler.removeCallbacksAndMessages(null);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
        stopPlay(true);
        mTXVodPlayer = null;
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
            // Unregisters the call listener before dropping it.
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            mPhoneListener = null;
        }
    }

    /**
     * Stops the current player, passing on whether its last frame is cleared; does nothing when
     * there is no current player.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(clearLastFrame);
        }
    }

    /**
     * Overrides the base class's back-key hook with an empty body.
     */
    @Override
    protected void onBackKeyDown() {

    }

    /**
     * Called on any player's end event; it resumes the current player, not necessarily the one
     * that ended, which makes the current video loop.
     */
    private void restartPlay() {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    /**
     * Mutes the player while a call rings or is active and unmutes it when the line is idle; the
     * weak reference may be empty, so each branch checks for null.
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
            // Call states other than idle, off-hook and ringing are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    if (player != null) {
                        player.setMute(false);
                    }
                }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING: {
                    if (player != null) {
                        player.setMute(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * 分页加载UI适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        private Context context;

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * One entry for each built page, added in instantiatePlayerInfo and removed by position in
         * destroyPlayerInfo.
         */
        ArrayList<PlayerInfo> playerInfoList = new ArrayList<PlayerInfo>();

        /**
         * Builds a player for list item pos with autoplay off, so startPlay in instantiateItem
         * only loads the video and playback waits for a resume; pos must be a valid index into
         * list.
         */
        protected PlayerInfo instantiatePlayerInfo(int pos) {
            TXCLog.d("TXLivePlayer", "instantiatePlayerInfo " + pos);
            PlayerInfo playerInfo = new PlayerInfo();
            TXVodPlayer txVodPlayer = new TXVodPlayer(PersonalVideoPageActivity.this);
            txVodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                    if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                        //接收到了新的分辨率,这里指画面的宽高
                        player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                        // Width above height counts as landscape and keeps its aspect ratio; for
                        // example, 1280 by 720 is fitted, while 720 by 1280 fills the screen.
                        if (param.getInt(TXLiveConstants.EVT_PARAM1) > param.getInt(TXLiveConstants.EVT_PARAM2)) {//横屏
                            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                        } else {
                            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);//画面填充
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        // 循环播放
                        restartPlay();
                    } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                        // Marks the first frame so that a later PLAY_BEGIN event can hide the
                        // cover.
                        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
                        if (playerInfo != null) {
                            playerInfo.isBegin = true;
                        }

                        // Only the current player may hide the shared cover.
                        if (mTXVodPlayer == player) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event I FRAME, player = " + player);
                            coverImageView.setVisibility(View.GONE);
                            TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                        // A prepared player starts only if it is current; players of neighbouring
                        // pages stay loaded but paused.
                        if (mTXVodPlayer == player) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + player);
                            mTXVodPlayer.resume();
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        PlayerInfo playerInfo = mPagerAdapter.findPlayerInfo(player);
                        if (playerInfo != null && playerInfo.isBegin) {
                            coverImageView.setVisibility(View.GONE);
                            TXCLog.i("TXLivePlayer", "onPlayEvent, event begin, cover remove");
                        }
                    } else if (event < 0) {
                        // 播放出错
                        if (player == mTXVodPlayer) {
                            TXLog.i("TXLivePlayer", "onPlayEvent, event prepared, player = " + player);

                            switch (event) {
                                default:
                                    break;
                            }

                        }

                        // The toast shows the event code for an error from any player, current or
                        // not.
                        Toasty.error(PersonalVideoPageActivity.this, "event:" + event).show();
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer player, Bundle status) {

                }
            });

            TXVodPlayConfig txVodPlayConfig = new TXVodPlayConfig();
            // All players share one cache folder under the external storage root, holding at most
            // 5 items.
            txVodPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/ygcache");
            txVodPlayConfig.setMaxCacheItems(5);
            txVodPlayer.setConfig(txVodPlayConfig);
            txVodPlayer.setAutoPlay(false);

            UserWorksRes.DataBean.ListBean playInfo = list.get(pos);
            playerInfo.playURL = playInfo.getVod_url();
            playerInfo.txVodPlayer = txVodPlayer;
            playerInfo.pos = pos;
            playerInfoList.add(playerInfo);
            return playerInfo;
        }

        protected void destroyPlayerInfo(int pos) {
            // Loops so that every entry for pos is stopped and removed, even if more than one was
            // recorded.
            while (true) {
                PlayerInfo playerInfo = findPlayerInfo(pos);
                if (playerInfo == null) {
                    break;
                } else {
                    playerInfo.txVodPlayer.stopPlay(true);
                    playerInfoList.remove(playerInfo);
                    TXCLog.d("TXLivePlayer", "destroyPlayerInfo " + pos);
                }
            }
        }

        /**
         * Linear search that returns the first entry for pos, or null.
         */
        public PlayerInfo findPlayerInfo(int pos) {
            PlayerInfo playerInfo;
            for (int i = 0; i < playerInfoList.size(); i++) {
                playerInfo = playerInfoList.get(i);
                if (playerInfo.pos == pos) {
                    return playerInfo;
                }
            }
            return null;
        }

        /**
         * Matches by reference and returns the first entry holding this player, or null.
         */
        public PlayerInfo findPlayerInfo(TXVodPlayer player) {
            PlayerInfo playerInfo;
            for (int i = 0; i < playerInfoList.size(); i++) {
                playerInfo = playerInfoList.get(i);
                if (playerInfo.txVodPlayer == player) {
                    return playerInfo;
                }
            }
            return null;
        }

        public void onDestroy() {
            // Stops each recorded player and clears its last frame before the list is emptied.
            for (PlayerInfo playerInfo : playerInfoList) {
                playerInfo.txVodPlayer.stopPlay(true);
            }
            playerInfoList.clear();
        }

        @Override
        public int getCount() {
            // Read from the list on each call, so items appended by getUserworks count after
            // notifyDataSetChanged.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page key is the inflated view itself, as returned by instantiateItem.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            TXCLog.i("TXLivePlayer", "MyPagerAdapter instantiateItem, position = " + position);
            final UserWorksRes.DataBean.ListBean item = list.get(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_player_content, null);
            // The id and tag both carry the position, and onPageSelected finds the page by that
            // tag.
            view.setId(position);
            view.setTag("myview" + position);
            TextView tv_link_go = view.findViewById(R.id.tv_link_go);
            tv_link_go.setVisibility(View.VISIBLE);
            ImageView coverImageView = view.findViewById(R.id.player_iv_cover);

            // The first item's cover starts hidden.
            if (position == 0) coverImageView.setVisibility(View.GONE);
            // Loads the item photo at full size, blurs it and posts the result to the cover view.
            Glide.with(context.getApplicationContext()).asBitmap().load(item.getPhoto())
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource == null) {
                                return;
                            }
                            Bitmap bitmap = Tools.blurBitmap(resource, context.getApplicationContext());
                            //将毛玻璃Bitmap设置到View上
                            coverImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    coverImageView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    });
            /**
             *简介
             */
            mCurrentTime = item.getDuration();
            tvdescruiption = (TextView) view.findViewById(R.id.tv_title);
            tvdescruiption.setText(item.getDescription());
            musicTv = (ScrollForeverTextView) view.findViewById(R.id.tv_music_info);
            img_header = (NiceImageView) view.findViewById(R.id.img_header);
            GlideUtils.loadImageView(PersonalVideoPageActivity.this, item.getAvatar(), img_header);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(item.getNickname());

            if (TextUtils.isEmpty(item.getMusic())) {
                musicTv.setVisibility(View.INVISIBLE);
            } else {
                musicTv.setVisibility(View.VISIBLE);
                musicTv.setText(item.getMusic());
            }

            // These fields end up pointing at the last page built, which may be an off-screen
            // neighbour rather than the visible page.
            rl_link = (RelativeLayout) view.findViewById(R.id.rl_link);
            taobaoId = item.getTaobao_id();
            mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.player_cloud_view);
            // Creates this page's player, attaches it to the page's video view and starts loading;
            // autoplay is off, so it waits to be resumed.
            PlayerInfo playerInfo = instantiatePlayerInfo(position);
            playerInfo.playerView = mTXCloudVideoView;
            playerInfo.txVodPlayer.setPlayerView(mTXCloudVideoView);
            playerInfo.txVodPlayer.startPlay(playerInfo.playURL);

            // A tap toggles pause on the current player, showing a pause image in this page's
            // cover while paused.
            mTXCloudVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPause) {
                        mTXVodPlayer.resume();
                        coverImageView.setVisibility(View.GONE);
                        isPause = false;
                    } else {
                        coverImageView.setVisibility(View.VISIBLE);
                        GlideUtils.loadImageView(PersonalVideoPageActivity.this, R.mipmap.bg_pause, coverImageView);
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
            // Stops and drops the page's player before its view is removed.
            destroyPlayerInfo(position);
            container.removeView((View) object);
        }
    }

    /**
     * 滑动展示链接
     */
    private void checkShow(RelativeLayout rl_link, NiceImageView img_link, int position) {
        // Without a keep time no overlay shows; both times are in seconds and are turned into ms,
        // so a show time of 3 and a keep time of 5 show it at 3000 ms and hide it 5000 ms after
        // that.
        if (TextUtils.isEmpty(list.get(position).getAd_keep_time())) {
            rl_link.setVisibility(View.GONE);
            return;
        }
        showLinkView(rl_link, img_link, list.get(position).getAd_picture(), Integer.parseInt(list.get(position).getAd_show_time()) * 1000, Integer.parseInt(list.get(position).getAd_keep_time()) * 1000);
    }

    /**
     * 展示链接
     */
    private void showLinkView(final RelativeLayout rl_link, final NiceImageView img_link, final String picrul, int time_show, final int time_close) {
        // The hide delay is only scheduled once the overlay has been shown, so it counts from that
        // moment.
        Tools.delayToDo(time_show, new OnSimpleListener() {
            @Override
            public void doSomething() {
                rl_link.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(PersonalVideoPageActivity.this, picrul, img_link);

                // Scales the overlay's children horizontally from 0 to full width over 500 ms,
                // each child starting half a duration after the previous one.
                ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1);
                animation.setDuration(500);
                LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
                controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                rl_link.setLayoutAnimation(controller);
                if (rl_link.getVisibility() != View.GONE) {
                    Tools.delayToDo(time_close, new OnSimpleListener() {
                        @Override
                        public void doSomething() {
                            rl_link.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 红包计时
     */
    private Runnable mRunnable;

    /**
     * Each run reschedules itself 1 s later before doing any work, so ticks go on even when
     * nothing is counted; only removing it from mHandler stops it.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            // Read from the current item on every tick, so a page change also changes which video
            // is credited.
            VideoCountLook = list.get(mCurrentPosition).getLookDuration();
            mCurrentTime = list.get(mCurrentPosition).getDuration();
            mHandler.postDelayed(this, 1000);
            if (isPause || list.size() <= 0) {
                // 视频暂停中或列表为空
            } else if (mCurrentTime != 0) {
                // Credits a second only while under the video's length in seconds; with a duration
                // of 15000, counts 0 to 14 are credited and 15 is the cap.
                if (VideoCountLook < mCurrentTime / 1000) {
                    VideoCount++;
                    VideoCountLook++;
                    list.get(mCurrentPosition).setLookDuration(VideoCountLook);
                    SharedPreferencesUtil.getInstance().setPrefInt("video_count", VideoCount);
                    Log.d("TXLivePlayer", "VideoCount:" + VideoCount);
                    if (VideoCount < getRedTime) {
                        try {
                            // The fill level is getPercent's result multiplied by 100.
                            int progress = Tools.getInstance().getPercent(VideoCount, getRedTime);
                            mWaveDrawable.setLevel(progress * 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A claim is sent only with a saved user token, and the count resets to 0
                        // before the request; without a token the count keeps rising and each
                        // credited second checks again.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getPrefString("usertoken", ""))) {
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
     * One page's player together with its URL, view and list position; isBegin is set when the
     * first video frame arrives.
     */
    class PlayerInfo {
        public TXVodPlayer txVodPlayer;
        public String playURL;
        public View playerView;
        public int pos;
        public int reviewstatus;
        public boolean isBegin;
    }
}
