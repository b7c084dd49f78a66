package com.shupingshijie.dj02.drama;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.djx.DJXSdk;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.drama.DramaListDialog;
import com.obbevel.mygold.drama.TTDramaPlayerActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.WeChatHost;
import com.shupingshijie.dj02.server.BackendState;
import com.shupingshijie.dj02.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;

/** The drama tests' ways into the player and what they read back from it and the server. */
final class Dramas {
    private Dramas() {
    }

    /** Taps the drama at index of the dramaV5 tab's hot grid; the player it opens. */
    static TTDramaPlayerActivity openFromHome(MainActivityV2 main, int index) {
        View home = main.getSupportFragmentManager().findFragmentByTag("dramaV5").getView();
        RecyclerView hot = home.findViewById(R.id.hot_recycler_view);
        AppHarness.waitUntil(() -> hot.getChildCount() > index, 10000);
        hot.getChildAt(index).performClick();
        TTDramaPlayerActivity player = AppHarness.startNext(TTDramaPlayerActivity.class, 10000);
        waitScreen(player, "第 1 集", "播放中");
        return player;
    }

    /** Taps the bottom tab of the given type; the fragment it shows. */
    static View tab(MainActivityV2 main, String type) {
        android.view.ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View tab = bottom.getChildAt(i);
            if (tab.getTag() instanceof AppServerBackend.Config.ItemV2 && type.equals(((AppServerBackend.Config.ItemV2) tab.getTag()).type)) {
                tab.performClick();
            }
        }
        AppHarness.run(1000);
        return main.getSupportFragmentManager().findFragmentByTag(type).getView();
    }

    /** What the drama SDK's player shows: the drama, the episode and its state. */
    static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        AppHarness.texts(activity.findViewById(R.id.container), sb);
        return sb.toString();
    }

    static void waitScreen(Activity activity, String... parts) {
        try {
            AppHarness.waitUntil(() -> {
                String s = screen(activity);
                for (String part : parts) {
                    if (!s.contains(part)) {
                        return false;
                    }
                }
                return true;
            }, 20000);
        } catch (AssertionError e) {
            throw new AssertionError("screen: " + screen(activity), e);
        }
    }

    /** Picks an episode in the player's episode list. */
    static void chooseEpisode(TTDramaPlayerActivity player, int episode) {
        player.findViewById(R.id.select_drama).performClick();
        AppHarness.run(300);
        DramaListDialog list = (DramaListDialog) player.getSupportFragmentManager().findFragmentByTag("select_drama");
        RecyclerView cells = list.getView().findViewById(R.id.recycler_view);
        AppHarness.waitUntil(() -> cells.getChildCount() >= episode, 5000);
        cells.getChildAt(episode - 1).performClick();
        AppHarness.run(300);
    }

    /** WeChat's answer to the app's sign-in request. */
    static void wechatAnswersSignIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        wechatAnswers(resp, WXEntryActivity.class);
    }

    /** An answer of WeChat, delivered to the app's entry activity (which finishes at once, as on a device). */
    static void wechatAnswers(BaseResp resp, Class<? extends Activity> entryActivity) {
        WeChatHost.answer(entryActivity, resp);
    }

    /** The drama SDK as a new process finds it: not started, nobody signed in (Robolectric keeps statics between tests). */
    static void freshDramaSdk() throws ReflectiveOperationException {
        for (String name : new String[]{"started", "context", "config"}) {
            Field field = DJXSdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("started") ? Boolean.FALSE : null);
        }
        Field user = DJXSdk.service().getClass().getDeclaredField("user");
        user.setAccessible(true);
        user.set(DJXSdk.service(), null);
        DjxSdkManager.initializing = false;
        DjxSdkManager.lastFrom = null;
        DjxSdkManager.initCount = 0;
        DjxSdkManager.loggedIn.set(false);
        DjxSdkManager.loginCallback = null;
    }

    /** The server's user the app is signed in as. */
    static BackendState.User user() {
        return AppHarness.server.read(st -> st.byToken(AppServer.getToken()));
    }

    static void assertUnlocked(boolean expected, String dramaId, int episode) {
        assertEquals(dramaId + ":" + episode, expected, AppHarness.server.read(st -> st.byToken(AppServer.getToken()).unlocked.contains(dramaId + ":" + episode)));
    }
}
