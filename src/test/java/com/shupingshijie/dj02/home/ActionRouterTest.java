package com.shupingshijie.dj02.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.obbevel.mygold.BindMobileActivity;
import com.obbevel.mygold.EditProfileActivity;
import com.obbevel.mygold.GameCenterFragment;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.ImmediatelyWithdrawActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SearchTaskWebActivity;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.WalkActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.WithdrawDemoActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawActivity;
import com.obbevel.mygold.chat.ChatDoWithdrawV3Activity;
import com.obbevel.mygold.chat.ChatProfileActivity;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.ChatWithdrawActivity;
import com.obbevel.mygold.chat.FriendInfoActivity;
import com.obbevel.mygold.chat.RoomMembersActivity;
import com.obbevel.mygold.chat.RoomSettingActivity;
import com.obbevel.mygold.chat.SearchRoomsActivity;
import com.obbevel.mygold.chat.TTVideoActivity;
import com.bytedance.sdk.djx.EMBaseSdk;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.obbevel.mygold.duoduo.DPostActivity;
import com.obbevel.mygold.duoduo.DSearchRoomsActivity;
import com.obbevel.kdvideo.invite.InviteActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.start.Steps;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The actions of GotoPageMessage, posted as the app posts them, through MainActivityV2's router. */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Posts the action and answers the intents the app started for it. */
    private static List<Intent> go(String action, String param0, String param1) {
        Steps.started();
        Steps.post(new GotoPageMessage(action, param0, param1));
        List<Intent> out = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(Steps.app()).getNextStartedActivity()) != null; ) {
            out.add(i);
        }
        return out;
    }

    private static Intent opened(String action, String param0, String param1, Class<?> screen) {
        List<Intent> started = go(action, param0, param1);
        assertEquals(action + " started " + started, 1, started.size());
        assertEquals(action, screen.getName(), started.get(0).getComponent().getClassName());
        return started.get(0);
    }

    private static void asksToLogIn(String action) {
        assertTrue(action, go(action, null, null).isEmpty());
        Steps.waitForText("登录后解锁更多剧集", 2000);
        AppHarness.dialogWith(R.id.img_close, 1000).findViewById(R.id.img_close).performClick();
        AppHarness.run(500);
    }

    @Test
    public void tabAndContentActions() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        assertTrue(go("dramaFeedV4", null, null).isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dramaFeedV4").isVisible());
        opened("ttvideo", null, null, TTVideoActivity.class);
        AppHarness.waitUntil(EMBaseSdk::isStartSuccess, 5000);
        assertEquals(2, opened("playDrama", "{\"id\":\"1001\",\"src\":\"tt\",\"pos\":2,\"title\":\"归途\"}", null, TTDramaPlayerActivity.class)
                .getIntExtra("pos", 0));
        assertTrue(go("games", null, null).isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("games") instanceof GameCenterFragment);
    }

    @Test
    public void roomAndPeopleActions() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        Intent tasks = opened("tasks", null, null, ChatRoomActivity.class);
        assertEquals("user", tasks.getStringExtra("type"));
        assertEquals("1", tasks.getStringExtra("id"));
        assertEquals("7", opened("chat", "redpacket", "7", ChatRoomActivity.class).getStringExtra("id"));
        assertEquals("10001", opened("user", "10001", null, FriendInfoActivity.class).getStringExtra("uid"));
        assertEquals("1", opened("room_setting", "redpacket", "1", RoomSettingActivity.class).getStringExtra("id"));
        assertEquals("1", opened("members", "redpacket", "1", RoomMembersActivity.class).getStringExtra("id"));
        assertTrue(opened("my_rooms", null, null, DSearchRoomsActivity.class).getBooleanExtra("touid", false));
        opened("search_rooms", null, null, SearchRoomsActivity.class);
        opened("post", null, null, DPostActivity.class);
        asksToLogIn("create_room");
    }

    @Test
    public void moneyActionsNeedALoginWhereTheyPay() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        asksToLogIn("withdraw");
        asksToLogIn("withdraw_any");
        opened("demo", null, null, WithdrawDemoActivity.class);
        opened("withdrawV2", null, null, ImmediatelyWithdrawActivity.class);
    }

    @Test
    public void moneyActionsOfALoggedInUser() throws Exception {
        AppHarness.startServer();
        Steps.startLoggedIn();
        opened("withdraw", null, null, ChatWithdrawActivity.class);
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", true).commit();
        opened("withdraw", null, null, ChatDoWithdrawV3Activity.class);
        opened("withdraw_any", null, null, ChatDoWithdrawActivity.class);
        opened("invite", null, null, InviteActivity.class);
        go("withdrawDlg", "pin", null);
        Steps.waitForText("提现", 3000);
    }

    @Test
    public void webActions() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        Intent news = opened("news", "https://news.example/2", null, WebviewActivityPlus.class);
        assertEquals("新闻", news.getStringExtra("title"));
        assertEquals("活动", opened("web", "https://web.example/", "活动", WebviewActivityPlus.class).getStringExtra("title"));
        Intent read = opened("webread", null, "{\"url\":\"https://read.example/\",\"title\":\"阅读\",\"interval\":30}", SearchTaskWebActivity.class);
        assertEquals("https://read.example/", read.getStringExtra("url"));
        assertEquals(30, read.getIntExtra("interval", 0));
    }

    @Test
    public void wechatAndOutsideActions() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(Steps.app().getPackageManager()).installPackage(wechat);
        shadowOf(Steps.app().getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        shadowOf(Steps.app().getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{
                    addCategory(Intent.CATEGORY_LAUNCHER);
                }});
        ClipboardManager clipboard = (ClipboardManager) Steps.app().getSystemService(Context.CLIPBOARD_SERVICE);

        assertEquals("com.tencent.mm", go("wechat", "kefu123", null).get(0).getComponent().getPackageName());
        assertEquals("kefu123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm.ui.LauncherUI", go("share_wx", "来看短剧", null).get(0).getComponent().getClassName());
        assertEquals("来看短剧", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent push = go("push", null, null).get(0);
        assertEquals("package:" + Steps.app().getPackageName(), push.getData().toString());
        assertEquals("market://details?id=" + Steps.app().getPackageName(), go("market", null, null).get(0).getData().toString());
        assertEquals("https://x.example/", go("actionView", "https://x.example/", null).get(0).getData().toString());
    }

    @Test
    public void screenActions() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        opened("bindmobile", null, null, BindMobileActivity.class);
        opened("walk", null, null, WalkActivity.class);
        opened("edit_profile", null, null, EditProfileActivity.class);
        opened("setting", null, null, HelpActivity.class);
        opened("my", null, null, ChatProfileActivity.class);
        assertTrue(opened("splash", null, null, SplashActivity.class).getBooleanExtra("from_main", false));
        asksToLogIn("invite");
    }

    @Test
    public void dialogActions() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        go("redpacket", "rp1", null);
        Steps.waitForText("恭喜发财，大吉大利", 2000);
        ShadowDialog.getLatestDialog().dismiss();

        go("input_invite_code", null, null);
        Steps.waitForText("填写邀请码", 2000);
        AppHarness.dialogWith(R.id.et_input, 1000).findViewById(R.id.tv_cancel).performClick();

        go("message", "1001", "tt");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("comment").isAdded());

        go("dramaLike", null, null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        go("ExitAppDialog", null, null);
        Steps.waitForText("确定要退出吗？", 2000);
        AppHarness.dialogWith(R.id.tv_cancel, 1000).findViewById(R.id.tv_cancel).performClick();

        go("confirm", "{\"title\":\"看剧提醒\",\"desc\":\"去看看新剧\",\"button\":\"去看看\",\"cancel\":\"不了\",\"action\":\"web\",\"param0\":\"https://c.example/\"}", null);
        Steps.waitForText("去看看新剧", 2000);
        Dialog confirm = AppHarness.dialogWith(android.R.id.button1, 1000);
        confirm.findViewById(android.R.id.button1).performClick();
        AppHarness.run(1000);
        assertFalse(confirm.isShowing());
        assertEquals("https://c.example/", shadowOf(Steps.app()).getNextStartedActivity().getStringExtra("url"));
    }
}
