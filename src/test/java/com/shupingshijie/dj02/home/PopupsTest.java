package com.shupingshijie.dj02.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.message.GoRateMessage;
import com.obbevel.mygold.message.GotoPageMessage;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginRecord;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.start.Steps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rating prompt, the floating client message, the permission tip, the calendar reminder. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** The phone's calendar: keeps the rows written to it. */
    public static class Calendar extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The newest alert shown (the start's own popups may come up beside it). */
    private static AlertDialog latestAlert() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    @Test
    public void theRatingPromptComesAtMostUntilItIsAnswered() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        GoRateMessage rate = new GoRateMessage();
        rate.title = "喜欢这个应用吗？";
        rate.option0 = "好评";
        rate.option1 = "吐槽";
        rate.option2 = "下次再说";
        Steps.post(rate);
        AlertDialog prompt = latestAlert();
        assertTrue(prompt.isShowing());
        assertEquals("好评", prompt.getListView().getAdapter().getItem(0));
        Steps.started();
        shadowOf(prompt).clickOnItem(0);
        AppHarness.run(500);
        assertEquals("market://details?id=" + Steps.app().getPackageName(), shadowOf(Steps.app()).getNextStartedActivity().getData().toString());
        Steps.post(rate);
        assertEquals(prompt, latestAlert());
    }

    @Test
    public void aClientMessageFloatsAndOpensItsAction() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        LoginRecord message = new LoginRecord();
        message.path = "红包到账";
        message.name = "你收到0.50元";
        message.height = 1;
        message.label = "web";
        message.summary = "https://hb.example/";
        message.width = 1000;
        Steps.started();
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(message);
        AppHarness.run(1500);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View banner = decor.getChildAt(decor.getChildCount() - 1);
        StringBuilder texts = new StringBuilder();
        AppHarness.texts(banner, texts);
        assertEquals("红包到账\n你收到0.50元\n", texts.toString());
        banner.performClick();
        AppHarness.run(500);
        assertEquals(WebviewActivityPlus.class.getName(), shadowOf(Steps.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedStoragePermissionHidesTheTipAndSaysWhy() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startApp();
        Steps.post(new GotoPageMessage("uploadVideo"));
        View tip = main.getWindow().getDecorView().findViewById(R.id.tv_1_1);
        assertEquals(View.VISIBLE, main.permissionTipView.getVisibility());
        assertEquals("权限使用说明", ((android.widget.TextView) tip).getText().toString());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.GONE, main.permissionTipView.getVisibility());
        assertTrue(ShadowToast.showedToast("无法读取文件，请检查是否已授予存储空间权限"));
    }

    @Test
    public void theCalendarReminderIsWrittenOnceThePermissionIsGiven() throws Exception {
        AppHarness.startServer();
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        MainActivityV2 main = Steps.startLoggedIn();
        Steps.post(new GotoPageMessage("calendar", "{\"title\":\"签到提醒\",\"type\":\"sign\",\"desc\":\"记得签到\",\"start\":1700000000,\"end\":1700003600}"));
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(Calendar.rows.isEmpty());

        shadowOf(Steps.app()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.run(1000);
        assertEquals("签到提醒", Calendar.rows.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(1700000000000L, (long) Calendar.rows.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(ShadowToast.showedToast("已为你添加提醒"));
        AppHarness.waitUntil(() -> AppHarness.server.read(st -> st.users.get(Steps.uid()).calendar.contains("sign")), 3000);
    }
}
