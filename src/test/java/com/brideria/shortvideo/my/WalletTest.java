/*
 * Tests the wallet opened from the menu, the withdrawal form and the three detail histories
 * against the test server, using seeded accounts with different balances. A withdrawal is sent
 * through share, which taps submit, waits for the platform list dialog and picks one of its items.
 * Only item 1 leads on to the cash-out request. Each tapped button starts a screen, and
 * next(wallet) gives the screen the wallet started. The refresh-failure test stops the server and
 * starts it again when done.
 */
package com.brideria.shortvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.RxHttpUtils;
import com.brideria.shortvideo.AppTestBase;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.widget.LoadMoreListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet, detail histories, withdrawal through a share to Moments. */
public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsTotalsAndWithdrawsAfterSharingToMoments() throws Exception {
        login("13800000002", "abcdef");
        // Menu entry 2 opens the wallet.
        Activity wallet = openFromMenu(2);
        // The totals load asynchronously, and the light count reads "0" until they arrive.
        waitFor(() -> !textOf(wallet, R.id.tv_light).equals("0"));
        assertEquals("3.20元", textOf(wallet, R.id.tv_price));
        assertEquals("180", textOf(wallet, R.id.tv_light));
        assertEquals("5", textOf(wallet, R.id.tv_nb));
        click(wallet.findViewById(R.id.tv_details));
        // The details button starts the history with type income.
        assertEquals("income", shadowOf(wallet).getNextStartedActivity().getStringExtra("type"));

        click(wallet.findViewById(R.id.tv_cash_withdrawal));
        Activity cash = next(wallet);
        assertEquals("3.20元", textOf(cash, R.id.tv_balance));
        ((EditText) cash.findViewById(R.id.et_money)).setText("1.20");
        click(cash.findViewById(R.id.rb_alipay));
        ((EditText) cash.findViewById(R.id.et_account)).setText("ajie@example.com");
        // Item 1 continues to the cash-out request, and the screen finishes once the server
        // accepts it.
        share(cash, 1);
        waitFor(cash::isFinishing);
        assertEquals("提交成功，我们将在1个工作日内处理您的提现申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroBalanceRefusesWithdrawal() throws Exception {
        login("13800000003", "qwerty");
        Activity wallet = openFromMenu(2);
        waitFor(() -> !textOf(wallet, R.id.tv_light).equals("0"));
        click(wallet.findViewById(R.id.tv_cash_withdrawal));
        // With a zero balance no withdrawal screen is started; a toast is shown instead.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals("当前余额为0，暂时不能提现", ShadowToast.getTextOfLatestToast());
    }

    /** Only Moments leads to cashout; bank card sends name and bank; the server checks the balance. */
    @Test
    public void withdrawalShareBranches() throws Exception {
        login("13800000004", "654321");
        Activity wallet = openFromMenu(2);
        waitFor(() -> !textOf(wallet, R.id.tv_light).equals("0"));
        click(wallet.findViewById(R.id.tv_cash_withdrawal));
        Activity cash = next(wallet);
        ((EditText) cash.findViewById(R.id.et_money)).setText("0.50");
        ((EditText) cash.findViewById(R.id.et_account)).setText("wx_4");
        // Item 0 is refused on the screen with a toast, and the screen stays open.
        share(cash, 0);
        assertEquals("分享到朋友圈才可以提现", ShadowToast.getTextOfLatestToast());

        click(cash.findViewById(R.id.rb_bank));
        ((EditText) cash.findViewById(R.id.et_account)).setText("6222020200112233");
        // A bank card also needs a name and a bank, which are checked before any share dialog
        // appears.
        click(cash.findViewById(R.id.tv_submit));
        assertEquals("请输入真实姓名和开户银行", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.et_name)).setText("李四");
        ((EditText) cash.findViewById(R.id.et_bank)).setText("工商银行");
        // Withdrawing 0.50 here leaves the server with 0.10 of the 0.60 balance.
        share(cash, 1);
        waitFor(cash::isFinishing);

        // The wallet still shows 0.60: a second withdrawal passes the screen's check, the server refuses it.
        click(wallet.findViewById(R.id.tv_cash_withdrawal));
        Activity again = next(wallet);
        ((EditText) again.findViewById(R.id.et_money)).setText("0.50");
        ((EditText) again.findViewById(R.id.et_account)).setText("wx_4");
        // The second 0.50 passes the screen's check against the 0.60 shown, but the server refuses
        // it because only 0.10 remains.
        share(again, 1);
        waitFor(() -> "提现金额超过可用余额".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the screen stays open.
        assertFalse(again.isFinishing());
    }

    /** "1" light, "2" money, "3" cattle: each button opens its own history; paging stops at an empty page. */
    @Test
    public void detailTypesAndPagingEnd() throws Exception {
        login("13800000001", "123456");
        // Seven red packets of type 1 are claimed through the API before the wallet opens, giving
        // the histories more entries than fit on a first page of 6.
        Map<String, Object> red = new HashMap<>();
        red.put("type", "1");
        for (int i = 0; i < 7; i++) {
            RxHttpUtils.createApi(Api.class).videoredpack(red).blockingFirst();
        }
        Activity wallet = openFromMenu(2);
        int[] buttons = {R.id.tv_details_light, R.id.tv_details_banlance, R.id.tv_details_nb};
        // Each row holds the type extra, the adapter class, and the price text of the first entry.
        String[][] expected = {{"1", "WalletDetailsAdapter", "+10"}, {"2", "MoneyDetailsAdapter", "+0.10"}, {"3", "NbDetailsAdapter", "+1"}};
        LoadMoreListView list = null;
        Activity details = null;
        for (int i = 0; i < 3; i++) {
            click(wallet.findViewById(buttons[i]));
            details = next(wallet);
            assertEquals(expected[i][0], details.getIntent().getStringExtra("type"));
            LoadMoreListView l = details.findViewById(R.id.list_view);
            waitFor(() -> l.getCount() > 0);
            assertEquals(expected[i][1], l.getAdapter().getClass().getSimpleName());
            assertEquals(6, l.getCount());
            assertEquals(expected[i][2], textOf(l.getAdapter().getView(0, null, l), R.id.tv_price));
            list = l;
        }
        // An effectively final copy of the last history's list, the cattle one, for the lambdas
        // below.
        LoadMoreListView l = list;
        // The first scroll to the end loads page 2, reaching 7 rows.
        scrollToEnd(l);
        waitFor(() -> l.getCount() == 7);
        long requests = requests();
        // The second scroll asks once more and gets an empty page; the third asks nothing, so only
        // one request is added and the count stays at 7.
        scrollToEnd(l);
        waitFor(() -> requests() > requests && !ShadowDialog.getLatestDialog().isShowing());
        scrollToEnd(l);
        assertEquals(requests + 1, requests());
        assertEquals(7, l.getCount());
        ((SwipeRefreshLayout.OnRefreshListener) details).onRefresh();
        waitFor(() -> l.getCount() == 6);
        scrollToEnd(l);
        waitFor(() -> l.getCount() == 7);
    }

    /** With the network gone, a pull to refresh of the money or cattle history stops its spinner. */
    @Test
    public void failedHistoryRefreshStopsSpinner() throws Exception {
        login("13800000002", "abcdef");
        Activity wallet = openFromMenu(2);
        stopServer(); // no network
        for (int button : new int[] {R.id.tv_details_banlance, R.id.tv_details_nb}) {
            click(wallet.findViewById(button));
            SwipeRefreshLayout layout = next(wallet).findViewById(R.id.refresh_layout);
            // The spinner is set by hand, and the failed refresh must clear it.
            layout.setRefreshing(true);
            refresh(layout);
            waitFor(() -> !layout.isRefreshing());
        }
        startServer();
    }

    private static void share(Activity cash, int platform) {
        // Clearing the recorded dialogs makes the wait below see only the dialog this submit
        // opens.
        ShadowAlertDialog.reset();
        click(cash.findViewById(R.id.tv_submit));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
        // Runs the work the item click posted on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
