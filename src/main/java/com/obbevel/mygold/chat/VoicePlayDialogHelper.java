/*
 * Shows a modal dialog that plays one chat message's voice clip, with the sender's avatar and
 * name, optional chat/like/dislike buttons and, when allowed, a feed ad. show() builds a
 * VoicePlayDialogHolder, which may start loading the ad at once, then inflates the dialog layout
 * and hands the views to the holder's bindView. The ad is attached by attachAd from whichever
 * happens second: the views binding or the ad finishing its load. The button pressed is stored in
 * choice, and the dismiss listener reports it once through ChoiceCallback.
 */
package com.obbevel.mygold.chat;

import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.ic.OnDismissListener;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class VoicePlayDialogHelper {

    /**
     * Receives the user's choice as 0 to 3, using the same codes as the holder's choice field,
     * exactly once when the dialog is dismissed.
     */
    public interface ChoiceCallback {
        void onChoice(int choice);
    }

    /**
     * The callback may be null; when showActions is false only the close button is visible.
     */
    public static void show(AppCompatActivity activity, ChatsServiceBackend.Message message, String adId, ChoiceCallback callback, boolean showActions) {
        Logger.v("VoicePlayDialog " + TimeUtils.now());
        VoicePlayDialogHolder holder = new VoicePlayDialogHolder(activity, message, adId, callback, showActions);
        DialogBuilder.build(activity, R.layout.dialog_play_voice, holder).show();
    }

    /**
     * Acts both as the dialog's view binder and as the ad loader's listener, so one object holds
     * the views, the ad and the pending choice.
     */
    public static class VoicePlayDialogHolder implements DialogBuilder.ViewBinder, FeedAdLoader.FeedAdListener {
        public FrameLayout adContainer;
        public View normalBackend;
        public boolean showActions;
        public FeedAdLoader adView;
        public final ChatsServiceBackend.Message message;
        public ChoiceCallback callback;
        public final AppCompatActivity activity;
        //0 关闭 1 聊天 2 赞 3 踩
        public int choice = 0;

        /**
         * The ad is requested only when adId is non-empty and the frequency check for this room
         * and message offset returns false; otherwise adView stays null and the normal backend
         * remains shown.
         */
        public VoicePlayDialogHolder(AppCompatActivity activity, ChatsServiceBackend.Message message, String adId, ChoiceCallback callback, boolean showActions) {
            this.showActions = showActions;
            this.activity = activity;
            this.message = message;
            this.callback = callback;
            if (!Strings.isNullOrEmpty(adId) && !com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(message.roomType, message.roomId, "" + message.offset, "", 1)) {
                adView = new FeedAdLoader(activity, this, adId, R.layout.voice_play_ad);
                // The height keeps a 1.78:1 ratio. At density 3, 312dp is 936px and the height is
                // 936 / 1.78 = 525.8, truncated to 525.
                int adWidth = DensityUtils.dp2px(activity, 312.0F);
                int adHeight = (int) (adWidth / 1.78);
                adView.setSize(adWidth, adHeight);
                adView.setDialogStyle(true);
                // Guava's ImmutableMap.of rejects null values, so each nullable field goes through
                // nullToEmpty; the offset becomes a string by concatenation and is never null.
                adView.setReportParams(
                        ImmutableMap.of(
                                "roomType", Strings.nullToEmpty(message.roomType),
                                "roomId", Strings.nullToEmpty(message.roomId),
                                "msgId", "" + message.offset,
                                "msgUid", Strings.nullToEmpty(message.from)
                        )
                );
                adView.load(activity);
            }
        }

        /**
         * Runs from bindView and from onAdLoaded. It only proceeds once both the ad is ready and
         * the container view exists, so the ad is attached whatever order those two events happen
         * in.
         */
        private void attachAd() {
            if (adView == null) {
                return;
            }
            if (!adView.isReady()) {
                return;
            }
            if (adContainer == null) {
                return;
            }
            adContainer.setVisibility(View.VISIBLE);
            normalBackend.setVisibility(View.GONE);
            // If takeAd returns null, the container is still shown and the normal backend stays
            // hidden.
            FeedAdLoader.FeedAdItem nativeAd = adView.takeAd();
            if (nativeAd != null) {
                ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                adContainer.addView(nativeAd.adView, l);
                // The ad's close action hides the container through hideAdContainer.
                nativeAd.bind(activity, () -> hideAdContainer());
            }
        }

        @Override
        public void bindView(DialogBuilder dialogBuilder, View view) {
            // Sound effects are paused while the dialog is open and resumed in the dismiss
            // listener below.
            SoundEffects.pause();
            adContainer = view.findViewById(R.id.ad_container);
            normalBackend = view.findViewById(R.id.normal_backend);
            attachAd();
            dialogBuilder.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    SoundEffects.resume();
                    // Stops the voice clip even if it is still playing when the dialog closes.
                    com.bytedance.sdk.commonsdk.biz.proguard.dd.VoicePlayer.getInstance().stop();
                    if (callback != null) {
                        callback.onChoice(choice);
                        // Clearing the callback makes sure it fires only once, even if onDismiss
                        // runs again.
                        callback = null;
                    }
                }
            });
            if (showActions) {
                view.findViewById(R.id.chat).setVisibility(View.VISIBLE);
                view.findViewById(R.id.like).setVisibility(View.VISIBLE);
                view.findViewById(R.id.unlike).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.chat).setVisibility(View.GONE);
                view.findViewById(R.id.like).setVisibility(View.GONE);
                view.findViewById(R.id.unlike).setVisibility(View.GONE);
            }
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each button sets choice before dismiss(), so the value is in place whenever
                    // onDismiss reads it.
                    choice = 0;
                    dialogBuilder.dismiss();
                }
            });
            view.findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choice = 1;
                    dialogBuilder.dismiss();

                }
            });
            view.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choice = 2;
                    dialogBuilder.dismiss();
                }
            });
            view.findViewById(R.id.unlike).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    choice = 3;
                    dialogBuilder.dismiss();
                }
            });
            ImageView avatar = view.findViewById(R.id.avatar);
            if (!Strings.isNullOrEmpty(message.avatar)) {
                Glide.with(avatar).load(message.avatar).into(avatar);
            }
            TextView textView = view.findViewById(R.id.name);
            // The name is parsed as HTML, so any markup it contains is rendered rather than shown
            // as text.
            textView.setText(Html.fromHtml(Strings.nullToEmpty(message.name)));
            LottieAnimationView playingView = view.findViewById(R.id.playing);
            // The Lottie animation is cancelled when playback starts or stops and played when it
            // completes.
            com.bytedance.sdk.commonsdk.biz.proguard.dd.VoicePlayer.getInstance().play(activity, Uri.parse(message.file), new com.bytedance.sdk.commonsdk.biz.proguard.dd.VoicePlayListener() {
                @Override
                public void onPlayStarted(Uri uri) {
                    playingView.cancelAnimation();
                }

                @Override
                public void onPlayStopped(Uri uri) {
                    playingView.cancelAnimation();
                }

                @Override
                public void onPlayCompleted(Uri uri) {
                    playingView.playAnimation();
                }
            });

        }

        /**
         * INVISIBLE keeps the ad's space in the layout, so the dialog does not shrink. The normal
         * backend stays hidden.
         */
        public final void hideAdContainer() {
            adContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAdLoaded(FeedAdLoader nativeAdView) {
            attachAd();
        }
    }
}
