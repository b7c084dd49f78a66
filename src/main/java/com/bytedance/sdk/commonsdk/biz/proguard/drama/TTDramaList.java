package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the "tt" dramas the server offers in a menu, "title (id)" each; choosing one opens it at episode 1.
 */
public final class TTDramaList {
    private static final int COUNT = 50;

    private TTDramaList() {
    }

    public static void show(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        final AppCompatActivity host = (AppCompatActivity) activity;
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getDramasV5("", 0, COUNT, "")
                .enqueue(new Callback<ReadTimerBackend.GetDramasResV5>() {
                    @Override
                    public void onResponse(Call<ReadTimerBackend.GetDramasResV5> call, Response<ReadTimerBackend.GetDramasResV5> response) {
                        if (host.isFinishing() || host.isDestroyed() || !response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        final List<DramaItem> dramas = new ArrayList<>();
                        final List<String> names = new ArrayList<>();
                        if (response.body().all != null) {
                            for (DramaGroupModel group : response.body().all) {
                                if (group == null || group.list == null) {
                                    continue;
                                }
                                for (DramaItem item : group.list) {
                                    if (item != null && TextUtils.equals("tt", item.src)) {
                                        dramas.add(item);
                                        names.add(item.title + " (" + item.id + ")");
                                    }
                                }
                            }
                        }
                        com.bytedance.sdk.commonsdk.biz.proguard.kc.BottomMenu.show(host, names, (text, index) ->
                                DramaReporter.open(host, dramas.get(index), 1, null)).setTitle("短剧列表");
                    }

                    @Override
                    public void onFailure(Call<ReadTimerBackend.GetDramasResV5> call, Throwable t) {
                    }
                });
    }
}
