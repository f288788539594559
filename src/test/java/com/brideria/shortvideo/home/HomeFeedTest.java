/*
 * Drives the Home screen of MainActivity against the stub server. Each test first calls openHome,
 * which accepts the agreement dialog and waits for the vertical pager to fill. It then picks a
 * category, moves the pager, or advances the main looper with idle to reach timed states such as
 * the ad panel and the red packet. Pages are found by their "myview" plus position tag. Started
 * screens are read one at a time from the shadow activity's queue, so each next or opened call
 * consumes one intent.
 */
package com.brideria.shortvideo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.videopreview.TCVideoView;
import com.brideria.shortvideo.home.activity.SearchActivity;
import com.brideria.shortvideo.login.activity.LoginActivity;
import com.brideria.shortvideo.my.activity.AdvertisementActivity;
import com.brideria.shortvideo.my.activity.ImageViewActivity;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Home feed, red packet, ad screen, ad picture; paging and watch-count rules. */
public class HomeFeedTest extends AppTestBase {
    /**
     * Kept so a test can recreate or destroy the activity that openHome built; openHome replaces
     * it together with home and pager.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity home;
    private VerticalViewPager pager;

    @Test
    public void feedShowsCategoriesPagesAdPanelAndOpensScreens() throws Exception {
        openHome();
        assertTrue(selected(0));
        chooseCategory(1, 3); // 搞笑, newest first: videos 12, 8, 1
        assertTrue(selected(1) && !selected(0));
        View page = page(0);
        assertEquals("教你三秒钟逗笑朋友", textOf(page, R.id.tv_title));
        assertEquals("搞怪音效", textOf(page, R.id.tv_music_info));
        assertEquals("美食日记", textOf(page, R.id.tv_name));
        ImageView cover = page.findViewById(R.id.player_iv_cover);
        // The cover and the avatar images arrive asynchronously, so the test polls for both
        // drawables instead of asserting at once.
        waitFor(() -> cover.getDrawable() != null && ((ImageView) page.findViewById(R.id.img_header)).getDrawable() != null);

        TelephonyManager phone = home.getSystemService(TelephonyManager.class);
        // A ringing call must mute the player of the first fragment in the support fragment
        // manager, and an idle call must restore the sound.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Object fragment = home.getSupportFragmentManager().getFragments().get(0);
        assertTrue(muted(fragment));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(muted(fragment));

        View video = page.findViewById(R.id.player_cloud_view);
        assertTrue(video instanceof TCVideoView);
        // The first tap pauses playback and shows the cover again; the second resumes and hides
        // it.
        click(video);
        assertEquals(View.VISIBLE, cover.getVisibility());
        click(video);
        assertEquals(View.GONE, cover.getVisibility());

        // The server's ad_show_time 4 s, ad_keep_time 6 s.
        View link = page.findViewById(R.id.rl_link);
        // At 3.5 s the panel is still hidden; one more second reaches 4.5 s, past the 4 s show
        // time.
        idle(3500);
        assertEquals(View.GONE, link.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, link.getVisibility());
        click(page.findViewById(R.id.tv_link_go));
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The link is handed to an outside viewer through ACTION_VIEW with the server's about page
        // as data.
        assertEquals(serverUrl() + "help/about", web.getDataString());
        // At 10.5 s the panel has outlived 4 s plus its 6 s keep time, so it must be gone.
        idle(6000);
        assertEquals(View.GONE, link.getVisibility());

        click(page.findViewById(R.id.img_header));
        // The avatar opens the author's profile, passing the author's id 4 as "seeuid".
        assertEquals("4", opened(PersonalHomePageActivity.class).getStringExtra("seeuid"));
        click(home.findViewById(R.id.img_search));
        opened(SearchActivity.class);
        // Without a login the ad button leads to LoginActivity; the logged-in case is tested
        // separately.
        click(home.findViewById(R.id.img_step));
        opened(LoginActivity.class);
    }

    @Test
    public void pagingSendsRuleBackAndStopsAfterEmptyPage() {
        openHome(); // 推荐: 14 videos, 6 a page
        // Item 4 of the first 6 asks for the second page, giving 12; item 10 of 12 asks for the
        // rest, giving 14.
        pager.setCurrentItem(4, false);
        waitFor(() -> pager.getAdapter().getCount() == 12);
        pager.setCurrentItem(10, false);
        waitFor(() -> pager.getAdapter().getCount() == 14);
        // Item 12 of 14 asks once more; that answer is empty, so exactly one request is added.
        long before = requests();
        pager.setCurrentItem(12, false);
        waitFor(() -> requests() == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
        // After the empty page, moving near the end again must not send another request.
        pager.setCurrentItem(13, false);
        pager.setCurrentItem(12, false);
        assertEquals(before + 1, requests());
        Set<String> titles = new HashSet<>();
        // Visiting every position and collecting titles proves that the three pages hold 14
        // different videos, with none repeated.
        for (int i = 0; i < 14; i++) {
            pager.setCurrentItem(i, false);
            titles.add(textOf(page(i), R.id.tv_title));
        }
        assertEquals(14, titles.size());

        // A new category pages again although the last one ran out.
        chooseCategory(1, 3);
        chooseCategory(0, 6);
        // Back in category 0, only its first 6 videos are loaded again, so item 4 once more
        // fetches the second page.
        pager.setCurrentItem(4, false);
        waitFor(() -> pager.getAdapter().getCount() == 12);
    }

    @Test
    public void watchingFillsWaveAndClaimsRedPacketIntoWallet() throws Exception {
        login("13800000003", "qwerty"); // balance 0.00
        openHome();
        chooseCategory(1, 3); // video 12 lasts 15 s; the server's rule: 15 s of watching pays 0.10
        ImageView packet = home.findViewById(R.id.img_red_packet);
        // After 5 of 15 seconds, the packet drawable level is part way between 0 and the full
        // 10000.
        idle(5000);
        int level = packet.getDrawable().getLevel();
        assertTrue(level > 0 && level < 10000);
        // 16 s in total passes the 15 s mark, so the claim is sent and its amount is shown.
        idle(11000);
        TextView amount = home.findViewById(R.id.tv_nb);
        waitFor(() -> "0.10".equals(amount.getText().toString()));
        idle(500);
        assertEquals(View.VISIBLE, amount.getVisibility());
        // getGlobalVisibleRect is true only while part of the view is on screen, so the floating
        // amount has not moved out of sight.
        assertTrue(amount.getGlobalVisibleRect(new Rect())); // floated up, still shown
        assertEquals(1, packet.getDrawable().getLevel());
        // The wallet is read straight from the server to prove the claim was stored, not only
        // shown.
        String wallet = RxHttpUtils.createApi(Api.class).wallet().blockingFirst();
        assertEquals("0.10", new JSONObject(wallet).getJSONObject("data").getString("money"));
        idle(2000);
        assertEquals(View.GONE, amount.getVisibility());

        // A video counts once: its replays add nothing, the next video counts again.
        idle(10000);
        // Ten more seconds of replays of the same video leave the level at 1.
        assertEquals(1, packet.getDrawable().getLevel());
        pager.setCurrentItem(1, false);
        idle(2000);
        // Switching to another video starts counting again.
        assertTrue(packet.getDrawable().getLevel() > 1);
    }

    @Test
    public void pausedOrLoggedOutWatchingClaimsNothing() {
        openHome();
        chooseCategory(1, 3);
        ImageView packet = home.findViewById(R.id.img_red_packet);
        idle(3000);
        int level = packet.getDrawable().getLevel();
        // Pausing the player freezes the level for the next 3 s.
        click(page(0).findViewById(R.id.player_cloud_view));
        idle(3000);
        assertEquals(level, packet.getDrawable().getLevel());
        click(page(0).findViewById(R.id.player_cloud_view));
        // Leaving Home through another tab stops counting as well.
        click(home.findViewById(R.id.ll_main_btn_tab2)); // Home hidden
        idle(3000);
        assertEquals(level, packet.getDrawable().getLevel());
        click(home.findViewById(R.id.ll_main_btn_tab1));
        idle(20000);
        assertEquals(9300, packet.getDrawable().getLevel()); // 14 of 15 s; the 15th claims only with a token
        // Without a token no claim is made, so no amount appears.
        assertEquals(View.GONE, home.findViewById(R.id.tv_nb).getVisibility());
    }

    @Test
    public void failedClaimIsAskedAgainAtTheNextCountedSecond() throws Exception {
        login("13800000003", "qwerty");
        openHome();
        chooseCategory(1, 3);
        idle(5000);
        stopServer(); // the claim at 15 s fails
        idle(11000);
        // A real sleep lets the refused connection's answer reach the main looper, and idle(0)
        // then runs it.
        Thread.sleep(1000); // its refused connection comes back
        idle(0);
        startServer();
        // The user logs in again after the restart, before the next counted second.
        login("13800000003", "qwerty");
        // Moving to the next video produces a counted second, at which the failed claim is sent
        // again and this time succeeds.
        pager.setCurrentItem(1, false);
        idle(1000);
        TextView amount = home.findViewById(R.id.tv_nb);
        waitFor(() -> "0.10".equals(amount.getText().toString()));
        stopServer(); // back to the seed data
        startServer();
    }

    @Test
    public void recreatedOrReopenedHomeShowsFeedAndLeavesNothingRunning() {
        openHome();
        screen.recreate(); // the retained fragment gets a new view
        screen.pause().stop().destroy();
        // Twenty seconds of idling lets every delayed task that would have been due run before the
        // check below.
        idle(20000);
        // No ticker, no player: nothing is left scheduled ahead once answers still arriving from other threads have run.
        waitFor(() -> Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
        openHome(); // a new Home fragment loads its feed again
    }

    @Test
    public void adPanelWithoutLinkOpensPicture() {
        openHome();
        chooseCategory(3, 3); // 旅行: videos 13, 7, 3; video 3 has a picture and no link
        pager.setCurrentItem(2, false);
        click(page(2).findViewById(R.id.tv_link_go));
        Intent intent = opened(ImageViewActivity.class);
        // The panel has no link, so the ad's picture address is passed to the picture screen.
        assertEquals(serverUrl() + "files/ad_2.png", intent.getStringExtra("url"));
        ImageViewActivity picture = start(intent, ImageViewActivity.class);
        ImageView img = picture.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        assertTrue(img.getDrawable().getIntrinsicHeight() > img.getDrawable().getIntrinsicWidth()); // the 90x160 ad
        // Tapping the picture closes its screen.
        click(img);
        assertTrue(picture.isFinishing());
    }

    @Test
    public void adButtonOpensServersAdvertisementPageWhenLoggedIn() throws Exception {
        login("13800000001", "123456");
        openHome();
        // When logged in, the ad button opens AdvertisementActivity, whose WebView must reach the
        // server's help/advert page.
        click(home.findViewById(R.id.img_step));
        AdvertisementActivity ad = start(next(), AdvertisementActivity.class);
        com.tencent.smtt.sdk.WebView web = ad.findViewById(R.id.web_view);
        waitFor(() -> (serverUrl() + "help/advert").equals(web.getUrl()));
    }

    /**
     * Builds and sets up a fresh MainActivity and presses the agreement dialog's positive button.
     * It then waits until the pager adapter exists and holds at least one page. The fields set
     * here are shared by all helpers and are replaced on every call.
     */
    private void openHome() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        home = screen.get();
        agreementDialog().findViewById(R.id.positive).performClick();
        pager = home.findViewById(R.id.vertical_view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    /**
     * Taps the category at index, then waits for three things: at least one new request, exactly
     * videos pages in the pager, and the latest dialog closed. The count passed in must match the
     * category's video count, or the wait cannot be met.
     */
    private void chooseCategory(int index, int videos) {
        RecyclerView classes = home.findViewById(R.id.classification_recyclerview);
        long before = requests();
        click(classes.findViewHolderForAdapterPosition(index).itemView);
        waitFor(() -> requests() > before && pager.getAdapter().getCount() == videos
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A category counts as selected when its item text is opaque white 0xFFFFFFFF; the item must
     * be laid out, or its view holder is null.
     */
    private boolean selected(int index) {
        RecyclerView classes = home.findViewById(R.id.classification_recyclerview);
        return ((TextView) classes.findViewHolderForAdapterPosition(index).itemView).getCurrentTextColor() == 0xFFFFFFFF;
    }

    private View page(int position) {
        // Only pages the pager currently holds carry a tag, so a position far from the current one
        // yields null.
        return pager.findViewWithTag("myview" + position);
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Asserts that the next started intent exists and targets the given class, then returns it for
     * checks on its extras.
     */
    private Intent opened(Class<?> screen) {
        Intent intent = next();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
