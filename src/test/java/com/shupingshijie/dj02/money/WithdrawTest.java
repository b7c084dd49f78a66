package com.shupingshijie.dj02.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.ImmediatelyWithdrawActivity;
import com.obbevel.mygold.WithdrawDemoActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Withdrawing from the balance through the page actions the app posts. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest dialog of the Kongzue stand-in, once it has the title. */
    static AlertDialog alert(String title) {
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A logged-in user with the balance posts the page action; the screen it opens, once its info came. */
    static <T extends BaseActivity> T open(String action, Class<T> screen, long balanceFen) throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        AppHarness.server.credit(AppServer.getUid(), balanceFen);
        EventBus.getDefault().post(new GotoPageMessage(action));
        T a = AppHarness.startNext(screen, 5000);
        AppHarness.waitUntil(() -> ((TextView) a.findViewById(R.id.money)).length() > 0, 5000);
        return a;
    }

    static ChatDoWithdrawActivity openAnyAmount(long balanceFen) throws Exception {
        return open("withdraw_any", ChatDoWithdrawActivity.class, balanceFen);
    }

    @Test
    public void withdrawAnyTakesTheTypedAmountOffTheBalance() throws Exception {
        ChatDoWithdrawActivity a = openAnyAmount(100);
        assertEquals("1.00", text(a, R.id.money));

        ((EditText) a.findViewById(R.id.input)).setText("0.5");
        assertTrue(a.submitButton.isEnabled());
        a.submitButton.performClick();

        AlertDialog done = alert("提现成功");
        assertTrue(shadowOf(done).getMessage().toString().contains("0.50元"));
        assertEquals(50, AppHarness.server.user(AppServer.getUid()).balance);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawAnyChecksTheTypedAmount() throws Exception {
        ChatDoWithdrawActivity a = openAnyAmount(100);
        EditText input = a.findViewById(R.id.input);

        input.setText("");
        assertFalse(a.submitButton.isEnabled());
        input.setText("1.5");
        assertEquals("输入金额超过零钱余额", text(a, R.id.message));
        assertFalse(a.submitButton.isEnabled());
        input.setText("0.1");
        assertEquals("当前最小提现金额为0.3元", text(a, R.id.message));
        assertFalse(a.submitButton.isEnabled());
        // A valid amount enables the button; text that is no number disables it again.
        input.setText("0.5");
        assertTrue(a.submitButton.isEnabled());
        input.setText(".");
        assertFalse(a.submitButton.isEnabled());
        assertEquals(100, AppHarness.server.user(AppServer.getUid()).balance);
    }

    @Test
    public void withdrawV2TakesTheChosenOption() throws Exception {
        ImmediatelyWithdrawActivity a = open("withdrawV2", ImmediatelyWithdrawActivity.class, 120);
        // 0.3 (the first option) is preselected; 5 yuan is more than the balance.
        assertEquals("0.3元", ((TextView) a.recyclerView.getChildAt(0).findViewById(R.id.tv_withdraw_option_money)).getText().toString());
        assertTrue(a.submitButton.isEnabled());
        a.selectOption(2);
        assertFalse(a.submitButton.isEnabled());
        assertEquals("余额不足", text(a, R.id.message));

        a.selectOption(1);
        a.submitButton.performClick();
        assertTrue(shadowOf(alert("提现成功")).getMessage().toString().contains("1元"));
        assertEquals(20, AppHarness.server.user(AppServer.getUid()).balance);
    }

    @Test
    public void withdrawV2KeepsTheButtonOffWhileTheRequestIsPending() throws Exception {
        ImmediatelyWithdrawActivity a = open("withdrawV2", ImmediatelyWithdrawActivity.class, 120);
        a.selectOption(1);
        a.submitButton.performClick();
        // Choosing an option the balance covers while the answer is still out does not allow a second tap.
        a.selectOption(0);
        assertFalse(a.submitButton.isEnabled());
        assertTrue(shadowOf(alert("提现成功")).getMessage().toString().contains("1元"));
        assertEquals(20, AppHarness.server.user(AppServer.getUid()).balance);
    }

    @Test
    public void withdrawOpensTheScreenTheV3SwitchPicks() throws Exception {
        open("withdraw", ChatWithdrawActivity.class, 100);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", true).commit();
        EventBus.getDefault().post(new GotoPageMessage("withdraw"));
        ChatDoWithdrawV3Activity v3 = AppHarness.startNext(ChatDoWithdrawV3Activity.class, 5000);
        AppHarness.waitUntil(() -> v3.adapter.getItemCount() == 5, 5000);
    }

    @Test
    public void withdrawNeedsALogin() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        for (String action : new String[]{"withdraw", "withdraw_any"}) {
            EventBus.getDefault().post(new GotoPageMessage(action));
            AppHarness.dialogWith(R.id.tv_login, 5000).dismiss();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withdrawDialogWithdrawsAnOption() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        AppHarness.server.credit(AppServer.getUid(), 40);
        EventBus.getDefault().post(new GotoPageMessage("withdrawDlg", "signin", null));
        Dialog dialog = AppHarness.dialogWith(R.id.items, 5000);
        ViewGroup items = dialog.findViewById(R.id.items);
        assertEquals("0.40", ((TextView) dialog.findViewById(R.id.money)).getText().toString());
        assertFalse(items.getChildAt(1).isEnabled());

        items.getChildAt(0).performClick();
        TextView message = dialog.findViewById(R.id.message);
        AppHarness.waitUntil(() -> message.getText().toString().startsWith("提现成功"), 5000);
        assertEquals(10, AppHarness.server.user(AppServer.getUid()).balance);
    }

    @Test
    public void demoShowsTheWithdrawNotes() throws Exception {
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        EventBus.getDefault().post(new GotoPageMessage("demo"));
        WithdrawDemoActivity a = AppHarness.startNext(WithdrawDemoActivity.class, 5000);
        AppHarness.waitUntil(() -> shadowOf(a.webView).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(a.webView).getLastLoadDataWithBaseURL().data.contains("到账"));
    }
}
