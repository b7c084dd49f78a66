package com.shupingshijie.dj02.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 47-49: withdrawing from the balance through the page actions the app posts. */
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

    static ChatDoWithdrawActivity openAnyAmount(long balanceFen) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppHarness.startServer();
        AppHarness.startAppLoggedIn();
        AppHarness.server.credit(AppServer.getUid(), balanceFen);
        EventBus.getDefault().post(new GotoPageMessage("withdraw_any"));
        ChatDoWithdrawActivity a = AppHarness.startNext(ChatDoWithdrawActivity.class, 5000);
        AppHarness.waitUntil(() -> a.moneyInfo != null, 5000);
        return a;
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
        assertEquals(100, AppHarness.server.user(AppServer.getUid()).balance);
    }
}
