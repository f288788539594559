/*
 * Exercises SearchActivity against the stub server. search() types a keyword, taps the search
 * button and waits for the loading dialog to close. history() reads the rows of ll_history_list in
 * on-screen order; in each row, child 0 is the keyword text and child 1 its delete button. The
 * history outlives the activity, so a newly built SearchActivity still lists earlier keywords.
 */
package com.brideria.shortvideo.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.home.activity.SearchActivity;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.my.activity.SearchVideoPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search: results open their screens; empty keyword; the search-history rules. */
public class SearchTest extends AppTestBase {
    /**
     * Replaced in each test and when a test reopens the screen; every helper reads its views from
     * the current instance.
     */
    private SearchActivity screen;

    @Test
    public void keywordShowsUsersAndVideosThatOpenTheirScreens() {
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search("小鹿");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_result).getVisibility());
        ListView users = screen.findViewById(R.id.lv_user);
        ListView videos = screen.findViewById(R.id.lv_video);
        assertEquals(1, users.getCount());
        // getView with a null convertView inflates a fresh row, so its texts can be read without a
        // laid-out list.
        View user = users.getAdapter().getView(0, null, users);
        assertEquals("小鹿", textOf(user, R.id.tv_name));
        assertEquals("ID：1", textOf(user, R.id.tv_id));
        assertEquals(4, videos.getCount());
        assertEquals("城市夜景延时摄影", textOf(videos.getAdapter().getView(0, null, videos), R.id.tv_title));

        // performItemClick with a null view still reaches the list's item click listener for
        // position 0.
        users.performItemClick(null, 0, 0);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("seeuid"));
        // Tapping the third result passes position "2" as a string, together with the keyword,
        // page "1" and all four results.
        videos.performItemClick(null, 2, 0);
        Intent pages = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchVideoPageActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("小鹿", pages.getStringExtra("content"));
        assertEquals("2", pages.getStringExtra("position"));
        assertEquals("1", pages.getStringExtra("page"));
        assertEquals(4, ((List<?>) pages.getSerializableExtra("list")).size());

        // Leaving the results brings the history panel back.
        click(screen.findViewById(R.id.img_back));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void emptyKeywordIsRefusedAndHistoryKeepsEightNewestFirst() {
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(screen.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The empty keyword is refused with a toast before any dialog is shown.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        for (int i = 1; i <= 9; i++) {
            search("k" + i);
        }
        // Nine keywords with room for eight drop k1. Searching k5 again moves it to the front
        // instead of adding a second entry.
        search("k5");
        assertEquals(List.of("k5", "k9", "k8", "k7", "k6", "k4", "k3", "k2"), history());

        // Kept across visits; a tapped keyword is searched again, × deletes one, delete-all empties.
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Row 6 of k5, k9, k8, k7, k6, k4, k3, k2 is k3; tapping it searches k3 again and moves it
        // to the front.
        click(row(6).getChildAt(0));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("k3", ((EditText) screen.findViewById(R.id.et_search)).getText().toString());
        assertEquals("k3", history().get(0));
        // Row 1 is now k5, so its delete button removes k5 alone.
        click(row(1).getChildAt(1));
        assertEquals(List.of("k3", "k9", "k8", "k7", "k6", "k4", "k2"), history());
        click(screen.findViewById(R.id.tv_delete_all));
        assertEquals(List.of(), history());
    }

    /**
     * Waits on the latest dialog, so a search that shows no dialog is not covered by this helper.
     */
    private void search(String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        click(screen.findViewById(R.id.tv_search));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private LinearLayout row(int index) {
        // Casts row index to LinearLayout; index must be below the list's child count.
        return (LinearLayout) ((LinearLayout) screen.findViewById(R.id.ll_history_list)).getChildAt(index);
    }

    private List<String> history() {
        LinearLayout list = screen.findViewById(R.id.ll_history_list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) row(i).getChildAt(0)).getText().toString());
        }
        return words;
    }
}
