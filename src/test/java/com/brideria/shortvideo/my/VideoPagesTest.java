/*
 * Opens the vertical video pager from a user's works grid and from search results, and checks the
 * starting position, paging, muting while a call rings, the delayed ad panel and the red packet
 * counter. Each test builds the list screen, taps an item and builds the pager from the intent the
 * list started, because Robolectric only records that start. Pages are found by the tag "myview"
 * followed by their position. Timed behaviour such as the 3 s ad delay and the per-second counting
 * is driven with idle calls. The test that stops the server starts it again before it goes on.
 */
package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.SearchResultRes;
import com.brideria.shortvideo.common.utils.SharedPreferencesUtil;
import com.brideria.shortvideo.home.activity.SearchActivity;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.my.activity.PersonalVideoPageActivity;
import com.brideria.shortvideo.my.activity.SearchVideoPageActivity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.function.IntSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A user's works and search results as video pages. */
public class VideoPagesTest extends AppTestBase {

    @Test
    public void worksOpenAtTheTappedVideoWithTheFeedsPageBehaviour() throws Exception {
        // seeuid selects whose works the profile lists; user 1 has four.
        PersonalHomePageActivity profile = Robolectric.buildActivity(PersonalHomePageActivity.class,
                new Intent().putExtra("seeuid", "1")).setup().get();
        GridView works = profile.findViewById(R.id.grid_view);
        waitFor(() -> works.getCount() == 4); // videos 13, 9, 5, 1
        // Tapping position 2 must open the pager at index 2.
        works.performItemClick(null, 2, 0);
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<PersonalVideoPageActivity> c = Robolectric.buildActivity(PersonalVideoPageActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        Activity screen = c.get();
        VerticalViewPager pager = screen.findViewById(R.id.vertical_view_pager);
        // Gives the pager time to settle on its starting page before it is read.
        idle(200);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("周末在家做手工", textOf(pager.findViewWithTag("myview2"), R.id.tv_title));
        shadowOf(screen.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(muted(screen)); // the current video is muted while a call rings

        // The last video asks userworks for page 2, which is empty; its ad panel shows after 3 s.
        pager.setCurrentItem(3, false);
        View page = pager.findViewWithTag("myview3");
        // 3500 ms passes the 3 s delay before the ad panel shows.
        idle(3500);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_link).getVisibility());
        click(page.findViewById(R.id.tv_link_go));
        // The ad's button opens the help/advert page of the test server as a data Uri.
        assertEquals(serverUrl() + "help/advert", shadowOf(screen).getNextStartedActivity().getDataString());
        ImageView packet = screen.findViewById(R.id.img_red_packet);
        waitFor(() -> { idle(100); return packet.getDrawable().getLevel() > 0; }); // counting once the rule has come
        // The counter's current level is the baseline that must rise while offline.
        int level = packet.getDrawable().getLevel();
        // Back on the screen with the network gone, seconds still count against the known rule.
        stopServer(); // no network
        c.pause().resume();
        waitFor(() -> packet.getDrawable().getLevel() > level);
        startServer();
        // Tapping the player view makes the cover image visible.
        click(page.findViewById(R.id.player_cloud_view));
        assertEquals(View.VISIBLE, page.findViewById(R.id.player_iv_cover).getVisibility());
    }

    @Test
    public void worksPageAsksOnceForTheNextPage() throws Exception {
        server.addVideos(3, 10); // 13 works: pages of 6, 6 and 1
        PersonalHomePageActivity profile = Robolectric.buildActivity(PersonalHomePageActivity.class,
                new Intent().putExtra("seeuid", "3")).setup().get();
        GridView works = profile.findViewById(R.id.grid_view);
        waitFor(() -> works.getCount() == 6);
        // Position 4 lies within the first page of 6.
        works.performItemClick(null, 4, 0);
        VerticalViewPager pager = Robolectric.buildActivity(PersonalVideoPageActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get().findViewById(R.id.vertical_view_pager);
        idle(200);
        // Index 5 is the last video of the first page, which asks for page 2.
        pager.setCurrentItem(5, false);
        drag(pager); // more scroll callbacks on the last video while page 2 loads
        // The sleep gives any duplicate answer time to arrive, and idle(0) runs whatever it
        // posted; exactly 12 then shows that page 2 was added once.
        waitFor(() -> pager.getAdapter().getCount() >= 12);
        Thread.sleep(500); // time for any further answer
        idle(0);
        assertEquals(12, pager.getAdapter().getCount());
        // The last video of page 2 asks for page 3, which holds one work.
        pager.setCurrentItem(11, false);
        waitFor(() -> pager.getAdapter().getCount() == 13);
    }

    @Test
    public void searchResultsOpenAtTheTappedVideoAndLoadFurtherPages() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("-"); // in 9 videos' music
        click(search.findViewById(R.id.tv_search));
        ListView videos = search.findViewById(R.id.lv_video);
        // The first page of results holds 6 of the 9 matches.
        waitFor(() -> videos.getCount() == 6);
        videos.performItemClick(null, 4, 0);
        ActivityController<SearchVideoPageActivity> c = Robolectric.buildActivity(SearchVideoPageActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        Activity screen = c.get();
        VerticalViewPager pager = screen.findViewById(R.id.vertical_view_pager);
        idle(200);
        assertEquals(4, pager.getCurrentItem());
        // The pager page must show the same description and nickname as the list item tapped.
        SearchResultRes.DataBean.VideoListBean item = (SearchResultRes.DataBean.VideoListBean) videos.getItemAtPosition(4);
        assertEquals(item.getDescription(), textOf(pager.findViewWithTag("myview4"), R.id.tv_title));
        assertEquals(item.getNickname(), textOf(pager.findViewWithTag("myview4"), R.id.tv_name));
        shadowOf(screen.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(muted(screen)); // the current video is muted while a call rings

        // The server's request count before paging; paging to the end must add exactly one.
        long requests = requests();
        pager.setCurrentItem(5, false);
        drag(pager);
        // Done when all 9 results are loaded and the loading dialog has closed.
        waitFor(() -> pager.getAdapter().getCount() == 9 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests + 1, requests());
        // Loading more keeps the pager on the video it was showing.
        assertEquals(5, pager.getCurrentItem());
        // The last of the 9 adds nothing more.
        pager.setCurrentItem(8, false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(9, pager.getAdapter().getCount());

        ImageView packet = screen.findViewById(R.id.img_red_packet);
        // Three seconds on the screen are enough for the counter to start.
        idle(3000);
        assertTrue(packet.getDrawable().getLevel() > 0);

        // Nothing counts while the screen is away; back on it, each second counts once.
        IntSupplier seconds = () -> SharedPreferencesUtil.getInstance().getPrefInt("video_count", 0);
        int counted = seconds.getAsInt();
        c.pause();
        // Three seconds paused leave the count unchanged.
        idle(3000);
        assertEquals(counted, seconds.getAsInt());
        c.resume();
        waitFor(() -> seconds.getAsInt() > counted);
        idle(3000);
        // After resume the wait sees the first new second, say counted 5 becoming 6, and three
        // more seconds of idling reach 9, which is counted + 4.
        assertEquals(counted + 4, seconds.getAsInt());
    }

    /** Drags the pager past its current page, as a finger would. */
    private static void drag(VerticalViewPager pager) {
        // Two upward moves of 20 px and a release give the pager the scroll callbacks a finger
        // would.
        pager.beginFakeDrag();
        pager.fakeDragBy(-20);
        pager.fakeDragBy(-20);
        pager.endFakeDrag();
    }
}
