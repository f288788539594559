/*
 * Exercises the app's ranking tab under Robolectric against the test server that AppTestBase
 * drives. Each test builds a MainActivity, opens the tab through openRanking and waits for the
 * four seed rows before it checks anything. The tests cover row order and contents, the profile
 * intent a row click starts, paging that stops after an empty page, and a failed page being asked
 * for again. Server data is changed through the Api interface from RxHttpUtils. The last test
 * restarts the server so that later tests see the seed rows again.
 */
package com.brideria.shortvideo.ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.widget.LoadMoreListView;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Ranking by light, banner, refresh, paging end, a row opens the profile. */
public class RankingListTest extends AppTestBase {

    @Test
    public void rankingTabListsByLightAndOpensProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoadMoreListView list = openRanking(main);
        assertEquals("小鹿 阿杰 旅行的猫 美食日记", names(list));
        waitFor(() -> ((ImageView) main.findViewById(R.id.img)).getDrawable() != null);

        // Position 1 is the second row, 阿杰, whose user id the following lines expect in the seeuid
        // extra.
        list.performItemClick(null, 1, 0);
        // Robolectric only records the intent the click started, so the test reads it here instead
        // of looking for a running activity.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("seeuid"));

        // 美食日记 earns 60 light and passes 旅行的猫; pulling down reloads the first page.
        login("13800000004", "654321");
        // Six calls at 10 light each make the 60 named above. Each blockingFirst waits for the
        // server's answer, so the refresh sees all six.
        for (int i = 0; i < 6; i++) {
            RxHttpUtils.createApi(Api.class).videoredpack(Collections.singletonMap("type", "1")).blockingFirst();
        }
        refresh(main.findViewById(R.id.refresh_layout));
        // The reload is asynchronous, so the test polls until the new order appears.
        waitFor(() -> names(list).equals("小鹿 阿杰 美食日记 旅行的猫"));
    }

    /**
     * Builds a fresh row for each position through the adapter, so rows that are off screen count
     * too. Names are joined by single spaces, for example "小鹿 阿杰 旅行的猫 美食日记".
     */
    private static String names(LoadMoreListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            s.append(i > 0 ? " " : "").append(textOf(list.getAdapter().getView(i, null, list), R.id.tv_name));
        }
        return s.toString();
    }

    /** The first three rows show a medal image, the rest their number, also in a reused row. */
    @Test
    public void rankPositions() {
        LoadMoreListView list = openRanking(Robolectric.buildActivity(MainActivity.class).setup().get());
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.tv_position).getVisibility());
        assertEquals(View.GONE, fourth.findViewById(R.id.img_position).getVisibility());
        assertEquals("4", textOf(fourth, R.id.tv_position));
        // Row 0 is built from the fourth row's view, so these checks pass only if the adapter
        // resets both position views when it reuses a row.
        View first = list.getAdapter().getView(0, fourth, list);
        assertEquals(View.GONE, first.findViewById(R.id.tv_position).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_position).getVisibility());
        // These are the top row's seed values: 320 light with the 火值 suffix, and a price after ￥
        // with two decimals.
        assertEquals("320火值", textOf(first, R.id.tv_light));
        assertEquals("￥12.50", textOf(first, R.id.tv_price));
    }

    /** An empty later page ends paging: reaching the end again asks the server nothing. */
    @Test
    public void pagingStopsAtEmptyPage() {
        LoadMoreListView list = openRanking(Robolectric.buildActivity(MainActivity.class).setup().get());
        long before = requests();
        scrollToEnd(list);
        // Exactly one request, for page 2, has to finish and close its dialog before the further
        // scrolls, or they could overlap it.
        waitFor(() -> requests() == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
        scrollToEnd(list);
        scrollToEnd(list);
        // The two extra scrolls sent no request, and the empty page added no rows.
        assertEquals(before + 1, requests());
        assertEquals(4, list.getCount());
    }

    /** Leaving while the list loads; a failed later page is asked for again. */
    @Test
    public void leavingWhileLoadingAndFailedPageAskedAgain() throws Exception {
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().findViewById(R.id.ll_main_btn_tab4).performClick();
        left.get().getSupportFragmentManager().executePendingTransactions(); // the list is asked for
        // The activity is torn down while its first request is still running; the next line waits
        // for that request's dialog to close.
        left.pause().stop().destroy();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        LoadMoreListView list = openRanking(Robolectric.buildActivity(MainActivity.class).setup().get());
        // With the server down, the page 2 request fails.
        stopServer();
        scrollToEnd(list); // page 2 fails
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        startServer();
        for (int i = 5; i <= 7; i++) { // seven users: page 2 holds the seventh
            String phone = "1380000000" + i;
            // The test asks for an SMS code and then reads that code back from the test server to
            // register.
            RxHttpUtils.createApi(Api.class).getcode(Collections.singletonMap("phone", phone)).blockingFirst();
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("code", server.smsCode(phone));
            map.put("password", encrypted("123456"));
            map.put("invite_code", "AB12CD");
            RxHttpUtils.createApi(Api.class).register(map).blockingFirst();
        }
        scrollToEnd(list);
        // Five rows are the four seed users plus the seventh. They show that the failed page 2 was
        // asked for again rather than treated as the end.
        waitFor(() -> list.getCount() == 5);
        stopServer(); // back to the seed data
        startServer();
    }

    private static LoadMoreListView openRanking(MainActivity main) {
        // Pending fragment transactions are run so that the tab's views are attached before
        // findViewById looks for the list.
        click(main.findViewById(R.id.ll_main_btn_tab4));
        main.getSupportFragmentManager().executePendingTransactions();
        LoadMoreListView list = main.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 4);
        return list;
    }
}
