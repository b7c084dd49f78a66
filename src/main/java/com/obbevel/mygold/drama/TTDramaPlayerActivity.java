/*
 * Runs a short-drama player screen. onCreate reads a DramaItem and a start episode from the
 * intent, lays out the title, like and banner views, and then takes one of two paths. For episode
 * 1 it hands an unlock request to coverView. For any other episode it waits for home info before
 * building the player. setupDramaWidget builds the SDK drama-detail widget once, with unlock,
 * playback and ad listeners that keep fields such as episodePos, playingIndex, drawAdStatus and
 * the stored unlock callbacks up to date. Unlock requests go out as EventBus posts, and incoming
 * DramaUnlockMessage events either build the widget or confirm a pending custom-ad reward. Draw
 * ads are preloaded near the end of an episode and are then either bound into the feed or shown as
 * a full-screen video on the next page change.
 */
package com.obbevel.mygold.drama;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaDrawAdProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DrawAdCache;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaRecordUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.BackPressCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.RewardMainCoverView;
import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.ad.RewardAdManager;
import com.obbevel.mygold.drama.ad.BannerContentView;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;

/**
 * Relies on inherited BaseActivity members that it reads or calls: referrer, startTime,
 * initEnabled, addOrShowFragment, showFragment, hideFragment and reportDuration.
 */
public class TTDramaPlayerActivity extends BaseActivity {
    /**
     * Length of the current episode in seconds, parsed from "video_duration" in onDJXVideoPlay.
     * The large default keeps both "remaining time" checks in onDurationChange false until a real
     * value arrives. For example, 99999 - 5000 / 1000 = 99994, which is above any small preload
     * window.
     */
    private int videoDuration = 99999;
    private LottieAnimationView starLottieView;
    private ImageView starIconNormal;
    private ImageView starIconLiked;
    private TextView heartsText;
    private DramaItem drama;
    private TextView dramaNameView, dramaPosView;
    private TextView dramaDescView;
    private View playButton;
    /**
     * Seconds before the end of an episode at which preloadAd runs. It comes from
     * DramaUnlockMessage, and 0 or less turns the preload off.
     */
    private int preloadTadv;
    private String preloadAdCode;
    /**
     * Selects the ad manager in preloadAd: 0 uses RewardAdManager and any other value uses
     * DialogAdManagerV2.
     */
    private int preloadAdType;
    /**
     * Guards preloadAd so it fires at most once per episode. onDJXVideoPlay clears it when the
     * next episode starts.
     */
    private boolean preloadingAd = false;
    /**
     * Episode number shown as "第N集"; 1 is treated as the first episode. It starts from the
     * intent's "pos" extra and is then overwritten from the SDK's "index" on page change and drama
     * switch.
     */
    private int episodePos = 1;
    private LoadImageView coverImageView;
    private RewardMainCoverView coverView;
    private FrameLayout likeContainer;
    private LinearLayout backLayout;
    private LinearLayout dramaTitleLayout;
    private LinearLayout starBoxLayout;
    private DramaListDialog dramaListDialog;
    private IDJXWidget dramaWidget;
    /**
     * Set in unlockFlowStart. It is confirmed at most once from coverView's onReport, which then
     * nulls it, and unlockFlowEnd also clears it.
     */
    private IDJXDramaUnlockListener.UnlockCallback unlockCallback;
    /**
     * Set in showCustomAd. onMessageEvent and onAction call it, and it stays set until
     * unlockFlowEnd clears it.
     */
    private IDJXDramaUnlockListener.CustomAdCallback customAdCallback;
    private FrameLayout fragmentContainer;
    private BannerContentView bannerView;
    /**
     * SDK index of the episode now playing, or -1 before the first play. onDurationChange passes
     * it to hasDrawAdAt.
     */
    private int playingIndex = -1;
    /**
     * Ensures customAdCallback.onShow is sent once per custom ad before reward verification.
     * showCustomAd resets it, and both onMessageEvent and onAction set it.
     */
    private boolean customAdShown = false;

    /**
     * Stays null unless the config supplies both a draw ad code and at least one position. Every
     * draw-ad branch checks it for null.
     */
    private DramaDrawAdProvider drawAdProvider = null;

    /**
     * Banner height in pixels, computed in onCreate; it stays 0 when no banner ad code is
     * configured. setupDramaWidget converts it to dp for the player's bottom offset.
     */
    private int bannerHeight = 0;

    /**
     * True once a draw preload has started for the current episode, so onDurationChange does not
     * start another. onDJXVideoPlay clears it.
     */
    private boolean drawPreloading;

    /**
     * Seconds before episode end at which a draw ad is preloaded, read from config at the end of
     * onCreate. A value of 0 or less disables draw preloading.
     */
    private int drawPreloadTime;

    // draw 广告预加载结果：1 绑定 draw 广告，2 切换剧集时显示全屏视频，-1 无
    private int drawAdStatus = -1;

    /**
     * Unlock request held back while a draw ad is cached. It is posted and cleared in onClosed of
     * the page-change full-screen video.
     */
    private ReadTimerBackend.UnlockDramaReq pendingUnlockReq;

    /**
     * Last playback position in milliseconds from onDurationChange. It is sent as "progress" when
     * the episode stops.
     */
    private long playProgress;

