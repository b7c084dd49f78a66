package com.shupingshijie.dj02.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.dd.VoiceRecorder;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.chat.ChatRoomActivity;
import com.obbevel.mygold.chat.ChatRoomFragment;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;
import com.shupingshijie.dj02.server.BackendState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The chat room of the roomTab tab (redpacket:1 in the stand-in's config), messages in and out. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    private MainActivityV2 main;
    private ChatRoomFragment room;

    private void open(boolean loggedIn) throws Exception {
        main = ChatSteps.start(loggedIn);
        room = (ChatRoomFragment) ChatSteps.clickTab(main, "roomTab");
        ChatSteps.waitForText(room.getView(), "欢迎来到红包福利群");
        // In the tab the input bar shows after the "输入" button.
        room.getView().findViewById(R.id.showInput).performClick();
        AppHarness.run(200);
    }

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static List<ChatsServiceBackend.Message> serverMessages() {
        return ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getMessages("redpacket", "1", -1, -20)).items;
    }

    private static ChatsServiceBackend.Message lastServerMessage() {
        List<ChatsServiceBackend.Message> all = serverMessages();
        return all.get(all.size() - 1);
    }

    private RecyclerView list() {
        return room.getView().findViewById(R.id.recycler_view);
    }

    private View row(String type) {
        return ChatSteps.row(list(), (ChatsServiceBackend.Message m) -> type.equals(m.type));
    }

    private void clickTool(String name) {
        room.getView().findViewById(R.id.more).performClick();
        ChatSteps.row(room.getView().findViewById(R.id.tools), (ChatsServiceBackend.Tool t) -> name.equals(t.name)).performClick();
    }

    @Test
    public void textGoesOutAndComesBackInTheList() throws Exception {
        open(true);
        ((EditText) room.getView().findViewById(R.id.text_input)).setText("大家好");
        room.getView().findViewById(R.id.send).performClick();

        ChatSteps.row(list(), (ChatsServiceBackend.Message m) -> "大家好".equals(m.text));
        assertEquals("大家好", lastServerMessage().text);
        assertTrue(lastServerMessage().self);
    }

    @Test
    public void loggedOutSendAsksForLoginAndPostsNothing() throws Exception {
        open(false);
        int before = serverMessages().size();
        ((EditText) room.getView().findViewById(R.id.text_input)).setText("大家好");
        room.getView().findViewById(R.id.send).performClick();

        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertEquals(before, serverMessages().size());
    }

    @Test
    public void redPacketOpensOnceAndPaysTheBalance() throws Exception {
        open(true);
        row("redpacket").performClick();
        Dialog dialog = AppHarness.dialogWith(R.id.ad_container, 5000);
        dialog.findViewById(R.id.button).performClick();
        ChatSteps.waitForText(dialog.findViewById(R.id.desc), "领取成功，获得0.50元");
        assertEquals("0.50", ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).geWithdrawInfo()).money);

        dialog.findViewById(R.id.close).performClick();
        AppHarness.run(1000);
        row("redpacket").performClick();
        Dialog again = AppHarness.dialogWith(R.id.ad_container, 5000);
        again.findViewById(R.id.button).performClick();
        ChatSteps.waitForText(again.findViewById(R.id.desc), "已经领取过了");
        assertEquals("0.50", ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).geWithdrawInfo()).money);
    }

    @Test
    public void signInComesAfterTheRewardVideo() throws Exception {
        open(true);
        row("sign-in").performClick();
        Dialog dialog = AppHarness.dialogWith(R.id.amount, 5000);
        assertEquals("0.10", ((TextView) dialog.findViewById(R.id.amount)).getText().toString());
        dialog.findViewById(R.id.button).performClick();
        // Not signed in before the video ran.
        assertEquals(0, ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getSingInInfo("redpacket", "1", "daily")).error);

        ChatSteps.watchAd();
        AppHarness.waitUntil(() -> ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).getSingInInfo("redpacket", "1", "daily")).error == 1, 5000);
        assertEquals("0.10", ChatSteps.call(ChatSteps.api(ChatsServiceBackend.class).geWithdrawInfo()).money);
    }

    /** The recorder writes nothing under Robolectric: the test writes the sound into the file it records to. */
    @Test
    public void voiceIsRecordedSentAndPlayedWithALike() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open(true);
        room.getView().findViewById(R.id.microphone).performClick();
        View voice = room.getView().findViewById(R.id.voice_input);
        long t = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Field recording = VoiceRecorder.class.getDeclaredField("audioFile");
        recording.setAccessible(true);
        Files.write(((File) recording.get(VoiceRecorder.getInstance(main))).toPath(), new byte[]{(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 1, 2, 3});
        AppHarness.run(2000);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));

        AppHarness.waitUntil(() -> "voice".equals(lastServerMessage().type), 10000);
        assertEquals(2, lastServerMessage().duration);
        row("voice").findViewById(R.id.convert).performClick();
        Dialog player = AppHarness.dialogWith(R.id.like, 5000);
        player.findViewById(R.id.like).performClick();
        AppHarness.waitUntil(() -> "👍".equals(lastServerMessage().text), 5000);
    }

    /** The picker is an outside library's screen: the test answers for it with one picture. */
    @Test
    public void pickedPictureIsUploadedSentAndPreviewed() throws Exception {
        open(true);
        clickTool("图片");
        File picture = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        media.setMimeType("image/png");
        media.setWidth(40);
        media.setHeight(30);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);

        AppHarness.waitUntil(() -> "image".equals(lastServerMessage().type), 10000);
        assertTrue(lastServerMessage().file.endsWith(".png"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The picker takes taps closer than 600 ms for one.
        AppHarness.run(1000);
        row("image").performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(preview), preview.getComponent().getClassName().startsWith("com.luck.picture.lib"));
    }

    @Test
    public void shareCopiesTheRoomTextAndOpensWeChat() throws Exception {
        open(true);
        clickTool("分享");
        Dialog dialog = AppHarness.dialogWith(R.id.button, 5000);
        dialog.findViewById(R.id.button).performClick();
        AppHarness.run(500);

        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("群号1"));
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }

    @Test
    public void notificationPromptOpensTheSettingsWhenTheyAreOff() throws Exception {
        open(true);
        View note = room.getView().findViewById(R.id.note_box);
        assertEquals(View.GONE, note.getVisibility());
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ChatSteps.clickTab(main, "roomTab");
        AppHarness.waitUntil(() -> note.getVisibility() == View.VISIBLE, 5000);
        assertEquals("开启消息通知", ((TextView) note.findViewById(R.id.note_title)).getText().toString());

        note.findViewById(R.id.note_close).performClick();
        Dialog dialog = AppHarness.dialogWith(R.id.second_btn, 5000);
        dialog.findViewById(R.id.default_btn).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void actionMessageWithoutADescriptionShowsItsText() throws Exception {
        main = ChatSteps.start(true);
        // The room's owner posts an action (a task) with no description line under it.
        AppHarness.server.read(st -> st.post(st.rooms.get("redpacket:1"), st.users.get(BackendState.HELPER_UID), "action", "去看看新剧"));
        room = (ChatRoomFragment) ChatSteps.clickTab(main, "roomTab");
        assertEquals("去看看新剧", ((TextView) row("action").findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void tasksButtonOpensTheHelpersChatWithTheTasks() throws Exception {
        open(true);
        room.getView().findViewById(R.id.task_box).performClick();
        ChatRoomActivity tasks = AppHarness.startNext(ChatRoomActivity.class, 5000);
        ChatSteps.waitForText(tasks.findViewById(R.id.fragment), "福利小助手");
        ChatSteps.waitForText(tasks.findViewById(R.id.fragment), "今日看剧5集");
    }
}
