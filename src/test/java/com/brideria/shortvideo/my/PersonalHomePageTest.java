package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.my.activity.PersonalVideoPageActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: another user's page and works; J10: navigation to the address that page shows. */
public class PersonalHomePageTest extends MyTestBase {

    private static PersonalHomePageActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class).putExtra("seeuid", uid);
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class, intent).setup().get();
        waitFor(() -> ((GridView) page.findViewById(R.id.grid_view)).getCount() > 0
                && textOf(page.getWindow().getDecorView(), R.id.tv_nickname).length() > 0);
        return page;
    }

    @Test
    public void anotherUsersPageShowsHisProfileAndPagesHisWorks() {
        server.addVideos(2, 3);
        PersonalHomePageActivity page = open("2");
        View root = page.getWindow().getDecorView();
        assertEquals("阿杰", textOf(root, R.id.tv_nickname));
        Drawable sex = ((TextView) root.findViewById(R.id.tv_nickname)).getCompoundDrawables()[2];
        assertEquals(R.mipmap.icon_my_male, shadowOf(sex).getCreatedFromResId());
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_vip).getVisibility());
        assertEquals("2030-06-30 到期", textOf(root, R.id.tv_vip_time));
        assertEquals("微信号:ajie_2", textOf(root, R.id.tv_wx));
        assertEquals("签名  好吃的都在这里", textOf(root, R.id.tv_sign));
        assertEquals("上海市浦东新区世纪大道100号", textOf(root, R.id.tv_location));
        assertEquals("作品7", textOf(root, R.id.tv_works_number));

        GridView grid = page.findViewById(R.id.grid_view);
        assertEquals(6, grid.getCount());
        toBottom(page.findViewById(R.id.scrollView));
        waitFor(() -> grid.getCount() == 7);
        grid.performItemClick(null, 6, 6);
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonalVideoPageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("uid"));
        assertEquals("6", video.getStringExtra("position"));
        assertEquals("2", video.getStringExtra("page"));
        assertEquals(7, ((List<?>) video.getSerializableExtra("list")).size());
    }

    @Test
    public void knownAddressOffersGaodeBaiduAndAmapNavigation() {
        PersonalHomePageActivity unknown = open("3");
        assertEquals("未知", textOf(unknown.getWindow().getDecorView(), R.id.tv_location));
        click(unknown.findViewById(R.id.tv_location));
        assertNull(ShadowDialog.getLatestDialog());

        PersonalHomePageActivity page = open("4");
        assertEquals("请先安装高德地图客户端", navigate(page, R.id.tv_gd));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("请先安装百度地图客户端", navigate(page, R.id.tv_bd));
        assertNull(shadowOf(page).getNextStartedActivity());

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
        assertTrue(baidu, baidu.matches("baidumap://map/direction\\?destination=latlng:23\\.1\\d+,113\\.3\\d+\\|name:&mode=driving&src=com\\.brideria\\.shortvideo"));
        navigate(page, R.id.tv_other); // the AMap navi page needs its native core: it starts nothing here
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Taps the address, then a row of the navigation sheet; answers the last toast. */
    private static String navigate(Activity page, int row) {
        ShadowToast.reset();
        click(page.findViewById(R.id.tv_location));
        Dialog navi = ShadowDialog.getLatestDialog();
        assertTrue(navi.isShowing());
        click(navi.findViewById(row));
        assertFalse(navi.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }
}
