package com.bytedance.sdk.commonsdk.biz.proguard.jf;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.kdvideo.answer.model.LotteryConfigModel;
import com.obbevel.kdvideo.answer.model.LotteryOpenResultModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The lottery (the nine-grid and the wheel): its config (see LotteryConfigLoader.load) and the draw. Answers reach the
 * callback only while the activity that asked is alive.
 */
public final class LotteryApi {

    public interface ResponseCallback<T> {
        void onResponse(T data);

        void onError(Throwable e);
    }

    public interface Backend {
        /**
         * need: the draw's purpose as the page message gave it; style: the dialog asking.
         */
        @GET("/lottery/config")
        Call<LotteryConfigModel> getConfig(@Query("need") String need, @Query("style") String style);

        /**
         * rewardAd: the reward ad watched before the draw, "" for none.
         */
        @FormUrlEncoded
        @POST("/lottery/open")
        Call<LotteryOpenResultModel> open(@Field("rewardAd") String rewardAd, @Field("need") String need, @Field("type") String type,
                                          @Field("version") String version);
    }

    private LotteryApi() {
    }

    public static void openLottery(Activity activity, String rewardAd, String need, String type, String version,
                                   ResponseCallback<LotteryOpenResultModel> callback) {
        NetworkClient.getApiClient().create(Backend.class)
                .open(rewardAd, need, type, version)
                .enqueue(new Callback<LotteryOpenResultModel>() {
                    @Override
                    public void onResponse(Call<LotteryOpenResultModel> call, Response<LotteryOpenResultModel> response) {
                        if (!isAlive(activity) || callback == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            callback.onResponse(response.body());
                        } else {
                            callback.onError(new IOException("openLottery failed: " + response.code() + " " + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<LotteryOpenResultModel> call, Throwable t) {
                        if (isAlive(activity) && callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
