package com.obbevel.mygold.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The chat's background service. While it runs it asks the server every POLL_INTERVAL ms for the
 * user's rooms and posts a ChatMessage for each room whose newest message is newer than on the
 * last look. The first look only records where each room stands.
 */
public class ChatService extends Service {
    public static final long POLL_INTERVAL = 30 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> lastOffsets = new HashMap<>();
    private boolean polling;

    public static void start(Context context) {
        context.startService(new Intent(context, ChatService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!polling) {
            polling = true;
            poll();
        }
        return START_STICKY;
    }

    private void poll() {
        if (!polling) {
            return;
        }
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMyRooms("", 0, 50)
                .enqueue(new Callback<ChatsServiceBackend.FindRoomsRes>() {
                    @Override
                    public void onResponse(Call<ChatsServiceBackend.FindRoomsRes> call, Response<ChatsServiceBackend.FindRoomsRes> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().items != null) {
                            onRooms(response.body());
                        }
                        handler.postDelayed(() -> poll(), POLL_INTERVAL);
                    }

                    @Override
                    public void onFailure(Call<ChatsServiceBackend.FindRoomsRes> call, Throwable t) {
                        handler.postDelayed(() -> poll(), POLL_INTERVAL);
                    }
                });
    }

    private void onRooms(ChatsServiceBackend.FindRoomsRes res) {
        for (ChatsServiceBackend.RoomItem room : res.items) {
            String key = room.roomType + ":" + room.roomId;
            Integer last = lastOffsets.put(key, room.lastOffset);
            if (last != null && room.lastOffset > last) {
                ChatMessage msg = new ChatMessage();
                msg.roomType = room.roomType;
                msg.roomId = room.roomId;
                msg.icon = 2;
                msg.title = room.name;
                msg.desc = Strings.nullToEmpty(room.lastMessage);
                EventBus.getDefault().post(msg);
            }
        }
    }

    @Override
    public void onDestroy() {
        polling = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
