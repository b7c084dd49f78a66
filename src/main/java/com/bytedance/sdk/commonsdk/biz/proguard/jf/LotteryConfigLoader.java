package com.bytedance.sdk.commonsdk.biz.proguard.jf;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a lottery's config (LotteryApi.Backend.getConfig) for the activity that shows it.
 */
public final class LotteryConfigLoader {

    public interface ConfigCallback<T> {
        void onResponse(T data);

        default void onError(Throwable t) {
        }
    }

    private LotteryConfigLoader() {
    }

    public static void load(Activity activity, String need, String style, ConfigCallback<LotteryConfigModel> callback) {
        NetworkClient.getApiClient().create(LotteryApi.Backend.class)
                .getConfig(need, style)
                .enqueue(new Callback<LotteryConfigModel>() {
                    @Override
                    public void onResponse(Call<LotteryConfigModel> call, Response<LotteryConfigModel> response) {
                        if (!LotteryApi.isAlive(activity) || callback == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onResponse(response.body());
                        } else {
                            callback.onError(new IOException("lottery config failed: " + response.code() + " " + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<LotteryConfigModel> call, Throwable t) {
                        if (LotteryApi.isAlive(activity) && callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }
}
