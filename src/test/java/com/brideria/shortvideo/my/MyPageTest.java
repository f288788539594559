package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.bean.UserWorksRes;
import com.brideria.shortvideo.common.widget.SelectPicPopupWindow;
import com.brideria.shortvideo.common.widget.SmartScrollView;
import com.brideria.shortvideo.my.activity.AdvertisementActivity;
import com.brideria.shortvideo.my.activity.CertificationActivity;
import com.brideria.shortvideo.my.activity.InviteActivity;
import com.brideria.shortvideo.my.activity.PersonalVideoPageActivity;
import com.brideria.shortvideo.my.activity.RechargeVIPActivity;
import com.brideria.shortvideo.my.activity.SettingsActivity;
import com.brideria.shortvideo.my.activity.WalletActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J9: the My tab, its works grid and the cover change. */
public class MyPageTest extends MyTestBase {
    private MainActivity main;

    private View openMyPage(String phone, String pwd) throws Exception {
        login(phone, pwd);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_main_btn_tab5));
        main.getSupportFragmentManager().executePendingTransactions();
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
        waitFor(() -> ((GridView) page.findViewById(R.id.grid_view)).getCount() > 0);
        return page;
    }

    @Test
    public void myPageShowsProfileAndWorksAndChangesCover() throws Exception {
        View page = openMyPage("13800000001", "123456");
        assertEquals("小鹿", textOf(page, R.id.tv_nickname));
        assertEquals("微信号:xiaolu01", textOf(page, R.id.tv_wx));
        assertEquals("签名  记录生活的每一刻", textOf(page, R.id.tv_sign));
        assertEquals("北京市朝阳区建国路88号", textOf(page, R.id.tv_location));
        click(page.findViewById(R.id.tv_location));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // J10's navigation dialog
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("2030-12-31 到期", textOf(page, R.id.tv_vip_time));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_vip).getVisibility());
        assertEquals("作品4", textOf(page, R.id.tv_works_number));
        assertEquals("AB12CD", SharedPreferencesUtil.getInstance().getPrefString("invitecode", ""));
        assertEquals("13800000001", SharedPreferencesUtil.getInstance().getPrefString("phone", ""));
        assertEquals("1", SharedPreferencesUtil.getInstance().getPrefString("vip", ""));

        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(4, grid.getCount());
        grid.performItemClick(null, 1, 1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalVideoPageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("position"));
        assertEquals(4, ((List<?>) video.getSerializableExtra("list")).size());

        click(page.findViewById(R.id.img_top));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = inGallery("cover-picked");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, crop(main, "cover-cropped"));
        waitFor(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String files = RuntimeEnvironment.getApplication().getString(R.string.server_url) + "files/";
        assertEquals(files + sha1("cover-cropped"), data(RxHttpUtils.createApi(Api.class)
                .userindex(Collections.singletonMap("suid", "1"))).get("background").getAsString());
    }

    @Test
    public void worksPageAtTheBottomStopAfterAnEmptyPageAndRefreshReloads() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // each request answers before the next step
        try {
            server.addVideos(4, 4);
            View page = openMyPage("13800000004", "654321");
            assertEquals("作品7", textOf(page, R.id.tv_works_number));
            assertNull(((TextView) page.findViewById(R.id.tv_nickname)).getCompoundDrawables()[2]); // sex 2: no icon
            assertEquals(View.GONE, page.findViewById(R.id.img_vip).getVisibility());
            GridView grid = page.findViewById(R.id.grid_view);
            SmartScrollView scroll = page.findViewById(R.id.scrollView);
            assertEquals(6, grid.getCount());
            toBottom(scroll);
            assertEquals(7, grid.getCount());
            toBottom(scroll); // page 3 is empty: paging stops, even when pages 3 and 4 fill later
            server.addVideos(4, 12);
            toBottom(scroll);
            assertEquals(7, grid.getCount());

            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.refresh_layout))).onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("作品19", textOf(page, R.id.tv_works_number));
            assertEquals(6, grid.getCount());
            toBottom(scroll);
            assertEquals(12, grid.getCount());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void longPressDeletesThatWorkOnTheServer() throws Exception {
        View page = openMyPage("13800000003", "qwerty");
        assertEquals(View.GONE, page.findViewById(R.id.img_vip).getVisibility());
        Drawable sex = ((TextView) page.findViewById(R.id.tv_nickname)).getCompoundDrawables()[2];
        assertEquals(R.mipmap.icon_my_male, shadowOf(sex).getCreatedFromResId());
        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(3, grid.getCount());
        int id = ((UserWorksRes.DataBean.ListBean) grid.getItemAtPosition(1)).getId();
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> grid.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertNotEquals(id, ((UserWorksRes.DataBean.ListBean) grid.getItemAtPosition(i)).getId());
        }
        JsonObject works = data(RxHttpUtils.createApi(Api.class).userworks(Collections.singletonMap("suid", "3")));
        assertEquals(2, works.get("total").getAsInt());
        assertFalse(works.toString().contains("\"id\":" + id + ","));
    }

    @Test
    public void moreMenuOpensEachScreenAndCloses() {
        SelectPicPopupWindow menu = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
        ListView rows = menu.findViewById(R.id.listview);
        Class<?>[] screens = {InviteActivity.class, RechargeVIPActivity.class, WalletActivity.class,
                AdvertisementActivity.class, CertificationActivity.class, SettingsActivity.class};
        String[] names = {"邀请好友", "VIP", "钱包", "广告", "实名认证", "设置"};
        assertEquals(screens.length, rows.getCount());
        for (int i = 0; i < screens.length; i++) {
            assertEquals(names[i], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_name)).getText());
            rows.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
    }
}
