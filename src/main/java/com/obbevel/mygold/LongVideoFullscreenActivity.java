/*
 * Plays one long video full screen from a FeedVideoItem passed as JSON, and shows interstitial ads
 * before and after it. onCreate reads the room, message and ad-slot extras, builds a LongVideoView
 * and starts it at the given position. onStart shows the start ad once; the view's listener
 * preloads and shows the end ad. The lifecycle callbacks pause, resume or stop playback. The
 * adShown and pendingResume flags link these parts. finishWithResult returns the playback position
 * and ad details to the caller.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.jg.VideoPreloader;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.tg.ActivityHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.PlayVoiceEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.google.gson.Gson;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.FeedVideoItem;
import com.obbevel.mygold.ui.LongVideoView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.ThreadMode;

public class LongVideoFullscreenActivity extends BaseActivity {
    public LongVideoView videoView;
    public String videoStartAd, videoStopAd;
    public String roomType, roomId, msgUid;
    public int msgId;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public boolean pendingResume;

    public boolean firstStart = true;
    public boolean adShown; //执行过广告弹窗操作了，不管是否真实弹出

    /**
     * Only on Android P and above does this let content run into the display cutout and hide the
     * navigation bar; the fullscreen window flag is added on every version. Passing false does
     * nothing, so it cannot undo an earlier call.
     */
    public void fullScreen(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_video_fullscreen);
        ActivityHelper.setup(this);
        StatusBarUtils.setLightMode(this, false);
        roomType = getIntent().getStringExtra("roomType");
        roomId = getIntent().getStringExtra("roomId");
        // A missing msgId becomes 0, and every ad call below sends it as text, e.g. 42 becomes
        // "42".
        msgId = getIntent().getIntExtra("msgId", 0);
        msgUid = getIntent().getStringExtra("msgUid");
        videoStartAd = getIntent().getStringExtra("videoStartAd");
        videoStopAd = getIntent().getStringExtra("videoStopAd");

        String roomInfoStr = getIntent().getStringExtra("roomInfo");
        // The room info is optional: with no extra, roomInfo stays null and is passed to the view
        // as null.
        if (!StringUtils.isEmpty(roomInfoStr))
            roomInfo = new Gson().fromJson(roomInfoStr, ChatsServiceBackend.GetInfoRes.class);

        videoView = new LongVideoView(this, roomType, roomId, msgId + "", roomInfo);
        videoView.setVideoListener(new LongVideoView.VideoListener() {
            @Override
            public void onVideoComplete(LongVideoView videoPlayerView) {
                // Each end-ad path needs an end-ad slot, a live activity and no earlier ad.
                // adShown is set before the frequency check here, so a completion counts as
                // handled even when the limit blocks the dialog.
                if (!adShown && !StringUtils.isEmpty(videoStopAd) && !isFinishing() && !isDestroyed()) {
                    ActivityUtils.setAdScene(MapUtils.of("roomType", StringUtils.nullToEmpty(roomType), "roomId", StringUtils.nullToEmpty(roomId), "msgId", msgId + "", "msgUid", StringUtils.nullToEmpty(msgUid), "adPos", "1"));
                    adShown = true;
                    // The ad scene and frequency key use adPos "1" for the end ad and "0" for the
                    // start ad in onStart.
                    if (!ActivityUtils.isFrequencyLimited(StringUtils.nullToEmpty(roomType), StringUtils.nullToEmpty(roomId), msgId + "", "1", 1)) {
                        DialogAdManagerV2.showSimpleAd(LongVideoFullscreenActivity.this, "", videoStopAd);
                    }
                }
            }

            @Override
            public void onVideoStop(LongVideoView videoPlayerView) {
                if (!adShown && !StringUtils.isEmpty(videoStopAd) && !isFinishing() && !isDestroyed()) {
                    ActivityUtils.setAdScene(MapUtils.of("roomType", StringUtils.nullToEmpty(roomType), "roomId", StringUtils.nullToEmpty(roomId), "msgId", msgId + "", "msgUid", StringUtils.nullToEmpty(msgUid), "adPos", "1"));
                    // Unlike onVideoComplete, a blocked stop leaves adShown false, so a later stop
                    // or completion can still try to show the ad.
                    if (!ActivityUtils.isFrequencyLimited(StringUtils.nullToEmpty(roomType), StringUtils.nullToEmpty(roomId), msgId + "", "1", 1)) {
                        adShown = true;
                        DialogAdManagerV2.showSimpleAd(LongVideoFullscreenActivity.this, "", videoStopAd);
                    }
                }
            }

            @Override
            public void onPrepareEndAd(LongVideoView videoPlayerView) {
                // Runs near the end of playback. It preloads the end ad under the same scene and
                // frequency check, so showSimpleAd can show it sooner.
                if (!StringUtils.isEmpty(videoStopAd)) {
                    ActivityUtils.setAdScene(MapUtils.of("roomType", StringUtils.nullToEmpty(roomType), "roomId", StringUtils.nullToEmpty(roomId), "msgId", msgId + "", "msgUid", StringUtils.nullToEmpty(msgUid), "adPos", "1"));
                    if (!ActivityUtils.isFrequencyLimited(StringUtils.nullToEmpty(roomType), StringUtils.nullToEmpty(roomId), msgId + "", "1", 1)) {
                        DialogAdManagerV2.preload(LongVideoFullscreenActivity.this, videoStopAd);
                    }
                }
            }

            @Override
            public FeedAdLoader.FeedAdItem getFeedAdItem() {
                return null;
            }
        });
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) findViewById(R.id.root)).addView(videoView);
        videoView.setGoBackCallback(() -> {
            finishWithResult();
        });
        // The "info" extra must hold FeedVideoItem JSON, because the preload and setUp below read
        // its fields directly. The "pos" extra gives the start position, 0 by default.
        String info = getIntent().getStringExtra("info");
        FeedVideoItem videoItem = new Gson().fromJson(info, FeedVideoItem.class);
        VideoPreloader.getInstance(this).preload(videoItem.video, 0);
        videoView.setUp(videoItem, getIntent().getIntExtra("pos", 0));
    }

    /**
     * Builds the caller's result. "pos" is added only if playback ever started. The ad and message
     * details are added every time, with msgId as text. The last setResult call, code 7001, is the
     * one delivered.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (videoView.isStarted()) {
            intent.putExtra("pos", videoView.getVideoPosition());
            setResult(2, intent);
        }
        intent.putExtra("isAdShow", adShown);
        intent.putExtra("roomType", StringUtils.nullToEmpty(roomType));
        intent.putExtra("roomId", StringUtils.nullToEmpty(roomId));
        intent.putExtra("msgUid", StringUtils.nullToEmpty(msgUid));
        intent.putExtra("msgId", "" + msgId);
        intent.putExtra("adPos", "1");
        setResult(7001, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreate has created the view.
        if (videoView != null)
            videoView.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses unless the view reports state 7, and pausePlay is passed true.
        if (videoView.getCurState() != 7) {
            videoView.pausePlay(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVoice(PlayVoiceEvent item) {
        if (videoView.getCurState() != 7) {
            videoView.pausePlay(true);
        }
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sound effects are paused while this screen is in the foreground and resumed in onStop.
        SoundEffects.pause();
        // pendingResume is set once the start ad appears. After that, each return to the
        // foreground resumes the video.
        if (pendingResume) {
            videoView.resumePlay();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // firstStart limits the start-ad logic to the first onStart, so returning from the
        // background or from the ad does not show it again.
        if (firstStart) {
            firstStart = false;
            if (!StringUtils.isEmpty(videoStartAd)) {
                ActivityUtils.setAdScene(MapUtils.of("roomType", StringUtils.nullToEmpty(roomType), "roomId", StringUtils.nullToEmpty(roomId), "msgId", msgId + "", "msgUid", StringUtils.nullToEmpty(msgUid), "adPos", "0"));
                if (!ActivityUtils.isFrequencyLimited(StringUtils.nullToEmpty(roomType), StringUtils.nullToEmpty(roomId), msgId + "", "0", 1)) {
                    // The skip hint counter is kept in multi-process MMKV, so the toast appears on
                    // at most two start ads in total: stored 0 shows it and saves 1, 1 saves 2,
                    // and 2 skips it.
                    int showStips = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getInt("skiptips", 0);
                    if (showStips < 2) {
                        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putInt("skiptips", showStips + 1);
                        ToastUtils.show(this, "点右上角，可跳过广告");
                    }
                    DialogAdManagerV2.showAdWithListener(LongVideoFullscreenActivity.this, "", videoStartAd, new DialogAdManagerV2.DialogAdListener() {


                        @Override
                        public void onLoaded(boolean isFullVideo) {
                        }

                        @Override
                        public void onClosed(boolean isFullVideo) {
                            // When the ad closes, the video resumes only if this activity is on
                            // top. Otherwise onResume resumes it through pendingResume.
                            if (isTopShowing())
                                videoView.resumePlay();
                        }


                        @Override
                        public void onShow(String info) {
                            pendingResume = true;
                            adShown = true;
                        }
                    });
                } else {
                    // If the frequency limit blocks the start ad, or no start-ad slot exists,
                    // playback starts after 500 ms. Both posted helpers just call resumePlay.
                    videoView.postDelayed(() -> resumeVideoAfterDelay(), 500);
                }
            } else
                videoView.postDelayed(() -> resumeVideoAfterDelayNoAd(), 500);
        }
    }

    public final void resumeVideoAfterDelay() {
        videoView.resumePlay();
    }

    public final void resumeVideoAfterDelayNoAd() {
        videoView.resumePlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundEffects.resume();
        // Stopping here, rather than only pausing, matches onPause's state-7 exception. Sound
        // effects are resumed first because the screen is no longer visible.
        if (videoView.getCurState() != 7) {
            videoView.stopPlay(true);
        }
    }
}
