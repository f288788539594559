/*
 * Exercises the My tab and another user's home page against the test server. openMyPage logs in,
 * builds MainActivity, opens tab 5 and waits for the works grid. It leaves host and main set so
 * tests can drive the lifecycle. The tests cover profile fields and the cover change through
 * gallery pick and crop. They also cover works paging on scroll that stops after an empty page,
 * long-press delete, a failed refresh, a profile answer after destroy, the more menu's targets and
 * navigation offers for an address. Tests that swap RxJava schedulers or handlers reset
 * RxJavaPlugins in finally.
 */
package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.amap.api.navi.AmapRouteActivity;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.widget.SelectPicPopupWindow;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.brideria.shortvideo.my.activity.AdvertisementActivity;
import com.brideria.shortvideo.my.activity.CertificationActivity;
import com.brideria.shortvideo.my.activity.EditProfileActivity;
import com.brideria.shortvideo.my.activity.InviteActivity;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.my.activity.PersonalVideoPageActivity;
import com.brideria.shortvideo.my.activity.RechargeVIPActivity;
import com.brideria.shortvideo.my.activity.SettingsActivity;
import com.brideria.shortvideo.my.activity.WalletActivity;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The My tab, works grid, delete and cover; another user's page; navigation; the more menu. */
public class MyPageTest extends MyTestBase {
    /**
     * Controller for the MainActivity built by openMyPage, kept so tests can pause, resume or
     * destroy it. Each call replaces it.
     */
    private ActivityController<MainActivity> host;
    private MainActivity main;

    private View openMyPage(String phone, String pwd) throws Exception {
        login(phone, pwd);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        // Runs the tab switch's fragment transaction now, so MyFragment and its view exist before
        // the lookup.
        main.getSupportFragmentManager().executePendingTransactions();
        // get throws if no MyFragment was added.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
        // Returns only once the first page of works has reached the grid.
        waitFor(() -> ((GridView) page.findViewById(R.id.grid_view)).getCount() > 0);
        return page;
    }