    /**
     * Builds the widget only once, and only when a drama is known and DJXSdk has started. It reads
     * coverView, playButton and bannerHeight, so it must run after onCreate. Its callers are
     * onMessageEvent and the home-info callback.
     */
    private void setupDramaWidget() {

        if (dramaWidget != null || drama == null) {
            return;
        }

        if (!DJXSdk.isStartSuccess()) {
            return;
        }

        IDJXDramaUnlockListener unlockListener = new IDJXDramaUnlockListener() {

            @Override
            public void showCustomAd(@NonNull DJXDrama drama, @NonNull CustomAdCallback callback) {
                report("unlock", "showCustomAd", null);
                // Keeps the callback for onMessageEvent and onAction, and clears customAdShown so
                // the new ad gets its own onShow call.
                customAdCallback = callback;
                customAdShown = false;
            }

            @Override
            public void unlockFlowEnd(@NonNull DJXDrama djxDrama, @Nullable UnlockErrorStatus unlockErrorStatus, @Nullable Map<String, ?> map) {
                Logger.info("xxq",  "unlockFlowEnd: = " + djxDrama.toString());
                report("unlock", "unlockFlowEnd", null);
                // Dropping both callbacks stops a later message or dialog action from calling into
                // a finished unlock flow.
                customAdCallback = null;
                unlockCallback = null;
            }

            @Override
            public void unlockFlowStart(@NonNull DJXDrama djxDrama, @NonNull UnlockCallback callback, @Nullable Map<String, ?> map) {
                Logger.info("xxq",  "unlockFlowStart: djxDrama = " + djxDrama.toString());
                report("unlock", "unlockFlowStart", null);
                // Shows the play button so the user can trigger the unlock request again by hand.
                playButton.setVisibility(View.VISIBLE);
                unlockCallback = callback;

                ReadTimerBackend.UnlockDramaReq unlockDramaReq = new ReadTimerBackend.UnlockDramaReq();
                // Concatenating with "" turns a missing key into the text "null" rather than a
                // null field.
                unlockDramaReq.dramaId = "" + map.get("drama_id");
                unlockDramaReq.dramaPos = "" + map.get("index");
                unlockDramaReq.name = "" + map.get("title");
                unlockDramaReq.image = "" + map.get("cover_image");
                unlockDramaReq.dramaSrc = "tt";
                unlockDramaReq.refer = drama.scene;
                // When DrawAdCache.getInstance().hasDrawCache() is false, the unlock event is posted at once. Otherwise it is
                // parked in pendingUnlockReq and posted from onClosed of the page-change
                // full-screen video.
                if (!DrawAdCache.getInstance().hasDrawCache()) {
                    postUnlockEvent(unlockDramaReq);
                } else {
                    pendingUnlockReq = unlockDramaReq;
                }
            }
        };

        // draw 广告部分代码

        final AppServerBackend.Config config = AppServer.getConfig(this);

        // Uses explicit draw positions when the config has them. Otherwise, if an interval is set,
        // it builds 300 multiples of that interval; an interval of 5 gives 5, 10, ... 1500.
        List<Integer> positionList = config.dramaDrawPositionList;
        if ((positionList == null || positionList.size() == 0) && config.dramaDrawInterval > 0) {
            positionList = new ArrayList<>();
            final int drawInterval = config.dramaDrawInterval;
            for (int i = 1; i <= 300; i++) {
                positionList.add(i * drawInterval);
            }
        }
        // Without an ad code or a non-empty list, drawAdProvider stays null, so adCustomProvider
        // receives null and no draw preload ever starts.
        if (!TextUtils.isEmpty(config.dramaDrawAdCode) && positionList != null && positionList.size() > 0) {
            drawAdCode = config.dramaDrawAdCode;
            drawAdProvider = new DramaDrawAdProvider(this, config.dramaDrawAdCode, positionList);
        }
        // Passes 10000 when home info reports unlockAll and 1 otherwise. The SDK's own back, more,
        // top, bottom and reward-dialog chrome is hidden because this screen draws its own title,
        // back button and like box. The bottom offset is the banner height in dp.
        final DJXDramaDetailConfig detailConfig = DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC,
                coverView.getHomeInfo().unlockAll ? 10000 : 1, unlockListener).setScriptTipsTopMargin(100)
                .setBottomOffset((int) DensityUtils.px2dp(bannerHeight))
                .hideBack(true, new BackPressCallback()).hideMore(true).hideBottomInfo(true)
                .hideCellularToast(true).hideRewardDialog(true).hideTopInfo(true)
                .adCustomProvider(drawAdProvider)
                .listener(new IDJXDramaListener() {
                    // Not an SDK override; the DrawAdCache preload lambda in onDurationChange
                    // calls it. Result 1 binds the cached draw ad into the feed. Any other result
                    // removes draw content, and result 2 also makes the next onDJXPageChange show
                    // a full-screen video.
                    public final void onPreloadResult(final long startTime, final Integer result) {
                        report("dramaDraw", "preloadSuccess", ImmutableMap.of("loadTime", "" + (System.currentTimeMillis() - startTime), "result", result + ""));

                        drawAdStatus = result;
                        Logger.info("xxq",  "onResult: 预加载结果 = " + drawAdStatus);
                        if (drawAdStatus == 1) {
                            if (drawAdProvider != null) {
                                report("dramaDraw", "preloadBindDrawAd", null);

                                drawAdProvider.bindDrawAd();
                            }
                        } else {
                            if (drawAdProvider != null) {
                                report("dramaDraw", "removeDrawAdContent", null);
                                drawAdProvider.removeDrawAd();
                            }
                        }
                    }

                    @Override
                    public void onDJXRequestStart(@Nullable Map<String, Object> map) {
                    }

                    @Override
                    public void onDJXRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                    }

                    @Override
                    public void onDJXRequestSuccess(List<Map<String, Object>> map) {
                    }

                    @Override
                    public void onDJXVideoCompletion(Map<String, Object> map) {
                        // Closes the running play-time segment before deciding whether the draw
                        // slot keeps an ad.
                        reportPlayTime("onDJXVideoCompletion");
                        report("completed", "drama", toStringMap(map));
                        // When the preload did not end with status 1, the draw content is removed
                        // here. With status 1, the bound ad is left in place for the upcoming
                        // slot.
                        if (drawAdProvider != null && !TextUtils.isEmpty(drawAdCode)) {
                            if (drawAdStatus != 1) {
                                Logger.info("xxq",  "onDJXVideoCompletion:   移除 draw 广告");
                                report("dramaDraw", "drawCompletionCheck", ImmutableMap.of("checkResult", "removeDrawAdContent"));
                                drawAdProvider.removeDrawAd();
                            } else {
                                report("dramaDraw", "drawCompletionCheck", ImmutableMap.of("checkResult", "willShowFullVideo"));
                                Logger.info("xxq",  "onDJXVideoCompletion: 即将显示 draw 广告");
                            }
                        }
                        // Fire-and-forget completion report for the episode at the widget's
                        // current index; both callbacks ignore the outcome.
                        NetworkClient.getApiClient().create(ReadTimerBackend.class).dramaVideoCompleted("tt", "" + drama.id, dramaWidget.getCurrentDramaIndex(), drama.totalOfEpisodes, drama.title, drama.type, "player", drama.scene).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                            }
                        });
                    }


                    @Override
                    public void onDJXVideoPlay(Map<String, Object> map) {
                        // Starts a new play-time segment and resets the per-episode draw state.
                        // This lets the next episode preload again and discards any draw result
                        // that was never used.
                        playStartTime = System.currentTimeMillis();
                        drawPreloading = false;
                        drawAdStatus = -1;

                        if (coverView != null) {
                            // Builds the same request fields as unlockFlowStart from the play map
                            // and hands them to coverView.unlockDramaFromLogin.
                            ReadTimerBackend.UnlockDramaReq unlockDramaReq = new ReadTimerBackend.UnlockDramaReq();
                            unlockDramaReq.dramaId = "" + map.get("drama_id");
                            unlockDramaReq.dramaPos = "" + map.get("index");
                            unlockDramaReq.name = "" + map.get("title");
                            unlockDramaReq.image = "" + map.get("cover_image");
                            unlockDramaReq.dramaSrc = "tt";
                            unlockDramaReq.refer = drama.scene;

                            coverView.unlockDramaFromLogin(unlockDramaReq);
                        }

                        playButton.setVisibility(View.GONE);
                        coverImageView.setVisibility(View.GONE);

                        setVideoState(true);

                        if (map.containsKey("index")) {
                            // Recorded before the try block so hasDrawAdAt sees the new index even
                            // if the duration parse below fails.
                            playingIndex = (int) map.get("index");
                            Logger.info("xxq",  "onDJXVideoPlay: 当前播放的位置 = " + playingIndex);
                        }

                        try {
                            // preloadingAd is cleared first, so a missing or non-numeric
                            // "video_duration" still re-arms preloadAd. In that case videoDuration
                            // keeps the previous episode's value.
                            preloadingAd = false;
                            videoDuration = Integer.parseInt(map.get("video_duration").toString());
                            report("view", "drama", toStringMap(map));
                            if (drama != null) {
                                // The play record uses episodePos, which page change and drama
                                // switch keep in step, not playingIndex.
                                DramaRecordUtils.recordPlay(drama.src, drama.id, episodePos);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onDJXVideoContinue(Map<String, Object> map) {
                        setVideoState(true);
                        // Restarts the segment timer that onDJXVideoPause closed through
                        // reportPlayTime.
                        playStartTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onDJXVideoPause(Map<String, Object> map) {
                        setVideoState(false);
                        reportPlayTime("onDJXVideoPause");
                    }

                    @Override
                    public void onDramaSwitch(@Nullable Map<String, Object> map) {
                        setVideoState(false);
                        super.onDramaSwitch(map);
                        try {
                            // Copies the new drama's metadata into the existing DramaItem. A
                            // failed cast stops the copy part-way, but the fields already written
                            // stay, and updateDramaInfo still runs.
                            episodePos = (int) map.get("index");
                            if (drama != null) {
                                drama.id = "" + map.get("drama_id");
                                drama.status = (int) map.get("status");
                                drama.title = (String) map.get("title");
                                drama.type = (String) map.get("type");
                                drama.introduce = (String) map.get("desc");
                                drama.totalOfEpisodes = (int) map.get("total");
                                drama.coverImgUrl = (String) map.get("cover_image");
                                drama.scriptAuthor = (String) map.get("script_author");
                                drama.scriptName = (String) map.get("script_name");
                            }
                        } catch (Exception ignored) {
                        }
                        updateDramaInfo();
                    }

                    @Override
                    public void onDJXVideoOver(Map<String, Object> map) {
                        reportPlayTime("onDJXVideoOver");
                        try {
                            // A missing "group_id" throws here, and the catch then skips the stop
                            // report, the flush and the keyboard hide together.
                            String key = map.get("group_id").toString();
                            report("stopplay", "drama", ImmutableMap.of("key", Strings.nullToEmpty(key), "src", Strings.nullToEmpty(drama.src), "refer", Strings.nullToEmpty(drama.scene), "total", "" + map.get("total"), "rid", Strings.nullToEmpty(""), "pos", "" + episodePos, "duration", "" + map.get("video_duration"), "progress", "" + playProgress, "dramaId", "" + map.get("drama_id"), "dramaPos", "" + map.get("index")));
                            Reporter.flush();
                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(TTDramaPlayerActivity.this);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onDurationChange(long duration) {
                        super.onDurationChange(duration);
                        // duration is the playback position in milliseconds and is compared in
                        // whole seconds. With videoDuration 60 and drawPreloadTime 5, a position
                        // of 54999 gives 60 - 54 = 6 and no preload, while 55000 gives 5 and
                        // starts it.
                        playProgress = duration;

                        // 距离本集结束不足 drawPreloadTime 秒时，提前预加载 draw 广告
                        if (drawAdProvider != null && drawPreloadTime > 0 && !drawPreloading && videoDuration - duration / 1000 <= drawPreloadTime) {

                            // Preloads only when the provider has a draw slot at the playing
                            // index. The result arrives in onPreloadResult together with the start
                            // time used to log load time.
                            if (drawAdProvider.hasDrawAdAt(playingIndex) && !TextUtils.isEmpty(drawAdCode)) {

                                Logger.info("xxq",  "onDurationChange: 提前预加载 draw");
                                drawPreloading = true;
                                report("dramaDraw", "preloadStart", null);
                                final long startTime = System.currentTimeMillis();
                                DrawAdCache.getInstance().preLoadAd(TTDramaPlayerActivity.this, drawAdCode, result ->
                                        onPreloadResult(startTime, result));
                            }
                        }

                        // Same remaining-seconds window, applied to the reward or dialog ad named
                        // by the last DramaUnlockMessage.
                        if (preloadTadv > 0 && !preloadingAd && videoDuration - duration / 1000 <= preloadTadv) {
                            preloadAd();
                        }
                    }

                    @Override
                    public void onDJXClose() {
                        reportPlayTime("onDJXClose");
                    }

                    @Override
                    public void onDJXPageChange(int i, final Map<String, Object> map) {
                        Logger.info("xxq",  "onDJXPageChange: map = " + map.toString());

                        // Status 2 means the cached draw ad should play as a full-screen video at
                        // the switch. The player is hidden while it shows and restored on close,
                        // and the parked unlock request is posted only after the close.
                        // drawAdStatus is reset right away so later page changes do not show it
                        // again.
                        if (drawAdStatus == 2) {
                            report("dramaDraw", "dramaChangeShowFullVideo", null);

                            DrawAdCache.getInstance().showFullVideo(TTDramaPlayerActivity.this, "ttPlayDraw", new DialogAdManagerV2.DialogAdListener() {
                                @Override
                                public void onLoaded(boolean success) {

                                }

                                @Override
                                public void onShow(String type) {
                                    report("dramaDraw", "dramaChangeShowFullVideoSuccess", null);
                                    applyVideoPlayState(0);
                                }

                                @Override
                                public void onClosed(boolean loadAgain) {
                                    report("dramaDraw", "dramaChangeShowFullVideoClose", null);
                                    applyVideoPlayState(1);

                                    if (pendingUnlockReq != null) {
                                        postUnlockEvent(pendingUnlockReq);
                                        pendingUnlockReq = null;
                                    }
                                }
                            });

                            drawAdStatus = -1;
                        }
                        // A page without "title" is treated as a non-episode page. The title, star
                        // box and play button are hidden, and the banner is hidden only when its
                        // tag is 0, meaning onCreate loaded one.
                        if (!map.containsKey("title")) {
                            // 没有 title 的页面，隐藏剧集相关的控件
                            if (bannerView.getTag() instanceof Integer && (Integer) bannerView.getTag() == 0) {
                                bannerView.setVisibility(View.GONE);
                            }
                            dramaTitleLayout.setVisibility(View.GONE);
                            starBoxLayout.setVisibility(View.GONE);
                            if (playButton.getVisibility() == View.VISIBLE) {
                                playButton.setVisibility(View.GONE);
                            }
                            return;
                        }
                        if (bannerView.getTag() instanceof Integer && (Integer) bannerView.getTag() == 0) {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                        dramaTitleLayout.setVisibility(View.VISIBLE);
                        starBoxLayout.setVisibility(View.VISIBLE);
                        // The episode label is refreshed only when the page carries an index.
                        if (map.containsKey("index")) {
                            episodePos = (int) map.get("index");
                            refreshEpisodeLabel();
                        }

                        // The description is shown on episode 1 only, matching updateDramaInfo.
                        if (episodePos == 1 && !TextUtils.isEmpty(drama.introduce)) {
                            dramaDescView.setVisibility(View.VISIBLE);
                            dramaDescView.setText(drama.introduce);
                        } else {
                            dramaDescView.setVisibility(View.GONE);
                        }
                        if (drama != null) {
                            // Like state is keyed by drama id plus the widget's current index, so
                            // each episode keeps its own liked flag and count.
                            boolean liked = DramaRecordUtils.isLiked("" + drama.id, "" + dramaWidget.getCurrentDramaIndex());

                            applyLikeState(liked);
                        }
                        if (coverView != null) {
                            coverView.refreshWithAction("onDJXPageChange");
                        }
                    }

                }).adListener(new IDJXAdListener() {
                    // Each SDK ad callback is forwarded to report as-is, under the matching
                    // "onDP..." key and the "ttad" type.
                    @Override
                    public void onDJXAdRequest(Map<String, Object> map) {
                        report("onDPAdRequest", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdRequestFail(int i, String s, Map<String, Object> map) {
                        report("onDPAdRequestFail", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdRequestSuccess(Map<String, Object> map) {
                        report("onDPAdRequestSuccess", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdShow(Map<String, Object> map) {
                        report("onDPAdShow", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdClicked(Map<String, Object> map) {
                        report("onDPAdClicked", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdFillFail(Map<String, Object> map) {
                        report("onDPAdFillFail", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdPlayComplete(Map<String, Object> map) {
                        report("onDPAdPlayComplete", "ttad", toStringMap(map));
                    }

                    @Override
                    public void onDJXAdPlayContinue(Map<String, Object> map) {
                    }

                    @Override
                    public void onDJXAdPlayPause(Map<String, Object> map) {
                    }

                    @Override
                    public void onDJXAdPlayStart(Map<String, Object> map) {
                        Object obj = map.get("total_duration");
                        if (obj != null) {
                            try {
                                Integer.parseInt(obj.toString());
                            } catch (Exception ignored) {
                            }
                        }
                        try {
                            // Reports an ad view keyed by "ad_id", used as both key and src, with
                            // a fixed duration of 60000. A missing "ad_id" throws, and the view is
                            // then not reported.
                            String key = map.get("ad_id").toString();
                            report("view", "ttad", ImmutableMap.of("key", Strings.nullToEmpty(key), "src", Strings.nullToEmpty(key), "rid", Strings.nullToEmpty(""), "pos", "0", "duration", Long.toString(60000L)));
                        } catch (Exception ignored) {
                        }
                    }
                });

        // drama.id must be a numeric string, since Long.parseLong throws otherwise. The widget
        // opens at episodePos.
        DJXWidgetDramaDetailParams params  = DJXWidgetDramaDetailParams.obtain(Long.parseLong(drama.id), episodePos, detailConfig);
        dramaWidget = DJXSdk.factory().createDramaDetail(params);

        showDramaWidget();
    }

    /**
     * 上报播放时长
     */
    private void reportPlayTime(String from) {
        // A playStartTime of 0 means no segment is running. Resetting it after the report stops
        // pause, over and close from counting the same time twice: play at 1000 and pause at 31000
        // report 30000, and a following onDJXVideoOver reports nothing.
        if (playStartTime > 0) {
            final long playTime = System.currentTimeMillis() - playStartTime;
            reportDuration("ttDramaPlayTime", "time", playTime, ImmutableMap.of("from", from));

            playStartTime = 0;
        }
    }

    /**
     * Writes the like locally and updates the star and count before the server call. That call's
     * result is ignored, so a failed request leaves the local record as set.
     */
    private void onLike() {
        if (dramaWidget == null || drama == null) {
            return;
        }

        DramaRecordUtils.setLiked("" + drama.id, "" + dramaWidget.getCurrentDramaIndex(), true);

        applyLikeState(true);

        starLottieView.playAnimation();

        long s = System.currentTimeMillis();
        NetworkClient.getApiClient().create(ReadTimerBackend.class).like("tt", "" + drama.id, "" + dramaWidget.getCurrentDramaIndex(), drama.title).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    /**
     * Mirror of onLike without the animation; the local record is cleared whatever the server
     * returns.
     */
    private void onUnlike() {
        if (dramaWidget == null || drama == null) {
            return;
        }

        DramaRecordUtils.setLiked("" + drama.id, "" + dramaWidget.getCurrentDramaIndex(), false);

        applyLikeState(false);

        long s = System.currentTimeMillis();
        NetworkClient.getApiClient().create(ReadTimerBackend.class).unLike("tt", "" + drama.id, "" + dramaWidget.getCurrentDramaIndex(), drama.title).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });

    }

    /**
     * Builds "第N集". On episode 1 with a non-empty drama.icpNo, it chains a further setText with
     * the filing number at text size 14 in NORMAL style.
     */
    private void refreshEpisodeLabel() {
        RichTextBuilder.StyleBuilder sb = RichTextBuilder.newBuilder().setText("第" + episodePos + "集");
        if (episodePos == 1 && !TextUtils.isEmpty(drama.icpNo)) {
            sb = sb.setText(" | 备案号: " + drama.icpNo).setTextSize(14).setStyle(com.bytedance.sdk.commonsdk.biz.proguard.span.TextStyle.NORMAL);
        }
        dramaPosView.setText(sb.build());
    }

    // 应用到播放器的 resume pause
    private void applyVideoPlayState(int state) {
        if (dramaWidget != null) {
            if (state == 0) {
                Logger.info("xxq",  "setVideoPlayState: 调用 onPause");
                hideFragment(dramaWidget.getFragment());
                coverImageView.setVisibility(View.VISIBLE);
            } else {
                Logger.info("xxq",  "setVideoPlayState: 调用 onResume");
                showFragment(dramaWidget.getFragment());
                coverImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the widget's fragment to R.id.container and reports the content page with the drama
     * id, or "" when drama is null.
     */
    private void showDramaWidget() {
        if (dramaWidget == null) {
            return;
        }
        addOrShowFragment(dramaWidget.getFragment(), R.id.container);
        report("showContentPage", "init", ImmutableMap.of("dramaId", drama != null ? drama.id : ""));
    }

    /**
     * Entries with null values are dropped, and the rest are converted with toString. A null map
     * yields an empty map rather than null.
     */
    private static Map<String, String> toStringMap(Map<String, Object> map) {
        Map<String, String> ret = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    ret.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return ret;
    }

    /**
     * drama.status 0 gives "已完结共N集" (finished, N episodes) and any other status gives "更新至N集"
     * (updated to N). The select-drama click handler builds the same text.
     */
    private void updateDramaInfo() {
        if (drama == null) {
            return;
        }
        TextView selectDramaTitle = (TextView) findViewById(com.shupingshijie.dj02.R.id.select_drama_title);
        String prefix = "《" + drama.title + "》" + "· ";
        if (drama.status == 0) {
            selectDramaTitle.setText(prefix + "已完结共" + drama.totalOfEpisodes + "集");
        } else {
            selectDramaTitle.setText(prefix + "更新至" + drama.totalOfEpisodes + "集");
        }
        dramaNameView.setText(drama.title);
        refreshEpisodeLabel();

        if (episodePos == 1 && !TextUtils.isEmpty(drama.introduce)) {
            dramaDescView.setVisibility(View.VISIBLE);
            dramaDescView.setText(drama.introduce);
        } else {
            dramaDescView.setVisibility(View.GONE);
        }
    }

    /**
     * Null requests are ignored; anything else goes to the default EventBus for whichever
     * subscriber handles UnlockDramaReq.
     */
    private void postUnlockEvent(ReadTimerBackend.UnlockDramaReq req) {
        if (req != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(req);
        }
    }

    /**
     * Only one star icon is visible at a time, and the Lottie view follows the liked icon. The
     * count uses one decimal, rounded down. For example, 12345 shows "1.2w", 1500 shows "1.5k",
     * exactly 10000 falls in the k branch as "10k", and 1000 shows "1000".
     */
    private void applyLikeState(boolean liked) {

        if (dramaWidget == null || drama == null) {
            return;
        }

        if (liked) {
            starIconNormal.setVisibility(View.INVISIBLE);
            starIconLiked.setVisibility(View.VISIBLE);
            starLottieView.setVisibility(View.VISIBLE);
        } else {
            starIconNormal.setVisibility(View.VISIBLE);
            starIconLiked.setVisibility(View.INVISIBLE);
            starLottieView.setVisibility(View.INVISIBLE);
        }

        int likeCount = DramaRecordUtils.getLikeCount("" + drama.id, "" + dramaWidget.getCurrentDramaIndex());

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(1);
        df.setRoundingMode(RoundingMode.DOWN);
        if (likeCount > 10000) {
            heartsText.setText(df.format(likeCount / 10000.0) + "w");
        } else if (likeCount > 1000) {
            heartsText.setText(df.format(likeCount / 1000.0) + "k");
        } else {
            heartsText.setText("" + likeCount);
        }
    }

    /**
     * Runs on the main thread. The first message after start builds the widget when the home-info
     * path has not already done so. After that, a pending custom ad gets onShow once and then a
     * successful reward verification on every message until unlockFlowEnd clears the callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DramaUnlockMessage message) {
        preloadAdCode = message.preloadAd;
        preloadTadv = message.preloadTADV;
        Logger.info("xxq",  "onMessageEvent: preloadTADV = " + preloadTadv);
        preloadAdType = message.preloadAdType;

        if (dramaWidget == null) {
            setupDramaWidget();
        } else {
            if (customAdCallback != null) {
                if (!customAdShown) {
                    customAdShown = true;
                    customAdCallback.onShow("");
                }
                DJXRewardAdResult result = new DJXRewardAdResult(true,null);
                customAdCallback.onRewardVerify(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseByAd(com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventF event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onADAdEvent(AdEvent event) {
        // Only ad type 1 is handled, and only when this activity is the one returned by ActivityStack.getInstance().getTopActivity().
        // Status 1 hides the player and any other status shows it again.
        if (event.adType == 1) {
            if (ActivityStack.getInstance().getTopActivity() == this) {
                Logger.info("xxq",  "onADAdEvent: 当前插屏是 dialog");
                if (event.adStatus == 1) {
                    applyVideoPlayState(0);
                } else {
                    applyVideoPlayState(1);
                }
            } else {
                Logger.info("xxq",  "onADAdEvent: 当前插屏不是 dialog");
            }
        }
    }

    /**
     * Wall-clock start of the current play segment; 0 means none is running.
     */
    private long playStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        // Clearing the bundle before super.onCreate leaves nothing for the framework to restore
        // from a previous instance.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(com.shupingshijie.dj02.R.layout.activity_ttdrama_player);

        // The window uses hardware acceleration and a translucent pixel format, and is not resized
        // for the soft keyboard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        StatusBarUtils.setDarkText(this, false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Finishes before any view lookup when DJXSdk has not started, so every view field stays
        // null; onDestroy checks for that.
        if (!DJXSdk.isStartSuccess()) {
            finish();
            return;
        }

        dramaListDialog = new DramaListDialog();

        starLottieView = findViewById(com.shupingshijie.dj02.R.id.starLottie);
        starIconNormal = findViewById(com.shupingshijie.dj02.R.id.starImage1);
        starIconLiked = findViewById(com.shupingshijie.dj02.R.id.starImage2);
        heartsText = findViewById(com.shupingshijie.dj02.R.id.hearts);
        playButton = findViewById(com.shupingshijie.dj02.R.id.play);
        likeContainer = findViewById(com.shupingshijie.dj02.R.id.fl_like);
        backLayout = findViewById(com.shupingshijie.dj02.R.id.ll_back);
        dramaTitleLayout = findViewById(com.shupingshijie.dj02.R.id.ll_drama_title);
        starBoxLayout = findViewById(com.shupingshijie.dj02.R.id.star_box);


        coverImageView = findViewById(com.shupingshijie.dj02.R.id.img_cover);
        fragmentContainer = findViewById(R.id.container);
        bannerView = findViewById(com.shupingshijie.dj02.R.id.banner_content);

        coverView = findViewById(com.shupingshijie.dj02.R.id.cover);
        coverView.setFloatButtonsBottom(125);
        if (getIntent().hasExtra("from")) {
            getIntent().getStringExtra("from");
        }

        coverView.setScene("player");
        // Posts an unlock request built from the current drama fields. The post run below keeps
        // the button unclickable for its first 3000 ms.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drama == null) {
                    return;
                }
                ReadTimerBackend.UnlockDramaReq unlockDramaReq = new ReadTimerBackend.UnlockDramaReq();
                unlockDramaReq.dramaId = "" + drama.id;
                unlockDramaReq.dramaPos = "" + episodePos;
                unlockDramaReq.name = drama.title;
                unlockDramaReq.image = "" + drama.coverImgUrl;
                unlockDramaReq.dramaSrc = "tt";
                unlockDramaReq.refer = drama.scene;
                org.greenrobot.eventbus.EventBus.getDefault().post(unlockDramaReq);
            }
        });


        dramaListDialog.setOnEpisodeSelectedListener(new DramaListDialog.OnEpisodeSelectedListener() {
            @Override
            public void onEpisodeSelected(int position) {
                if (dramaWidget != null) {
                    dramaWidget.setCurrentDramaIndex(position);
                }
            }
        });
        // Toggles the like state of the episode at the widget's current index.
        findViewById(com.shupingshijie.dj02.R.id.star_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dramaWidget == null || drama == null) {
                    return;
                }

                final boolean liked = DramaRecordUtils.isLiked("" + drama.id, "" + dramaWidget.getCurrentDramaIndex());
                if (liked) {
                    onUnlike();
                } else {
                    onLike();
                }
            }
        });

        // Passes the same title format as updateDramaInfo, the current index and the unlockAll
        // flag to the episode list dialog.
        findViewById(com.shupingshijie.dj02.R.id.select_drama).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dramaWidget == null) {
                    return;
                }
                String prefix = "《" + drama.title + "》" + "· ";
                String title = drama.status == 0 ? (prefix + "已完结共" + drama.totalOfEpisodes + "集") : (prefix + "更新至" + drama.totalOfEpisodes + "集");
                dramaListDialog.setDramaInfo(title, dramaWidget.getCurrentDramaIndex(), drama, coverView.getHomeInfo().unlockAll);
                dramaListDialog.show(getSupportFragmentManager(), "select_drama");
            }
        });

        // The listeners above read drama and episodePos only when clicked, so assigning these
        // fields after registering them is fine. drama may be null when the extra is absent.
        drama = getIntent().getParcelableExtra("drama");
        episodePos = getIntent().getIntExtra("pos", 1);

        dramaNameView = findViewById(com.shupingshijie.dj02.R.id.drama_name);
        dramaPosView = findViewById(com.shupingshijie.dj02.R.id.drama_pos);

        dramaDescView = findViewById(com.shupingshijie.dj02.R.id.desc2);
        // Has to come after the three view lookups above, because updateDramaInfo writes to those
        // views.
        updateDramaInfo();

        findViewById(com.shupingshijie.dj02.R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        coverView.setListener(new RewardMainCoverView.OnActionListener() {
            @Override
            public void onReport(String actionId, int unlockType, int unlockMethod) {
                Logger.info("xxq", "onClickDialogUnlock: dramaId = " + actionId + " unlockCount = " + unlockType + " unlockMethod = " + unlockMethod);
                if (unlockCallback != null) {
                    // unlockMethod 0 maps to ad unlock and any other value to paid membership.
                    // actionId must parse as a long drama id. The callback is nulled after
                    // onConfirm, so a second report is ignored.
                    DJXDramaUnlockMethod method = unlockMethod == 0 ? DJXDramaUnlockMethod.METHOD_AD : DJXDramaUnlockMethod.METHOD_PAY_MEMBER;
                    DJXDramaUnlockInfo info = new DJXDramaUnlockInfo(Long.parseLong(actionId), unlockType, method, coverView.getHomeInfo().unlockAll, "", false, DJXUnlockModeType.UNLOCKTYPE_DEFAULT);
                    unlockCallback.onConfirm(info);
                    unlockCallback = null;
                }
            }

            @Override
            public void onAction(String actionId) {
                if (customAdCallback != null) {
                    // Marking the ad as shown stops onMessageEvent from sending onShow a second
                    // time for the same ad.
                    customAdShown = true;
                    customAdCallback.onShow(actionId);
                }
            }
        });

        String adCode = AppServer.getConfig(this).dramaBannerAdCode;

        // 根据原素材的尺寸，算出banner的高度
        if (!TextUtils.isEmpty(adCode)) {
            int cfgWidth = AppServer.getConfig(this).dramaBannerWidth;
            int cfgHeight = AppServer.getConfig(this).dramaBannerHeight;
            if (cfgWidth == 0 || cfgHeight == 0) {
                cfgWidth = 320;
                cfgHeight = 50;
            }

            // Height scales the DensityUtils.getScreenWidth(this) width by the configured aspect, with 320x50 if either
            // side is 0. A width of 1080 gives 1080 * 50 / 320 = 168. Multiplying first keeps the
            // division in integers.
            bannerHeight = DensityUtils.getScreenWidth(this) * cfgHeight / cfgWidth;
            // Raises the title and star box by 66dp plus the banner, and pads coverView by the
            // banner height, so nothing sits under the banner.
            ViewUtils.setBottomMargin(dramaTitleLayout, DensityUtils.dp2px(66.0F) + bannerHeight);
            ViewUtils.setBottomMargin(starBoxLayout, DensityUtils.dp2px(66.0F) + bannerHeight);

            coverView.setPadding(0, 0, 0, bannerHeight);
            bannerView.loadAd(adCode, null);
            bannerView.setVisibility(View.VISIBLE);
            // Tag 0 marks a configured banner. onDJXPageChange toggles the banner only when the
            // tag is 0, so the View.GONE tag in the else branch keeps it hidden for good.
            bannerView.setTag(0);
        } else {
            bannerView.setVisibility(View.GONE);
            bannerView.setTag(View.GONE);
        }


        if (drama != null) {
            // referrer is the value report sends with every event.
            this.referrer = drama.scene;
        }

        // Posted so it runs after layout, when the container has a measured width and height to
        // size the cover image. The play button is shown but unclickable, and enableClick restores
        // it 3000 ms later.
        fragmentContainer.post(new Runnable() {
            public final void enableClick() {
                playButton.setClickable(true);
            }

            @Override
            public void run() {
                coverImageView.setVisibility(View.VISIBLE);
                coverImageView.setImageSize(fragmentContainer.getWidth(), fragmentContainer.getHeight()).setImage(drama.coverImgUrl);
                playButton.setVisibility(View.VISIBLE);
                playButton.setClickable(false);
                playButton.postDelayed(() -> enableClick(), 3000L);

            }


        });

        // Episode 1 sends its unlock request through coverView right away, and in this class only
        // a DramaUnlockMessage then builds the widget. Other episodes register the home-info
        // callback, which builds the widget when home info arrives.
        if (episodePos == 1) {
            if (drama != null) {
                ReadTimerBackend.UnlockDramaReq unlockDramaReq = new ReadTimerBackend.UnlockDramaReq();
                unlockDramaReq.dramaId = "" + drama.id;
                unlockDramaReq.dramaPos = "" + episodePos;
                unlockDramaReq.name = drama.title;
                unlockDramaReq.image = "" + drama.coverImgUrl;
                unlockDramaReq.dramaSrc = "tt";
                unlockDramaReq.refer = drama.scene;

                Logger.info("xxq",  "onCreate: 第一集先发送事件");
                coverView.retryUnlockDrama(unlockDramaReq);
            }
        } else {
            coverView.setHomeInfoCallback(this::onVideoHomeInfoLoaded);
        }

        // Read last. onDurationChange uses it only once playback has begun.
        drawPreloadTime = AppServer.getConfig(this).dramaDrawPreloadTime;

        Logger.info("xxq",  "onCreate:  dramaDrawPreloadTime = " + drawPreloadTime);
    }

    /**
     * The response is not used; its arrival is the signal to build the widget.
     */
    private void onVideoHomeInfoLoaded(ReadTimerBackend.VideoHomeInfoRes res) {
        setupDramaWidget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the banner and destroys the widget. Nulling the widget makes later calls see it
        // as absent.
        if (bannerView != null) {
            bannerView.release();
        }

        if (dramaWidget != null) {
            dramaWidget.destroy();
            dramaWidget = null;
        }
    }

    /**
     * Passes the like container and count text, with backLayout, to coverView for animated show or
     * hide. Playback callbacks call it with true on play and continue, and with false on pause and
     * drama switch.
     */
    public void setVideoState(boolean show) {
        List<View> toggleViews = new ArrayList<>();
        toggleViews.add(likeContainer);
        toggleViews.add(heartsText);

        if (coverView != null) {
            coverView.animateHiddenViews(show, toggleViews, backLayout);
        }
    }

    @Override
    public void report(String type, String key, Map<String, String> extra) {
        // Every event is tagged with this screen's name, the referrer, the inherited start time
        // and the current time.
        Reporter.report("TTDramaPlayerActivity", referrer, startTime, TimeUtils.now(), type, key, extra);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A drama that arrives without a title is filled in through DramaTrackHelper. This repeats
        // on each resume until a title is present.
        if (drama != null && TextUtils.isEmpty(drama.title)) {
            DramaTrackHelper helper = new DramaTrackHelper();
            List items = new ArrayList<>();
            items.add(drama);

            helper.prepareItems(items, this::onDramaListLoaded);
        }
    }

    private void onDramaListLoaded(List dramaItems) {
        // Replaces drama with the first loaded item and redraws the title area; an empty or null
        // list changes nothing.
        if (dramaItems != null && dramaItems.size() > 0) {
            drama = (DramaItem) dramaItems.get(0);
            Logger.info("xxq", "onResume: 更新信息");
            updateDramaInfo();
        }
    }

    private void preloadAd() {
        Logger.info("xxq", "preloadAd: 提前开始预加载广告");
        // preloadingAd is set only when a preload actually starts. With an empty code, every
        // onDurationChange tick inside the window calls this again and only logs.
        if (preloadTadv > 0 && !preloadingAd && !Strings.isNullOrEmpty(preloadAdCode)) {
            preloadingAd = true;
            if (preloadAdType == 0) {
                RewardAdManager.preload(this, preloadAdCode);
            } else {
                DialogAdManagerV2.preload(this, preloadAdCode);
            }
        }
    }

    /**
     * Set alongside drawAdProvider in setupDramaWidget. onDurationChange and onDJXVideoCompletion
     * check it before any draw work.
     */
    private String drawAdCode;
}
