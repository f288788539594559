/*
 * Checks MainActivity's first start under Robolectric against the stub server that AppTestBase
 * runs. The first test goes through the agreement, the Home categories, a tab switch, the
 * redirects for a logged-out user and the two-press exit. It then restarts the activity to show
 * that the agreement is remembered. The second test follows the agreement's link and then refuses
 * the agreement. Shown dialogs are read through ShadowDialog, and started screens through the
 * next-started intent of a shadow.
 */
package com.brideria.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brideria.shortvideo.common.activity.MainActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.follow.FollowFragment;
import com.brideria.shortvideo.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Start, agreement, tabs, login redirect, double-back exit, Home's data from the server. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startShowsAgreementTabsAndHomeFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = agreementDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.positive).performClick();
        assertFalse(agreement.isShowing());

        RecyclerView classes = activity.findViewById(R.id.classification_recyclerview);
        // Idles the main looper until a tv_title view exists, while the stub server answers on the
        // io thread.
        waitFor(() -> activity.findViewById(R.id.tv_title) != null);
        // Expects six categories, with the first labelled 推荐.
        assertEquals(6, classes.getAdapter().getItemCount());
        assertEquals("推荐", textOf(classes.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));

        click(activity.findViewById(R.id.ll_main_btn_tab2));
        // Runs the fragment transaction that the tab click queued, so the visibility check sees
        // the committed fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FollowFragment && f.isVisible()));

        click(activity.findViewById(R.id.ll_main_btn_tab5));
        // Tabs 5 and 3 both send a logged-out user to LoginActivity; getNextStartedActivity
        // consumes each intent, so the second check sees only the second start.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.iv_main_img_tab3));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first back press leaves the activity running; the second finishes it and kills the
        // process.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Agreed once: the next start shows no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(agreementDialog());
    }

    @Test
    public void agreementLinkOpensUserPageAndRefusalLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog agreement = agreementDialog();
        TextView text = agreement.findViewById(R.id.tv);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // The agreement's first clickable span opens the user page; the page is started from the
        // application, so its intent is read from the application's shadow.
        links[0].onClick(text);
        Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("user", web.getStringExtra("type"));

        // Refusing finishes the activity and kills the process, just as the second back press
        // does.
        agreement.findViewById(R.id.negative).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
