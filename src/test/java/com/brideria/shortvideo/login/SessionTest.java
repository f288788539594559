/*
 * Covers WebViewActivity help pages, the settings screen, logout, and a token the server rejects.
 * web() builds and sets up WebViewActivity from an intent with the given extras. loadedUrl waits
 * for the WebView to receive a URL, because help addresses come from the server. clickRow taps a
 * row of a listview and returns the intent that tap started.
 */
package com.brideria.shortvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.home.HomeFragment;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.login.activity.RegisterActivity;
import com.brideria.shortvideo.my.MyFragment;
import com.brideria.shortvideo.my.activity.SettingsActivity;
import com.brideria.shortvideo.my.activity.WalletActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help pages, settings and logout, a token the server rejects. */
public class SessionTest extends AppTestBase {

    @Test
    public void agreementPageComesFromTheServer() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg.findViewById(R.id.tv_rule));
        WebViewActivity web = start(shadowOf(reg).getNextStartedActivity(), WebViewActivity.class);
        // The agreement page's title is shown at once, while its address arrives from the server.
        assertEquals("注册协议", textOf(web, R.id.tv_title));
        assertEquals(serverUrl() + "help/user", loadedUrl(web));
    }

    @Test
    public void urlExtraAndUnknownType() throws Exception {
        String about = serverUrl() + "help/about";
        // A "url" extra is loaded exactly as given.
        assertEquals(about, loadedUrl(web(new Intent().putExtra("url", about))));

        // An unknown type shows a toast and leaves the WebView without a URL.
        WebView view = web(new Intent().putExtra("type", "nope")).findViewById(R.id.web_view);
        waitFor(() -> "没有该类型的页面 type".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(view.getUrl());
    }

    @Test
    public void closedBeforeTheHelpAddressArrives() {
        // The activity is only created and then destroyed. The loading dialog shown for the help
        // address request must still close when the late answer arrives.
        Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("type", "user")).create().destroy();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing()); // the late answer is handled to its end
    }

    @Test
    public void settingsRowsAndLogoutReturnHome() {
        // User 2 logs in first, so the fifth tab opens My instead of LoginActivity.
        waitFor(loginOnScreen("13800000002", "abcdef")::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        // Pending fragment transactions are run so that the My fragment's views, including
        // img_more, exist before they are clicked.
        main.getSupportFragmentManager().executePendingTransactions();
        click(main.findViewById(R.id.img_more));
        Activity menu = start(shadowOf(main).getNextStartedActivity(), com.brideria.shortvideo.common.widget.SelectPicPopupWindow.class);
        // Row 5 of the popup menu opens the settings screen.
        Activity settings = start(clickRow(menu, 5), SettingsActivity.class);

        ListView rows = settings.findViewById(R.id.listview);
        assertEquals(2, rows.getAdapter().getCount());
        // Settings has two rows: row 1 shows the version "1.0", and row 0 opens the agreement page
        // with type "user".
        assertEquals("1.0", textOf(rows.getAdapter().getView(1, null, rows), R.id.content));
        Intent agreement = clickRow(settings, 0);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("user", agreement.getStringExtra("type"));

        click(settings.findViewById(R.id.tv_loginout));
        // Logout finishes settings at once and clears the stored token.
        assertTrue(settings.isFinishing());
        assertEquals("", pref("usertoken"));
        // After 600 ms the main screen shows Home and no longer shows My.
        idle(600);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof MyFragment && f.isVisible()));
        // With the session gone, the fifth tab leads to LoginActivity.
        click(main.findViewById(R.id.ll_main_btn_tab5));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectedTokenClearsLoginClosesAllAndOpensLogin() {
        SharedPreferencesUtil.getInstance().setPrefString("usertoken", "0123456789abcdef");
        SharedPreferencesUtil.getInstance().setPrefString("userid", "3");
        // MainActivity is opened first, so the test can check that the rejection also closes
        // screens already open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The wallet request is rejected, so every open screen finishes and both stored values are
        // cleared.
        waitFor(wallet::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals("", pref("usertoken"));
        assertEquals("", pref("userid"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Login is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private static Intent clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listview);
        // The row view is inflated and passed with its position so the list's click listener runs;
        // the started intent is then read from the activity's queue.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static WebViewActivity web(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
    }

    private static String loadedUrl(WebViewActivity web) {
        WebView view = web.findViewById(R.id.web_view);
        waitFor(() -> view.getUrl() != null);
        return view.getUrl();
    }
}
