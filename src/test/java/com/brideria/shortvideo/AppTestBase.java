package com.brideria.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import com.brideria.shortvideo.common.widget.SelectPicPopupWindow;
import com.brideria.shortvideo.common.widget.ServiceDialog;
import com.brideria.shortvideo.login.activity.LoginActivity;

import com.tencent.rtmp.TXVodPlayer;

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
        if (server == null) {
            server = StubServer.start(Uri.parse(serverUrl()).getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** The server's address, as res/values/config.xml names it. */
    protected static String serverUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.server_url);
    }

    /** The bytes the server answers for this URL. */
    protected static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The service agreement that MainActivity shows until it is agreed, or null. */
    protected static Dialog agreementDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ServiceDialog).findFirst().orElse(null);
    }

    /** The last shown dialog of this kind: Home's loading dialogs may open after it. */
    protected static Dialog lastDialog(Predicate<Dialog> kind) {
        return ShadowDialog.getShownDialogs().stream().filter(kind).reduce((a, b) -> b).get();
    }

    /** The texts of these views, joined by "|". */
    protected static String textOf(View root, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> ((TextView) root.findViewById(id)).getText()).collect(Collectors.joining("|"));
    }

    /** The same, in this screen. */
    protected static String textOf(Activity screen, int... ids) {
        return textOf(screen.getWindow().getDecorView(), ids);
    }

    /** Types this text into the screen's field. */
    protected static EditText text(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        edit.setText(text);
        return edit;
    }

    protected static String pref(String key) {
        return SharedPreferencesUtil.getInstance().getPrefString(key, "");
    }

    /** Sets up the screen this intent names, after checking that it is of this type (any type for null). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent, Class<T> type) {
        String name = intent.getComponent().getClassName();
        if (type != null) {
            assertEquals(type.getName(), name);
        }
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets up the screen this activity started last. */
    protected static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity(), null);
    }

    /** Opens an item of the More menu and starts the screen it asks for. */
    protected static Activity openFromMenu(int position) {
        SelectPicPopupWindow menu = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
        ((ListView) menu.findViewById(R.id.listview)).performItemClick(null, position, 0);
        return next(menu);
    }

    /** Logs in through LoginActivity's own fields and button. */
    protected static LoginActivity loginOnScreen(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        text(login, R.id.et_accounts, phone);
        text(login, R.id.et_pwd, pwd);
        click(login.findViewById(R.id.button_submit));
        return login;
    }

    /** Pulls to refresh: calls the listener the screen gave this layout, and idles. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and idles, so ButterKnife's debouncing lets the next click through. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the app's own login request and keeps what LoginActivity keeps. */
    protected static void login(String phone, String pwd) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", encrypted(pwd));
        loginRes res = HTTPUtils.getGson().fromJson(RxHttpUtils.createApi(Api.class).login(map).blockingFirst(), loginRes.class);
        SharedPreferencesUtil.getInstance().setPrefString("usertoken", res.getData().getToken());
        SharedPreferencesUtil.getInstance().setPrefString("userid", res.getData().getUid() + "");
    }

    /** The password as the login screens send it: RSA with TCConstants.publicKey, then encryptionPwd1. */
    protected static String encrypted(String pwd) throws Exception {
        return Tools.getInstance().encryptionPwd1(Tools.encrypt(Tools.loadPublicKey(TCConstants.publicKey), pwd.getBytes()));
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

    /** Whether the current page's player of this screen (its mTXVodPlayer) is muted. */
    protected static boolean muted(Object screen) throws Exception {
        Field player = screen.getClass().getDeclaredField("mTXVodPlayer");
        player.setAccessible(true);
        Field mute = TXVodPlayer.class.getDeclaredField("mute");
        mute.setAccessible(true);
        return mute.getBoolean(player.get(screen));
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
