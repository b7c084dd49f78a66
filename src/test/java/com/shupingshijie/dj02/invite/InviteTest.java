package com.shupingshijie.dj02.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.obbevel.kdvideo.invite.InviteActivity;
import com.obbevel.kdvideo.invite.InviteHomeDialog;
import com.obbevel.kdvideo.invite.model.HomeInviteDialogModel;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.duoduo.DInviteActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.chat.ChatSteps;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Constructor;

/**
 * The invite page ("invite" action). The app has no call to enter an inviter's code: a friend is invited
 * here only through the stand-in's bindInviter hook.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * The invite page pulses its button without end and its banner turns on a timer: frames come only
     * as the test's clock moves, or Robolectric's idle after each lifecycle step would draw them forever.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        AppHarness.stopServer();
    }

    private static ActivityController<InviteActivity> openInvitePage() {
        EventBus.getDefault().post(new GotoPageMessage("invite"));
        ActivityController<InviteActivity> page = ChatSteps.startNextControlled(InviteActivity.class, 5000);
        ChatSteps.waitForText(page.get().findViewById(R.id.tv_my_invite_coe), "YQ" + AppServer.getUid());
        return page;
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void sharedCodeBringsAFriendWhoseRewardIsClaimedAndWithdrawn() throws Exception {
        ChatSteps.start(true);
        ChatSteps.installWeChat();
        assertTrue(AppHarness.server.bindInviter(ChatSteps.anotherUser("friend-phone"), "YQ" + AppServer.getUid()));
        ActivityController<InviteActivity> page = openInvitePage();
        InviteActivity invite = page.get();

        // A new friend's reward waits to be claimed.
        Dialog news = AppHarness.dialogWith(R.id.tv_invite_number, 5000);
        assertEquals("成功邀请 1 位好友", ((TextView) news.findViewById(R.id.tv_invite_number)).getText().toString());
        news.findViewById(R.id.tv_bt).performClick();

        invite.findViewById(R.id.tv_at_once_invite).performClick();
        Dialog share = AppHarness.dialogWith(R.id.img_send_bt, 5000);
        share.findViewById(R.id.img_send_bt).performClick();
        assertEquals("填我的邀请码YQ" + AppServer.getUid() + "一起领红包", clipboard());
        assertTrue(ChatSteps.weChatOpened());

        // Back from WeChat: the trip is counted and the reward claimed.
        page.pause().stop();
        Dialog claimed = ChatSteps.dialogWithText("分享成功，有现金入账", 5000);
        assertEquals("获得1.00元邀请奖励", ((TextView) claimed.findViewById(R.id.tv_invite_number)).getText().toString());
        page.start().resume();
        claimed.findViewById(R.id.img_close).performClick();
        ChatSteps.waitForText(invite.findViewById(R.id.tv_invite_money), "1.00");

        invite.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(shadowOf(ChatSteps.alert("提现成功")).getMessage().toString().startsWith("1.00元已提现"));
        ChatSteps.waitForText(invite.findViewById(R.id.tv_invite_money), "0.00");
    }

    @Test
    public void withdrawNeedsAFriendAndThenAnInviteBalance() throws Exception {
        ChatSteps.start(true);
        ActivityController<InviteActivity> page = openInvitePage();
        page.get().findViewById(R.id.tv_withdraw).performClick();
        Dialog explain = AppHarness.dialogWith(R.id.tv_tips, 5000);
        assertEquals("邀请好友成功后即可提现", ((TextView) explain.findViewById(R.id.tv_dialog_desc)).getText().toString());
        explain.findViewById(R.id.img_close).performClick();

        AppHarness.server.bindInviter(ChatSteps.anotherUser("friend-phone"), "YQ" + AppServer.getUid());
        page.pause().stop().start().resume();
        AppHarness.dialogWith(R.id.tv_invite_number, 5000).findViewById(R.id.img_close).performClick();
        page.get().findViewById(R.id.tv_withdraw).performClick();
        assertEquals("邀请余额不足", shadowOf(ChatSteps.alert("提示")).getMessage().toString());
    }

    @Test
    public void invitePageAsksForLoginFirst() throws Exception {
        ChatSteps.start(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EventBus.getDefault().post(new GotoPageMessage("invite"));
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The duoduo invite page has no launcher in the tree; it is opened directly. */
    @Test
    public void duoduoInvitePageSharesTheCode() throws Exception {
        ChatSteps.start(true);
        ChatSteps.installWeChat();
        DInviteActivity page = Robolectric.buildActivity(DInviteActivity.class).setup().get();
        ChatSteps.waitForText(page.findViewById(R.id.tv_my_invite_coe), "YQ" + AppServer.getUid());
        ChatSteps.waitForText(page.findViewById(R.id.tv_invite_tips), "邀请好友，每位得1.00元");

        page.findViewById(R.id.tv_at_once_invite).performClick();
        AppHarness.dialogWith(R.id.img_send_bt, 5000).findViewById(R.id.img_send_bt).performClick();
        assertEquals("填我的邀请码YQ" + AppServer.getUid() + "一起领红包", clipboard());
        assertTrue(ChatSteps.weChatOpened());
    }

    /**
     * The home invite dialog has no launcher in the tree (its constructor is protected and nothing sets its
     * model); the test makes it as its missing caller would, with an animation kept in the stand-in's upload store.
     */
    @Test
    public void homeInviteDialogLeadsToTheInvitePageAndCountsCloses() throws Exception {
        MainActivityV2 main = ChatSteps.start(true);
        String anim = AppHarness.server.baseUrl() + "uploads/test/invite.json";
        Request put = new Request.Builder().url(anim).put(RequestBody.create(
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}".getBytes())).build();
        new OkHttpClient().newCall(put).execute().close();
        HomeInviteDialogModel model = new HomeInviteDialogModel();
        model.pid = "7";
        model.image = anim;
        model.action = "invite";
        Constructor<InviteHomeDialog> make = InviteHomeDialog.class.getDeclaredConstructor();
        make.setAccessible(true);

        InviteHomeDialog closed = make.newInstance();
        closed.context = main;
        closed.homeInviteModel = model;
        closed.showDialog();
        AppHarness.dialogWith(R.id.img_close, 5000).findViewById(R.id.img_close).performClick();
        assertEquals(1, MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeInt("key_click_close_num_7"));

        InviteHomeDialog dialog = make.newInstance();
        dialog.context = main;
        dialog.homeInviteModel = model;
        dialog.showDialog();
        Dialog shown = AppHarness.dialogWith(R.id.img_animate, 5000);
        shown.findViewById(R.id.img_animate).performClick();
        AppHarness.startNext(InviteActivity.class, 5000);
        assertFalse(shown.isShowing());
    }
}
