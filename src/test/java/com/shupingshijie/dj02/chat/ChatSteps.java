package com.shupingshijie.dj02.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import retrofit2.Call;

/** Steps the chat and invite tests share: the tabs, lists and the server's answers as the app gets them. */
public final class ChatSteps {
    private ChatSteps() {
    }

    /**
     * The backend stand-in and a first launch to MainActivityV2; loggedIn grants the storage permission, so that
     * the config's device login signs the device in (MainActivityV2.onConfigGot), as on a phone that granted it.
     */
    public static MainActivityV2 start(boolean loggedIn) throws IOException {
        AppHarness.startServer();
        return loggedIn ? AppHarness.startAppLoggedIn() : AppHarness.startApp();
    }

    /** Clicks the bottom tab of the given type, as the user does, and answers the fragment it shows. */
    public static Fragment clickTab(MainActivityV2 main, String type) {
        ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            View tab = bottom.getChildAt(i);
            if (tab.getTag() instanceof AppServerBackend.Config.ItemV2 && type.equals(((AppServerBackend.Config.ItemV2) tab.getTag()).type)) {
                tab.performClick();
                AppHarness.run(500);
                return main.getSupportFragmentManager().findFragmentByTag(type);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        AppHarness.texts(view, sb);
        return sb.toString();
    }

    /** Waits until the view shows the text. */
    public static void waitForText(View view, String text) {
        try {
            AppHarness.waitUntil(() -> texts(view).contains(text), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in:\n" + texts(view));
        }
    }

    /** The app's own API, as the logged-in app calls it. */
    public static <T> T api(Class<T> type) {
        return NetworkClient.getApiClient().create(type);
    }

    public static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A group the logged-in user made (through the API, as CreateRoomTest does through the screens); its id. */
    public static String createRoom(String name) {
        ChatsServiceBackend.CreateRoomReq req = new ChatsServiceBackend.CreateRoomReq();
        req.type = "friends";
        req.name = name;
        return call(api(ChatsServiceBackend.class).createRoom(req)).roomId;
    }

    /** Hands the result the started activity set back to the one that started it for a result, as the system does. */
    public static void deliverResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHarness.run(500);
    }

    /** The newest dialog on screen that shows the text. */
    public static Dialog dialogWithText(String text, long maxMillis) {
        Dialog[] found = new Dialog[1];
        AppHarness.waitUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing() && texts(shown.get(i).getWindow().getDecorView()).contains(text)) {
                    found[0] = shown.get(i);
                }
            }
            return found[0] != null;
        }, maxMillis);
        return found[0];
    }

    /** The newest dialog of the Kongzue stand-in (an AlertDialog) with the title. */
    public static AlertDialog alert(String title) {
        AppHarness.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Another phone signs in (a device login of its own); its uid. */
    public static String anotherUser(String deviceId) {
        Request login = new Request.Builder().url(AppHarness.server.baseUrl() + "users/login-device").header("X-Device-Id", deviceId)
                .post(RequestBody.create(new byte[0])).build();
        try (Response res = new OkHttpClient().newCall(login).execute()) {
            return new Gson().fromJson(res.body().string(), UsersServiceBackend.LoginResponse.class).uid;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** WeChat is installed on the phone (a launcher entry of its package). */
    public static void installWeChat() {
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    /** Whether the last activity started is WeChat's. */
    public static boolean weChatOpened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName());
    }

    /** Like AppHarness.startNext, with the controller, for tests that drive the lifecycle (leaving for WeChat and back). */
    public static <T extends Activity> ActivityController<T> startNextControlled(Class<T> type, long maxMillis) {
        return AppHarness.setUp(type, AppHarness.nextStarted(type.getName(), maxMillis));
    }

    /** Watches the reward video the app started to its end, then closes it (the ad stand-in's own screen). */
    public static void watchAd() {
        ActivityController<Stub_Standard_Portrait_Activity> ad = AppHarness.nextAd(10000);
        AppHarness.run(6000);
        ad.pause().stop().destroy();
        AppHarness.run(1000);
    }

    /** The laid-out row of the first adapter item that matches, scrolled into view. */
    @SuppressWarnings("unchecked")
    public static <T> View row(RecyclerView list, Predicate<T> match) {
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) list.getAdapter();
        int[] pos = {-1};
        AppHarness.waitUntil(() -> {
            for (int i = 0; i < adapter.getData().size() && pos[0] < 0; i++) {
                if (match.test(adapter.getData().get(i))) {
                    pos[0] = i + adapter.getHeaderLayoutCount();
                }
            }
            return pos[0] >= 0;
        }, 10000);
        list.scrollToPosition(pos[0]);
        View[] row = new View[1];
        AppHarness.waitUntil(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos[0]);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        }, 5000);
        return row[0];
    }
}
