package com.brideria.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import android.widget.AbsListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.bean.loginRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.common.utils.TCConstants;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.LoadMoreListView;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import com.brideria.shortvideo.home.HomeFragment;

import stubserver.StubServer;

/**
 * Starts the stub server (once per class) on the port that res/values/config.xml names, and idles the main looper
 * while requests run on the io thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        HomeFragment.isFristIn = true; // a static that a new process starts with; tests share one JVM
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
            server = StubServer.start(Uri.parse(url).getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Clicks and idles, so ButterKnife's debouncing lets the next click through. */
    protected static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the app's own login request and keeps what LoginActivity keeps. */
    protected static void login(String phone, String pwd) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes())));
        loginRes res = HTTPUtils.getGson().fromJson(RxHttpUtils.createApi(Api.class).login(map).blockingFirst(), loginRes.class);
        SharedPreferencesUtil.getInstance().setPrefString("usertoken", res.getData().getToken());
        SharedPreferencesUtil.getInstance().setPrefString("userid", res.getData().getUid() + "");
    }

    /** Each request shows a LoadingDialog while it runs. */
    protected static long requests() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).count();
    }

    /** Scrolls to the list's last row, where it asks for the next page. */
    protected static void scrollToEnd(LoadMoreListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds; fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long wallEnd = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > wallEnd) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
