package com.shupingshijie.dj02.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.nonage.NonageProtectActivity;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings and help (FAQ rows, logout, account deletion) and youth mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The "setting" action's screen once its rows came (the server's FAQs and the local sound switch). */
    static HelpActivity openSettings(boolean loggedIn) throws Exception {
        AppHarness.startServer();
        if (loggedIn) {
            AppHarness.startAppLoggedIn();
        } else {
            AppHarness.startApp();
        }
        EventBus.getDefault().post(new GotoPageMessage("setting"));
        HelpActivity help = AppHarness.startNext(HelpActivity.class, 5000);
        AppHarness.waitUntil(() -> help.faqAdapter.getData().size() == 8, 5000);
        AppHarness.run(500);
        return help;
    }

    static void tapRow(HelpActivity help, String question) {
        for (int i = 0; i < help.faqAdapter.getData().size(); i++) {
            if (question.equals(help.faqAdapter.getData().get(i).question)) {
                help.faqsRecyclerView.scrollToPosition(i);
                AppHarness.run(200);
                help.faqsRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + question);
    }

    /** The newest Kongzue dialog once it has the title; its OK button is pressed. */
    static void confirm(String title) {
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsAnswersAQuestionAndLogsOut() throws Exception {
        HelpActivity help = openSettings(true);
        tapRow(help, "如何提现？");
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != answer, 5000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("可提现"));

        help.findViewById(R.id.exit).performClick();
        confirm("是否退出登录");
        assertFalse(AppServer.hasBaseLogged());
        assertTrue(help.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesTheUser() throws Exception {
        HelpActivity help = openSettings(true);
        String uid = AppServer.getUid();
        help.findViewById(R.id.delete).performClick();
        confirm("确认是否注销帐号");
        AppHarness.waitUntil(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(AppHarness.server.user(uid));
        assertFalse(AppServer.hasBaseLogged());
    }

    @Test
    public void loggedOutSettingsHaveNoAccountActions() throws Exception {
        HelpActivity help = openSettings(false);
        assertEquals(View.GONE, help.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.delete).getVisibility());
        tapRow(help, "编辑个人资料");
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Types the password on the screen and taps its button. */
    static void enter(NonagePassWordActivity screen, String password) {
        ((EditText) screen.binding.passwordInput).setText(password);
        screen.binding.confirmButton.performClick();
    }

    @Test
    public void youthModeStartsAfterTheAgreementWithAConfirmedPassword() throws Exception {
        HelpActivity help = openSettings(true);
        tapRow(help, "青少年模式");
        NonageProtectActivity protect = AppHarness.startNext(NonageProtectActivity.class, 5000);
        protect.binding.openButton.performClick();
        assertEquals("请先同意《儿童个人信息保护规则》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        protect.binding.agreeCheckBox.setChecked(true);
        protect.binding.openButton.performClick();
        NonagePassWordActivity set = AppHarness.startNext(NonagePassWordActivity.class, 5000);
        ((EditText) set.binding.passwordInput).setText("123");
        assertFalse(set.binding.confirmButton.isEnabled());
        enter(set, "1234");
        assertEquals("", AppInfoUtils.getNonagePassword());
        NonagePassWordActivity sure = AppHarness.startNext(NonagePassWordActivity.class, 5000);
        enter(sure, "4321");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        enter(sure, "1234");
        assertEquals("你已开启青少年模式", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", AppInfoUtils.getNonagePassword());
        assertEquals(NonagePassWordActivity.ACTIVITY_RESULT_CODE, shadowOf(sure).getResultCode());

        // Turning it off needs the same password.
        tapRow(help, "关闭青少年模式");
        NonagePassWordActivity off = AppHarness.startNext(NonagePassWordActivity.class, 5000);
        enter(off, "0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        enter(off, "1234");
        assertEquals("", AppInfoUtils.getNonagePassword());
    }
}