    @Test
    public void myPageShowsProfileAndWorksAndChangesCover() throws Exception {
        View page = openMyPage("13800000001", "123456");
        // textOf with several ids joins their texts with |, in the given order.
        assertEquals("小鹿|微信号:xiaolu01|签名  记录生活的每一刻|北京市朝阳区建国路88号|2030-12-31 到期|作品4", textOf(page,
                R.id.tv_nickname, R.id.tv_wx, R.id.tv_sign, R.id.tv_location, R.id.tv_vip_time, R.id.tv_works_number));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_vip).getVisibility());
        // Loading the profile stores invitecode, phone and vip in prefs.
        assertEquals("AB12CD 13800000001 1", pref("invitecode") + " " + pref("phone") + " " + pref("vip"));

        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(4, grid.getCount());
        grid.performItemClick(null, 1, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        // Class name and position extra are concatenated so one assert checks both, with position
        // 1 passed as the string "1".
        assertEquals(PersonalVideoPageActivity.class.getName() + 1, video.getComponent().getClassName() + video.getStringExtra("position"));

        click(page.findViewById(R.id.tv_edit)); // the editor sets the upload listener its own way
        Robolectric.buildActivity(EditProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause();
        // Pausing the editor and cycling host makes the My page the resumed screen again before
        // the cover is tapped.
        host.pause().resume();
        click(page.findViewById(R.id.img_top));
        // The cover dialog is the latest dialog holding R.id.rl. Tapping that row starts the
        // gallery pick for a result.
        click(lastDialog(d -> d.findViewById(R.id.rl) != null).findViewById(R.id.rl));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // inGallery registers the file with Gallery and returns its media-store content URI, as an
        // album pick would.
        Uri picked = inGallery("cover-picked");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // crop answers uCrop's request with new bytes and returns the input URI it was handed,
        // which must be the picked picture.
        assertEquals(picked, crop(main, "cover-cropped"));
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stored background must point to files/ plus the SHA-1 of the cropped bytes on the
        // test server.
        assertEquals(serverUrl() + "files/" + sha1("cover-cropped"), data(RxHttpUtils.createApi(Api.class)
                .userindex(Collections.singletonMap("suid", "1"))).get("background").getAsString());
    }

    @Test
    public void worksPageAtTheBottomStopAfterAnEmptyPageAndRefreshReloads() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // each request answers before the next step
        try {
            // User 4 gets four more works. The count below shows 作品7, so 3 plus 4.
            server.addVideos(4, 4);
            View page = openMyPage("13800000004", "654321");
            assertEquals("作品7", textOf(page, R.id.tv_works_number));
            assertEquals(0, sexIcon(page)); // sex 2: no icon
            assertEquals(View.GONE, page.findViewById(R.id.img_vip).getVisibility());
            GridView grid = page.findViewById(R.id.grid_view);
            SmartScrollView scroll = page.findViewById(R.id.scrollView);
            // A page holds six works: page 1 shows 6 and page 2 adds the seventh.
            assertEquals(6, grid.getCount());
            toBottom(scroll);
            assertEquals(7, grid.getCount());
            toBottom(scroll); // page 3 is empty: paging stops, even when pages 3-4 fill
            server.addVideos(4, 12);
            toBottom(scroll);
            assertEquals(7, grid.getCount());

            // Refresh reloads from page 1 and lets paging resume: the count is 19 (7 plus 12) and
            // the grid is back to 6.
            refresh(page.findViewById(R.id.refresh_layout));
            assertEquals("作品19", textOf(page, R.id.tv_works_number));
            assertEquals(6, grid.getCount());
            toBottom(scroll);
            // Two full pages give 12.
            assertEquals(12, grid.getCount());
            for (int i = 0; i < 3; i++) toBottom(scroll); // 18, 19, then an empty page stops paging
            server.addVideos(4, 1);
            host.pause().resume(); // a return to the tab reloads the works from page 1
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("作品20", textOf(page, R.id.tv_works_number));
            // The count is 20, but the grid again shows only page 1.
            assertEquals(6, grid.getCount());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void longPressDeletesThatWorkOnTheServer() throws Exception {
        View page = openMyPage("13800000003", "qwerty");
        assertEquals(View.GONE, page.findViewById(R.id.img_vip).getVisibility());
        assertEquals(R.mipmap.icon_my_male, sexIcon(page));
        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(3, grid.getCount());
        int id = ((UserWorksRes.DataBean.ListBean) grid.getItemAtPosition(1)).getId();
        // The long-press listener is called directly with a null view, for position 1.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        ArrayList<View> ok = new ArrayList<>();
        // Collects every view showing 确定 in the QMUIDialog's window.
        lastDialog(d -> d instanceof QMUIDialog).getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(ok.get(ok.size() - 1)); // the message before it also holds 确定
        // The grid drops the deleted work once the server answers, so position 1 then holds a
        // different work.
        waitFor(() -> grid.getCount() == 2);
        assertNotEquals(id, ((UserWorksRes.DataBean.ListBean) grid.getItemAtPosition(1)).getId());
        JsonObject works = data(RxHttpUtils.createApi(Api.class).userworks(Collections.singletonMap("suid", "3")));
        assertEquals(2, works.get("total").getAsInt());
        // The trailing comma keeps a longer id from matching: id 3 does not match "id":31,.
        assertFalse(works.toString().contains("\"id\":" + id + ","));
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndSaysWhy() throws Exception {
        SwipeRefreshLayout layout = openMyPage("13800000001", "123456").findViewById(R.id.refresh_layout);
        stopServer(); // no network
        // The spinner is set by hand so the test can see the failed request turn it off.
        layout.setRefreshing(true);
        refresh(layout);
        waitFor(() -> !layout.isRefreshing());
        // The server is running again before the assertion, so a failing assertion still leaves it
        // up for later tests.
        startServer();
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        openMyPage("13800000001", "123456");
        // The TestScheduler holds io work until triggerActions, so the profile request answers
        // only after the activity is destroyed.
        TestScheduler io = new TestScheduler();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // Errors RxJava cannot deliver go into crashes instead of the default handler, and the
        // list must stay empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            host.pause().resume(); // asks for the profile again
            host.pause().stop().destroy();
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void moreMenuOpensEachScreenAndCloses() {
        // The menu activity is built on its own. Its six rows must map, in order, to these
        // screens.
        SelectPicPopupWindow menu = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
        ListView rows = menu.findViewById(R.id.listview);
        Class<?>[] screens = {InviteActivity.class, RechargeVIPActivity.class, WalletActivity.class,
                AdvertisementActivity.class, CertificationActivity.class, SettingsActivity.class};
        assertEquals(screens.length, rows.getCount());
        // Row 3 is labelled 广告 and maps to AdvertisementActivity.
        assertEquals("广告", textOf(rows.getAdapter().getView(3, null, rows), R.id.tv_name));
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            // Each tap starts its screen and finishes the menu. getNextStartedActivity removes the
            // intent, so each pass sees only its own.
            assertTrue(menu.isFinishing());
        }
    }

    private static PersonalHomePageActivity open(String uid) {
        // seeuid chooses whose page opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class).putExtra("seeuid", uid);
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        // The page is returned only when both the works grid and the nickname are filled.
        waitFor(() -> ((GridView) page.findViewById(R.id.grid_view)).getCount() > 0
                && textOf(page, R.id.tv_nickname).length() > 0);
        return page;
    }

    @Test
    public void anotherUsersPageShowsHisProfileAndPagesHisWorks() {
        // User 2 gets three more works, making 作品7.
        server.addVideos(2, 3);
        PersonalHomePageActivity page = open("2");
        View root = page.getWindow().getDecorView();
        assertEquals("阿杰|上海市浦东新区世纪大道100号|作品7", textOf(root, R.id.tv_nickname, R.id.tv_location, R.id.tv_works_number));
        assertEquals(R.mipmap.icon_my_male, sexIcon(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_vip).getVisibility());

        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(6, grid.getCount());
        toBottom(page.findViewById(R.id.scrollView));
        waitFor(() -> grid.getCount() == 7);
        // Position 6 is the seventh work, loaded from page 2. The intent carries uid 2, position
        // 6, page 2 and the list of all 7 loaded works.
        grid.performItemClick(null, 6, 6);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonalVideoPageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2 6 2", video.getStringExtra("uid") + " " + video.getStringExtra("position") + " " + video.getStringExtra("page"));
        assertEquals(7, ((List<?>) video.getSerializableExtra("list")).size());
    }

    @Test
    public void knownAddressOffersGaodeBaiduAndAmapNavigation() {
        // User 3 has no address, so the page shows 未知 and a tap opens no dialog.
        PersonalHomePageActivity unknown = open("3");
        assertEquals("未知", textOf(unknown, R.id.tv_location));
        click(unknown.findViewById(R.id.tv_location));
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup(); // passes the stored agreement on to AMap
        PersonalHomePageActivity page = open("4");
        // With neither map client installed, the Gaode and Baidu rows only show a toast and start
        // nothing.
        assertEquals("请先安装高德地图客户端", navigate(page, R.id.tv_gd));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("请先安装百度地图客户端", navigate(page, R.id.tv_bd));

        // Adding the packages to the shadow PackageManager makes both clients look installed.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        navigate(page, R.id.tv_gd);
        Intent gaode = shadowOf(page).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        assertEquals("androidamap://route/plan/?sid=BGVIS1&dlat=23.132&dlon=113.327&dev=0&t=0", gaode.getDataString());
        navigate(page, R.id.tv_bd);
        String baidu = shadowOf(page).getNextStartedActivity().getDataString();
        // The Baidu URI's coordinates differ from Gaode's. The regex allows extra digits after the
        // shown decimals.
        assertTrue(baidu, baidu.matches("baidumap://map/direction\\?destination=latlng:23\\.137731\\d*,113\\.333534\\d*\\|name:&mode=driving&src=com\\.brideria\\.shortvideo"));
        navigate(page, R.id.tv_other); // AMap takes the call, then stops at its missing native core
        assertNull(shadowOf(page).getNextStartedActivity());
        // No 隐私合规校验失败 entry may appear in the navi log, so the agreement passed on by the
        // MainActivity built above reached AMap.
        assertTrue(ShadowLog.getLogsForTag("navi").stream().noneMatch(log -> log.msg.contains("隐私合规校验失败")));
        // AmapRouteActivity must resolve through the package manager.
        assertNotNull(page.getPackageManager().resolveActivity(new Intent(page, AmapRouteActivity.class), 0));
    }

    @Test
    public void addressWithoutCoordinatesOffersNoNavigation() throws Exception {
        login("13800000003", "qwerty");
        // As user 3, stores an address with no coordinates before either page opens.
        RxHttpUtils.createApi(Api.class).setuserinfo(Collections.singletonMap("address", "杭州市西湖区")).blockingFirst();
        View mine = openMyPage("13800000003", "qwerty").findViewById(R.id.tv_location);
        // User 3's own My page and the page another user sees must both show the address and open
        // no dialog on tap.
        for (View location : new View[]{mine, open("3").findViewById(R.id.tv_location)}) {
            assertEquals("杭州市西湖区", ((TextView) location).getText().toString());
            // The reset clears earlier dialogs, so getLatestDialog sees only what this tap opens.
            ShadowDialog.reset();
            click(location);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    private static int sexIcon(View root) {
        // getCompoundDrawables is ordered left, top, right, bottom, so index 2 is the icon right
        // of the nickname. With no icon this returns 0.
        Drawable icon = ((TextView) root.findViewById(R.id.tv_nickname)).getCompoundDrawables()[2];
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    /** Taps the address, then a row of the navigation sheet; answers the toast. */
    private static String navigate(Activity page, int row) {
        // The reset makes the returned toast come only from this tap. It is null if the tap shows
        // none.
        ShadowToast.reset();
        click(page.findViewById(R.id.tv_location));
        Dialog navi = lastDialog(d -> d.findViewById(row) != null);
        assertTrue(navi.isShowing());
        click(navi.findViewById(row));
        // Tapping a row must dismiss the sheet.
        assertFalse(navi.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }
}
