/*
 * Builds a floating reward overlay for video pages: refreshWithAction asks
 * ReadTimerBackend.getVideoHomeInfo for the current scene, and its callback stores the response in
 * mVideoHomeInfoResRes and lays out the withdraw, sign, task, saving, cat, VIP and level boxes
 * from it. Refreshes start from attaching with a scene set, from setScene, and from EventBus
 * events for login, order success, ad close and read-timer completion. The click handlers read the
 * stored response to build a GotoPageMessage, and each box records its visibility in its tag,
 * which animateHiddenViews later reads to choose which views fade. While the coin reward animation
 * plays, mRewardPass holds back hide/show requests, and applyPendingHiddenViews replays the last
 * one when it ends. Drama unlocking runs through tryUnlockDrama or unlockDrama2, and unlockDrama2
 * posts a DramaUnlockMessage after an optional delay on both success and failure.
 */
package com.obbevel.mygold;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.RewardToast;
import com.bytedance.sdk.commonsdk.biz.proguard.common.ShowSplashEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaRecordUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.event.BalanceUpdateEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventJ;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.event.ReadTimerCompletedEvent;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginEventK;
import com.bytedance.sdk.commonsdk.biz.proguard.loading.LoadingHelper;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.reward.RewardAnimation;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.tips.BubbleTipManager;
import com.bytedance.sdk.commonsdk.biz.proguard.tips.TipDisplayer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.utils.TimeUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.AdEvent;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.UnlockBuyVipDialog;
import com.obbevel.mygold.chat.BlockAcsView;
import com.obbevel.mygold.chat.RedpackDialog;
import com.obbevel.mygold.chat.WithdrawOkDialog;
import com.obbevel.mygold.databinding.RewardMainCoverViewBinding;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.message.LoginDialogEvent;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.utils.Reporter;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * All three constructors call initViews, so views are found and listeners attached before any
 * refresh or event can reach them.
 */
public class RewardMainCoverView extends BlockAcsView {
    /*
    猫猫
     */
    public LottieAnimationView mImgCatBody;
    public LottieAnimationView mImgCatRightHand;
    public TextView mCatDesc;
    public RewardMainCoverViewBinding mViewBinding;
    /**
     * Receives each successful home info response before the overlay's views are updated from it.
     */
    public ResultCallback<ReadTimerBackend.VideoHomeInfoRes> mVideoHomeInfoResCallback;
    public Toast mToast;
    /**
     * Receives Boolean.TRUE when a reward animation finishes, after the refresh for that reward
     * has been requested.
     */
    public ResultCallback<Boolean> mUnlockCallback;
    public OnActionListener mListener;
    public String mLastAction;
    /**
     * True from the start of showRewardAnimation until its completion runnable runs; while it is
     * set, animateHiddenViews stores its request instead of running it.
     */
    public boolean mRewardPass;
    /**
     * When a refresh reports unlockAll while this popup is an UnlockBuyVipDialog that is showing,
     * the refresh dismisses it and clears this field.
     */
    public BasePopupView mUnlockPopup;
    /**
     * The pay dialog opened by a refresh; while one is showing, no second one is opened, and its
     * completion callback sets this back to null.
     */
    public BasePopupView mOrderPopup;
    /**
     * The last request passed to tryUnlockDrama; the pay dialog takes its image, and that dialog's
     * completion takes its dramaPos.
     */
    public ReadTimerBackend.UnlockDramaReq mWatchLookAdClick;
    /**
     * The latest login response from onLogin; its title, desc, button and action fill the
     * OrderStateEvent handed to the pay dialog.
     */
    public UsersServiceBackend.LoginResponse mLoginResponse;
    /**
     * mFadeAnim drives the alpha of mHiddenViews, mTransAnim slides the anchor view, and
     * mAnimatorSet plays both; all three are replaced on each run of animateHiddenViews.
     */
    public ValueAnimator mFadeAnim;
    public ObjectAnimator mTransAnim;
    public AnimatorSet mAnimatorSet;
    /**
     * The last successful home info response, or null until the first one arrives; the click
     * handlers fall back to empty report values while it is null.
     */
    public ReadTimerBackend.VideoHomeInfoRes mVideoHomeInfoResRes;
    public LottieAnimationView mInviteHome;
    public TextView mSavingName;
    /**
     * Set when a hide/show request arrives during a reward animation; together with the hide
     * direction and the view list below, it describes the one request to replay later.
     */
    public boolean mRewardPassWaitExcApply;
    public TextView mSavingDesc;
    public boolean mRewardPassWaitExcApplyHide;
    public TextView mLvText;
    public TextView mBalance;
    /**
     * Anchor view of the most recent animateHiddenViews call; it is stored before any deferral, so
     * a replay slides the same view.
     */
    public View mWaitUnhideView;
    public TextView mTaskName;
    public TextView mTaskDesc;
    /**
     * Ensures the redpacket auto action opens its dialog at most once for this view instance,
     * however many refreshes return it.
     */
    public boolean mRedpackShown;
    public LottieAnimationView mWithdrawFinger;
    public LottieAnimationView mSignFinger;
    public LottieAnimationView mTasksFinger;
    public View mWithdrawBox;
    /**
     * 头像
     */
    public ImageView mImgUserHead;
    public View mWithdrawBtn;
    public View mSavingBox;
    public LottieAnimationView mSavingFinger;
    public View mSavingHot;
    public View mLvBox;
    public View mTaskBox;
    public View mSignBox;
    public View mSignHot;
    public View mTaskHot;
    public TextView mSignName;
    public TextView mSignDesc;
    public boolean mShown = true;
    /**
     * An unlock waiting for login; onLogin or a dismissed login dialog clears it before running
     * it, so only the first of those events acts on it.
     */
    public ReadTimerBackend.UnlockDramaReq mPendingUnlockReq = null;
    /**
     * Empty until setScene is called or a refresh defaults it to "video_home"; attaching refreshes
     * only when it is non-empty, and onAdEvent matches ad pages against it.
     */
    public String mScene = "";
    /**
     * Sent as the "launch" parameter on the next refresh, then cleared so it goes out only once.
     */
    public String mDeeplink = "";
    /**
     * Starts with no referent; getActivity falls back to the view's context when it is empty.
     */
    public WeakReference<Activity> mActivityRef = new WeakReference<>(null);
    /**
     * Rebuilt on each run of animateHiddenViews; every view in it gets its alpha from the fade
     * animator on each frame.
     */
    public List<View> mHiddenViews = new ArrayList<>();
    public List<View> mRewardPassWaitExcApplyList = new ArrayList<>();
    /**
     * The current whole-overlay fade from showAnimated; it is kept so a later call can pause it
     * and drop its listeners.
     */
    public ObjectAnimator mShowAnim = null;
    // Set when the splash screen is shown, so the next home info refresh is skipped once
    public boolean mSkipNextRefresh = false;

    public RewardMainCoverView(@NonNull Context context) {
        super(context);
        initViews();
    }

    // Used when the view is inflated from a layout (activity_ttdrama_player, fragment_tt_drama_feed).
    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Returns the activity given to setActivity while it is still alive; when the reference is
     * empty, it returns the context if that is an Activity, and otherwise null.
     */
    public Activity getActivity() {
        Activity activity = mActivityRef.get();
        if (activity == null) {
            Context context = getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return activity;
    }

    // Collects the views whose tag marks them as visible, so they take part in the fade animation
    private void setViewVisible(View view) {
        // Only a tag that is the Integer VISIBLE qualifies, so a box tagged GONE (for example
        // mLvBox at level 0) or never tagged stays out of the fade.
        if (view.getTag() instanceof Integer && ((Integer) view.getTag()).intValue() == View.VISIBLE) {
            mHiddenViews.add(view);
        }
    }

    /**
     * Fades the whole overlay in over 500 ms from alpha 0, or out over 100 ms from its current
     * alpha; the call does nothing for the "ad" source channel or when the overlay is already in
     * the requested state.
     */
    public void showAnimated(boolean show) {
        if (TextUtils.equals(AppInfoUtils.getSourceChannel(getContext()), "ad")) {
            return;
        }
        if (!show && getVisibility() == View.GONE) {
            return;
        }
        if (show && getVisibility() == View.VISIBLE) {
            return;
        }
        // Pausing the old animator and dropping its listeners stops its end callback from later
        // setting the opposite visibility over the new fade.
        Animator showAnim = mShowAnim;
        if (showAnim != null) {
            if (showAnim.isRunning()) {
                mShowAnim.pause();
            }
            mShowAnim.removeAllListeners();
        }
        if (show) {
            mShowAnim = AnimatorHelper.alphaAnimator(this, 500L, 0.0F, 1.0F);
        } else {
            mShowAnim = AnimatorHelper.alphaAnimator(this, 100L, getAlpha(), 0.0F);
        }
        // The view becomes VISIBLE as the animation starts, so a fade-in is actually drawn, and it
        // becomes GONE only once a fade-out has finished.
        mShowAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (show) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        mShowAnim.start();
    }

    /**
     * Flags the message as coming from outside a BaseActivity whenever the host is not one, which
     * includes the case where getActivity returns null.
     */
    public final void handleGotoPage(GotoPageMessage msg) {
        if (!(getActivity() instanceof BaseActivity) && msg != null) {
            msg.outsideBaseActivity = true;
        }
    }

    public void setShown(boolean shown) {
        this.mShown = shown;
    }

    /**
     * Inflates the binding into this view, looks up every child, shows or hides the invite icon
     * from the app config, and attaches the click handlers that report, navigate and persist
     * "clicked" flags in MMKV.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mViewBinding = RewardMainCoverViewBinding.inflate(inflater, this);

        /**
         * 邀请
         */
        mInviteHome = (LottieAnimationView) findViewById(R.id.img_invite_home);
        // The config is checked again at click time, so a click only navigates when the invite
        // model is still enabled and still has an icon.
        mInviteHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppServer.getConfig(getContext()).homePageInviteModel != null && AppServer.getConfig(getContext()).homePageInviteModel.enable
                        && !TextUtils.isEmpty(AppServer.getConfig(getContext()).homePageInviteModel.icon)) {
                    GotoPageMessage msg = new GotoPageMessage(AppServer.getConfig(getContext()).homePageInviteModel.action);
                    handleGotoPage(msg);
                    EventBus.getDefault().post(msg);
                }
            }
        });
        // Besides visibility, the tag is written because setViewVisible later reads it to decide
        // whether the icon joins the fade.
        if (AppServer.getConfig(getContext()).homePageInviteModel != null && AppServer.getConfig(getContext()).homePageInviteModel.enable
                && !TextUtils.isEmpty(AppServer.getConfig(getContext()).homePageInviteModel.icon)) {

            mInviteHome.setAnimationFromUrl(AppServer.getConfig(getContext()).homePageInviteModel.icon);

            mInviteHome.setVisibility(VISIBLE);
            mInviteHome.setTag(VISIBLE);
        } else {
            mInviteHome.setVisibility(GONE);
            mInviteHome.setTag(GONE);
        }

        /**
         * 存钱罐
         */
        mSavingBox = findViewById(R.id.saving_box);
        mSavingFinger = (LottieAnimationView) findViewById(R.id.saving_finger);
        mSavingHot = findViewById(R.id.saving_hot);
        mSavingName = (TextView) findViewById(R.id.saving_name);
        mSavingDesc = (TextView) findViewById(R.id.saving_desc);

        mWithdrawBox = findViewById(R.id.withdraw_box);
        mImgUserHead = (ImageView) findViewById(R.id.img_user_head);
        mWithdrawBtn = findViewById(R.id.withdraw_btn);

        mWithdrawFinger = (LottieAnimationView) findViewById(R.id.withdraw_finger);
        mSignFinger = (LottieAnimationView) findViewById(R.id.sign_finger);
        mTasksFinger = (LottieAnimationView) findViewById(R.id.task_finger);

        /**
         * 任务
         */
        mTaskBox = findViewById(R.id.task_box);
        mSignBox = findViewById(R.id.sign_box);
        mSignHot = findViewById(R.id.sign_hot);
        mTaskHot = findViewById(R.id.task_hot);
        mSignName = (TextView) findViewById(R.id.sign_name);
        mSignDesc = (TextView) findViewById(R.id.sign_desc);

        mLvText = (TextView) findViewById(R.id.lv_text);
        // The balance, task name and task description are looked up inside their boxes rather than
        // on the whole overlay.
        mBalance = (TextView) mWithdrawBox.findViewById(R.id.balance);
        mLvBox = findViewById(R.id.lv_box);

        mTaskName = (TextView) mTaskBox.findViewById(R.id.task_name);
        mTaskDesc = (TextView) mTaskBox.findViewById(R.id.task_desc);

        /**
         * 猫猫
         */
        mImgCatBody = (LottieAnimationView) findViewById(R.id.img_cat_body);
        mImgCatRightHand = (LottieAnimationView) findViewById(R.id.img_cat_right_hand);
        mCatDesc = (TextView) findViewById(R.id.cat_desc);

        // Debounced; reports the avatar click with the current scene and posts a "my" navigation
        // message.
        mImgUserHead.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "avatarView", ImmutableMap.of("scene", Strings.nullToEmpty(mScene)));
                GotoPageMessage gotoPageMessage = new GotoPageMessage("my");
                handleGotoPage(gotoPageMessage);
                EventBus.getDefault().post(gotoPageMessage);
            }
        });

        // 存钱罐点击
        mSavingBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "savingBox", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.savingAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.savingParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.savingParam1)
                ));
                if (mSavingFinger != null && mSavingFinger.getVisibility() == View.VISIBLE) {
                    mSavingFinger.setVisibility(View.GONE);
                    mSavingFinger.cancelAnimation();
                }
                if (mVideoHomeInfoResRes != null) {
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(
                            mVideoHomeInfoResRes.savingAction, mVideoHomeInfoResRes.savingParam0, mVideoHomeInfoResRes.savingParam1);
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                            .putBoolean(Strings.nullToEmpty(mVideoHomeInfoResRes.savingAction) +
                                    "ActionClicked", true).commit();
                }

            }
        });

        // Before any response has loaded, a click only reports; afterwards it navigates with the
        // cat action and its two params.
        mImgCatBody.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "imgCat", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.catAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.catParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.catParam1)
                ));

                if (mVideoHomeInfoResRes != null) {
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(
                            mVideoHomeInfoResRes.catAction, mVideoHomeInfoResRes.catParam0, mVideoHomeInfoResRes.catParam1);
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                }
            }
        });

        // Not debounced, and with no activity it returns before even reporting. A non-empty
        // wdAction navigates; otherwise a user who is not logged in gets a LoginState event and
        // the method stops, and a logged-in user gets the "level" withdraw dialog, which refreshes
        // on completion.
        mWithdrawBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                reportEvent("click", "withdrawBox", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.wdAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.wdParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.wdParam1)
                ));


                if (mVideoHomeInfoResRes != null && !Strings.isNullOrEmpty(mVideoHomeInfoResRes.wdAction)) {
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(
                            mVideoHomeInfoResRes.wdAction, mVideoHomeInfoResRes.wdParam0, mVideoHomeInfoResRes.wdParam1);
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                } else {
                    if (!AppServer.hasBaseLogged()) {

                        LoginState loginEvent = new LoginState();
                        handleLoginRequired(loginEvent);
                        EventBus.getDefault().post(loginEvent);
                        return;
                    }
                    WithdrawOkDialog.show(getActivity(), "level", new Runnable() {
                        @Override
                        public void run() {
                            refreshHomeInfo();
                        }
                    });
                }


                // The finger's tag is set to GONE as well, so a later fade cannot bring it back,
                // and "taskBtnClicked" stops later refreshes from showing it through finger1.
                if (mWithdrawFinger != null && mWithdrawFinger.getVisibility() == View.VISIBLE) {
                    mWithdrawFinger.setVisibility(View.GONE);
                    mWithdrawFinger.setTag(View.GONE);
                    mWithdrawFinger.cancelAnimation();
                }
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("taskBtnClicked", true).commit();
            }
        });

        // Once a response has loaded, an empty signAction opens the "signin" withdraw dialog,
        // which refreshes on completion, and any other action navigates; either way the sign
        // finger is hidden and "signBtnClicked" keeps refreshes from showing it again.
        mSignBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "signBtn", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.signAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.signParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.signParam1)

                ));

                if (mVideoHomeInfoResRes == null) {
                    return;
                }

                if (Strings.isNullOrEmpty(mVideoHomeInfoResRes.signAction)) {
                    WithdrawOkDialog.show(getActivity(), "signin", new Runnable() {
                        @Override
                        public void run() {
                            refreshHomeInfo();
                        }
                    });

                } else {
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(
                            mVideoHomeInfoResRes.signAction, mVideoHomeInfoResRes.signParam0, mVideoHomeInfoResRes.signParam1);
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                }

                if (mSignFinger != null && mSignFinger.getVisibility() == View.VISIBLE) {
                    mSignFinger.setVisibility(GONE);
                    mSignFinger.cancelAnimation();
                }

                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("signBtnClicked", true).commit();
            }
        });

        // Login is checked before the response is, so a user who is not logged in always gets the
        // LoginState event. A taskAction that is empty or "tasks" posts a plain "tasks" message,
        // while any other action carries its params.
        mTaskBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "taskBtn", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.taskAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.taskParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.taskParam1)

                ));
                if (!AppServer.hasBaseLogged()) {
                    LoginState loginEvent = new LoginState();
                    handleLoginRequired(loginEvent);
                    EventBus.getDefault().post(loginEvent);
                    return;
                }
                if (mTasksFinger != null && mTasksFinger.getVisibility() == View.VISIBLE) {
                    mTasksFinger.setVisibility(View.GONE);
                    mTasksFinger.cancelAnimation();
                }
                if (mVideoHomeInfoResRes != null) {
                    GotoPageMessage gotoPageMessage;
                    if (!Strings.isNullOrEmpty(mVideoHomeInfoResRes.taskAction) && !"tasks".equals(mVideoHomeInfoResRes.taskAction)) {
                        gotoPageMessage = new GotoPageMessage(
                                mVideoHomeInfoResRes.taskAction,
                                mVideoHomeInfoResRes.taskParam0,
                                mVideoHomeInfoResRes.taskParam1);
                    } else {
                        gotoPageMessage = new GotoPageMessage("tasks");
                    }
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                    // The key is built from the raw taskAction in the same way the refresh builds
                    // it, so an empty action stores and checks "ActionClicked".
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                            .putBoolean(Strings.nullToEmpty(mVideoHomeInfoResRes.taskAction) +
                                    "ActionClicked", true).commit();
                }
            }
        });

        // Before any response has loaded, a click only reports; afterwards it navigates with the
        // VIP action and its params.
        mViewBinding.vipBox.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportEvent("click", "vip", ImmutableMap.of(
                        "scene", Strings.nullToEmpty(mScene),
                        "action", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.vipAction),
                        "Param0", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.vipParam0),
                        "Param1", mVideoHomeInfoResRes == null ? "" : Strings.nullToEmpty(mVideoHomeInfoResRes.vipParam1)
                ));

                if (mVideoHomeInfoResRes != null) {
                    GotoPageMessage gotoPageMessage = new GotoPageMessage(
                            mVideoHomeInfoResRes.vipAction, mVideoHomeInfoResRes.vipParam0, mVideoHomeInfoResRes.vipParam1);
                    handleGotoPage(gotoPageMessage);
                    EventBus.getDefault().post(gotoPageMessage);
                }

            }
        });
    }

    /**
     * Ignores values that are not Floats; otherwise it copies the animated value into the alpha of
     * every collected view, so a value of 0.5 draws them all half transparent.
     */
    public final void applyFadeAlpha(ValueAnimator animation) {
        if (animation.getAnimatedValue() instanceof Float) {
            List<View> views = mHiddenViews;
            if (views != null && views.size() > 0) {
                float progress = (Float) animation.getAnimatedValue();
                for (View view : mHiddenViews) {
                    view.setAlpha(progress);
                }
            }
        }
    }

    /**
     * Creates an empty response when none has loaded, so callers never get null; after this, the
     * click handlers see that empty object as a loaded response.
     */
    public ReadTimerBackend.VideoHomeInfoRes getHomeInfo() {
        if (mVideoHomeInfoResRes == null) {
            mVideoHomeInfoResRes = new ReadTimerBackend.VideoHomeInfoRes();
        }
        return mVideoHomeInfoResRes;
    }

    /**
     * Receives the navigation messages this view and others post; only "putInSaving" is handled
     * here, playing the reward animation with param0 as the gold and param1 as the experience.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoPage(GotoPageMessage message) {
        if ("putInSaving".equals(message.getAction())) {
            showRewardAnimation(message.getAction(), message.getParam0(), message.getParam1());
        }
    }

    /**
     * A refresh without an action parameter.
     */
    public final void refreshHomeInfo() {
        refreshWithAction("");
    }

    /**
     * Ignored while detached. The withdraw tip and the energy toast are shown in every channel,
     * but in the "ad" channel the level, balance and saving text are left unchanged; for example,
     * a balance of "1.5" is shown with the unit appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateBalance(BalanceUpdateEvent event) {
        if (!isAttachedToWindow()) {
            return;
        }
        if (!Strings.isNullOrEmpty(event.withdrawTip)) {
            TipDisplayer.showTip(getActivity(), mWithdrawBtn, event.withdrawTip, 3, 2);
        }
        if (!Strings.isNullOrEmpty(event.energy)) {
            RewardToast.showRewardToast(getActivity(), event.energyText, mLvBox, R.mipmap.popup_icon_energy);
        }
        String channel = AppInfoUtils.getChannel(getContext());
        if ("ad".equals(channel)) {
            return;
        }

        mLvText.setText("" + event.level);
        mBalance.setText(Strings.nullToEmpty(event.balance) + "元");
        mSavingDesc.setText(Strings.nullToEmpty(event.savingDesc));

    }

    /**
     * The splash flag is used up first, even while detached, so exactly one refresh is dropped
     * after a splash. Parameters always carry the scene (defaulting to "video_home"); an empty
     * scene with action "adClose" and deeplink "d" sends scene=video_home, action=adClose,
     * launch=d, and the deeplink is cleared before the reply arrives.
     */
    public final void refreshWithAction(String action) {
        if (mSkipNextRefresh) {
            mSkipNextRefresh = false;
            return;
        }
        if (!isAttachedToWindow()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(mScene)) {
            mScene = "video_home";
        }
        params.put("scene", mScene);
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(mDeeplink)) {
            params.put("launch", mDeeplink);
            mDeeplink = "";
        }
        NetworkClient.getApiClient().create(ReadTimerBackend.class).getVideoHomeInfo(params)
                .enqueue(new ActivityRequestCallback<ReadTimerBackend.VideoHomeInfoRes>(getActivity()) {
            // Transport failures are dropped without a message; only an unsuccessful reply or an
            // empty body shows the toast below.
            @Override
            public void onRequestFailure(Call<ReadTimerBackend.VideoHomeInfoRes> call, Throwable t) {
            }

            @Override
            public void onRequestResponse(Call<ReadTimerBackend.VideoHomeInfoRes> call, Response<ReadTimerBackend.VideoHomeInfoRes> response) {
                final ReadTimerBackend.VideoHomeInfoRes res = response.body();
                if (response.isSuccessful() && res != null) {
                    // The response is stored before anything else, so click handlers and the
                    // callback see the new values even while the layout below is still being
                    // updated.
                    mVideoHomeInfoResRes = res;
                    if (mVideoHomeInfoResCallback != null) {
                        mVideoHomeInfoResCallback.onResult(res);
                    }
                    // With unlockAll set and a VIP unlock dialog on screen, the dialog is closed
                    // and, when there is a remembered unlock request and no pay dialog showing, a
                    // pay dialog is opened for it; without a stored login response, its
                    // OrderStateEvent is null.
                    if (mVideoHomeInfoResRes.unlockAll && mUnlockPopup != null && mUnlockPopup.isShow()
                            && mUnlockPopup instanceof UnlockBuyVipDialog) {
                        mUnlockPopup.dismiss();
                        mUnlockPopup = null;
                        if (mWatchLookAdClick != null && (mOrderPopup == null || !mOrderPopup.isShow())) {
                            List<String> orderImages = new ArrayList<>();
                            orderImages.add(mWatchLookAdClick.image);
                            OrderStateEvent ose;
                            if (mLoginResponse != null) {
                                ose = new OrderStateEvent();
                                ose.dialogTitle = mLoginResponse.title;
                                ose.dialogDesc = mLoginResponse.desc;
                                ose.dialogButton = mLoginResponse.button;
                                ose.dialogButtonAction = mLoginResponse.action;
                            } else {
                                ose = null;
                            }
                            mOrderPopup = PopupDialogs.showPayLookAdDialog(RewardMainCoverView.this.getContext(), ose,
                                    orderImages, () -> {
                                        // mWatchLookAdClick is read when the dialog completes
                                        // rather than when it opens, so the position posted is
                                        // that of the latest tryUnlockDrama request.
                                        DramaUnlockMessage message = new DramaUnlockMessage(mWatchLookAdClick.dramaPos);
                                        EventBus.getDefault().post(message);
                                        mOrderPopup = null;
                                    });
                        }
                    }
                    // The response object itself is posted, so other subscribers get the same home
                    // info without making another request.
                    EventBus.getDefault().post(mVideoHomeInfoResRes);
                    MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).putBoolean("useWithdrawV3", res.useV3).commit();
                    // An empty avatar URL falls back to the built-in head icon; otherwise Glide
                    // loads the URL into the avatar.
                    if (Strings.isNullOrEmpty(res.avatar)) {
                        mImgUserHead.setImageDrawable(RewardMainCoverView.this.getContext()
                                .getDrawable(R.mipmap.icon_video_user_head));
                    } else {
                        Glide.with(mImgUserHead).load(res.avatar).into(mImgUserHead);
                    }
                    // Each box stores its final visibility in its tag for setViewVisible; the hot
                    // dots are not tagged, so they never join the fade.
                    mWithdrawBox.setVisibility(res.showWithdraw ? View.VISIBLE : View.GONE);
                    mWithdrawBox.setTag(mWithdrawBox.getVisibility());
                    mTaskBox.setVisibility(res.showTasks ? View.VISIBLE : View.GONE);
                    mTaskBox.setTag(mTaskBox.getVisibility());
                    mSignBox.setVisibility(res.showSign ? View.VISIBLE : View.GONE);
                    mSignBox.setTag(mSignBox.getVisibility());
                    mSignHot.setVisibility(res.showSign && res.signHot ? View.VISIBLE : View.GONE);
                    mTaskHot.setVisibility(res.showTasks && res.taskHot ? View.VISIBLE : View.GONE);
                    // catHot shows the completion animation with the hand hidden; otherwise the
                    // body plays its own animation and the hand plays its loading animation over
                    // it.
                    if (res.showCat) {
                        mImgCatBody.setVisibility(View.VISIBLE);
                        if (res.catHot) {
                            mImgCatRightHand.setVisibility(View.GONE);
                            mImgCatBody.setAnimation(R.raw.animate_timer_cat_get_complete);
                        } else {
                            mImgCatBody.setAnimation(R.raw.animate_timer_cat_body);
                            mImgCatRightHand.setAnimation(R.raw.animate_timer_cat_hand_loading);
                            mImgCatRightHand.setVisibility(View.VISIBLE);
                            mImgCatRightHand.playAnimation();
                        }
                        mImgCatBody.playAnimation();
                        if (!TextUtils.isEmpty(res.catTips)) {
                            // Posting waits until the cat view has been laid out, and the tip is
                            // skipped if the activity is no longer alive by then.
                            mImgCatBody.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ActivityUtils.isAlive(RewardMainCoverView.this.getActivity())
                                            && mImgCatBody != null) {
                                        BubbleTipManager.getInstance().showTip(RewardMainCoverView.this.getContext(),
                                                mImgCatBody, res.catTips, 1);
                                    }
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(res.catDesc)) {
                            mCatDesc.setVisibility(View.VISIBLE);
                            mCatDesc.setText(Html.fromHtml(res.catDesc));
                        } else {
                            mCatDesc.setVisibility(View.GONE);
                        }
                    } else {
                        mImgCatBody.setVisibility(View.GONE);
                        mImgCatRightHand.setVisibility(View.GONE);
                        mCatDesc.setVisibility(View.GONE);
                    }
                    // Tags are written after both cat branches so they hold the final visibility,
                    // whichever branch ran.
                    mImgCatBody.setTag(mImgCatBody.getVisibility());
                    mImgCatRightHand.setTag(mImgCatRightHand.getVisibility());
                    mCatDesc.setTag(mCatDesc.getVisibility());
                    if (res.vipShow) {
                        mViewBinding.vipBox.setVisibility(View.VISIBLE);
                        mViewBinding.vipTitle.setVisibility(View.VISIBLE);
                        mViewBinding.vipTitle.setText(Html.fromHtml(res.vipTitle));
                        if (res.vipFinger) {
                            mViewBinding.vipFinger.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.vipFinger.setVisibility(View.GONE);
                        }
                        if (res.vipHot) {
                            mViewBinding.vipHot.setVisibility(View.VISIBLE);
                        } else {
                            mViewBinding.vipHot.setVisibility(View.GONE);
                        }
                    } else {
                        mViewBinding.vipBox.setVisibility(View.GONE);
                        mViewBinding.vipTitle.setVisibility(View.GONE);
                        mViewBinding.vipHot.setVisibility(View.GONE);
                        mViewBinding.vipFinger.setVisibility(View.GONE);
                    }
                    View vipBox = mViewBinding.vipBox;
                    vipBox.setTag(vipBox.getVisibility());
                    View vipTitle = mViewBinding.vipTitle;
                    vipTitle.setTag(vipTitle.getVisibility());
                    View vipHot = mViewBinding.vipHot;
                    vipHot.setTag(vipHot.getVisibility());
                    View vipFinger = mViewBinding.vipFinger;
                    vipFinger.setTag(vipFinger.getVisibility());
                    mSignName.setText(Strings.nullToEmpty(res.signTitle));
                    mSignDesc.setText(Html.fromHtml(Strings.nullToEmpty(res.signDesc)));
                    // At most one tip per refresh: the sign tip wins when both exist, and the
                    // withdraw tip appears only when there is none; each waits 1000 ms and is
                    // dropped if the view has detached by then.
                    if (res.showSign && !Strings.isNullOrEmpty(res.sgTip)) {
                        mSignBox.postDelayed(() -> {
                            if (!RewardMainCoverView.this.isAttachedToWindow()) {
                                return;
                            }
                            TipDisplayer.showTip(RewardMainCoverView.this.getActivity(), mSignBox, res.sgTip, 1, 2);
                        }, 1000L);
                    } else if (res.showWithdraw && !Strings.isNullOrEmpty(res.wdTip)) {
                        mWithdrawBox.postDelayed(() -> {
                            if (!RewardMainCoverView.this.isAttachedToWindow()) {
                                return;
                            }
                            TipDisplayer.showTip(RewardMainCoverView.this.getActivity(), mWithdrawBtn, res.wdTip, 3, 2);
                        }, 1000L);
                    }
                    // This block only turns fingers on; a finger goes away only through its box's
                    // click, which also sets the MMKV flag checked here. Only the withdraw finger
                    // is tagged VISIBLE, so it is the only finger that joins the fade.
                    if (res.showWithdraw && res.finger1
                            && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("taskBtnClicked", false)) {
                        mWithdrawFinger.setVisibility(View.VISIBLE);
                        mWithdrawFinger.setTag(View.VISIBLE);
                        mWithdrawFinger.playAnimation();
                    }
                    if (res.showSign && res.finger2
                            && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).getBoolean("signBtnClicked", false)) {
                        mSignFinger.setVisibility(View.VISIBLE);
                        mSignFinger.playAnimation();
                    }
                    if (res.showTasks && res.finger3 && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                            .getBoolean(Strings.nullToEmpty(res.taskAction) + "ActionClicked", false)) {
                        mTasksFinger.setVisibility(View.VISIBLE);
                        mTasksFinger.playAnimation();
                    }
                    // The saving box is visible exactly when savingAction is non-empty, and its
                    // hot dot also needs savingHot.
                    mSavingBox.setVisibility(Strings.isNullOrEmpty(mVideoHomeInfoResRes.savingAction) ? View.GONE : View.VISIBLE);
                    mSavingBox.setTag(mSavingBox.getVisibility());
                    mSavingHot.setVisibility(!Strings.isNullOrEmpty(mVideoHomeInfoResRes.savingAction)
                            && mVideoHomeInfoResRes.savingHot ? View.VISIBLE : View.GONE);
                    mSavingName.setText(Html.fromHtml(Strings.nullToEmpty(mVideoHomeInfoResRes.savingTitle)));
                    mSavingDesc.setText(Html.fromHtml(Strings.nullToEmpty(mVideoHomeInfoResRes.savingDesc)));
                    if (!Strings.isNullOrEmpty(mVideoHomeInfoResRes.savingAction) && mVideoHomeInfoResRes.finger4
                            && !MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
                            .getBoolean(mVideoHomeInfoResRes.savingAction + "ActionClicked", false)) {
                        mSavingFinger.setVisibility(View.VISIBLE);
                        mSavingFinger.playAnimation();
                    }
                    mLvText.setText("" + res.level);
                    // A level of 0 hides the level box and tags it GONE, so it stays out of the
                    // fade.
                    if (res.level == 0) {
                        mLvBox.setVisibility(View.GONE);
                        mLvBox.setTag(View.GONE);
                    } else {
                        mLvBox.setVisibility(View.VISIBLE);
                        mLvBox.setTag(View.VISIBLE);
                    }
                    mBalance.setText(Strings.nullToEmpty(res.balance) + "元");
                    mTaskName.setText(Strings.nullToEmpty(res.taskName));
                    mTaskDesc.setText(Strings.nullToEmpty(res.taskDesc));
                    // The auto action is reported on every successful refresh, with empty strings
                    // when there is none.
                    reportEvent("autoAction", "timerInfo", ImmutableMap.of(
                            "autoAction", Strings.nullToEmpty(res.autoAction),
                            "autoParam0", Strings.nullToEmpty(res.autoParam0),
                            "autoParam1", Strings.nullToEmpty(res.autoParam1),
                            "autoParam2", Strings.nullToEmpty(res.autoParam2),
                            "scene", Strings.nullToEmpty(mScene)));
                    if (!Strings.isNullOrEmpty(res.autoAction)) {
                        // A redpacket auto action opens its dialog once; closing the dialog posts
                        // LoginEventK, hides the loading indicator and refreshes. Any other auto
                        // action navigates, passing the scene as the fifth argument.
                        if ("redpacket".equals(res.autoAction)) {
                            if (!mRedpackShown) {
                                mRedpackShown = true;
                                RedpackDialog.show(RewardMainCoverView.this.getActivity(), res.autoParam0,
                                        new RedpackDialog.Listener() {
                                    @Override
                                    public void onRedpackResult(int code, String msg) {
                                    }

                                    @Override
                                    public void onAdShow() {
                                    }

                                    @Override
                                    public void onClose() {
                                        EventBus.getDefault().post(new LoginEventK());
                                        LoadingHelper.hide(RewardMainCoverView.this.getActivity());
                                        refreshHomeInfo();
                                    }
                                }, null);
                            }
                        } else {
                            GotoPageMessage gotoPageMessage = new GotoPageMessage(res.autoAction, res.autoParam0,
                                    res.autoParam1, res.autoParam2, mScene);
                            handleGotoPage(gotoPageMessage);
                            EventBus.getDefault().post(gotoPageMessage);
                        }
                    }
                } else {
                    // An unsuccessful reply or an empty body ends in this toast, and the stored
                    // response is left unchanged.
                    ToastUtils.showToast(RewardMainCoverView.this.getActivity(), "网络异常，请稍后再试");
                }
            }
        });
    }

    /**
     * Marks the login event as enabled when the host is not a BaseActivity, including when
     * getActivity returns null.
     */
    public final void handleLoginRequired(LoginState loginEvent) {
        if (!(getActivity() instanceof BaseActivity) && loginEvent != null) {
            loginEvent.enabled = true;
        }
    }

    /**
     * Plays the coin animation from the center of the level text to the center of the balance in
     * window coordinates; a balance at (300, 40) measuring 80 by 20 gives an end point of (340,
     * 50).
     */
    public void showRewardAnimation(String autoAction, String gold, String exp) {
        int[] startLoc = new int[2];
        int[] endLoc = new int[2];

        mBalance.getLocationInWindow(endLoc);
        endLoc[0] += (mBalance.getWidth() / 2);
        endLoc[1] += (mBalance.getHeight() / 2);

        mLvText.getLocationInWindow(startLoc);
        startLoc[0] += (mLvText.getWidth() / 2);
        startLoc[1] += (mLvText.getHeight() / 2);

        // Raised before the animation starts so hide/show requests that arrive during it are
        // deferred.
        mRewardPass = true;
        RewardAnimation.getInstance().play(getActivity(), gold, "", endLoc, exp,
                "", startLoc, new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before applyPendingHiddenViews runs; if it were still set,
                // the replayed request would be deferred again and never run.
                refreshHomeInfo();
                mRewardPass = false;
                applyPendingHiddenViews();
                if (mUnlockCallback != null) {
                    mUnlockCallback.onResult(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Public entry to a refresh with an action, used here for "adClose".
     */
    public void requestRefresh(String action) {
        refreshWithAction(action);
    }

    /**
     * Reports under this view's class name with the current time; the second and third arguments
     * are always empty and 0 here.
     */
    public void reportEvent(String type, String name, Map<String, String> params) {
        Reporter.report("RewardMainCoverView", "", 0L, TimeUtils.currentTime(), type, name, params);
    }

    /**
     * Returns this so the setters can be chained.
     */
    public RewardMainCoverView setHomeInfoCallback(ResultCallback<ReadTimerBackend.VideoHomeInfoRes> callback) {
        mVideoHomeInfoResCallback = callback;
        return this;
    }

    public RewardMainCoverView setRewardCallback(ResultCallback<Boolean> callback) {
        mUnlockCallback = callback;
        return this;
    }

    /**
     * Refreshes with "adClose" only when adType is 1, adStatus is 0, and the event's page equals a
     * non-empty scene, so the overlays of other pages ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent adEvent) {
        if (adEvent != null && adEvent.adType == 1 && adEvent.adStatus == 0 && !TextUtils.isEmpty(mScene)
                && TextUtils.equals(adEvent.page, mScene)) {
            Logger.info("xxq", "收到插屏关闭事件: scene = " + mScene);
            requestRefresh("adClose");
        }
    }

    /**
     * Registers with ReaderTracker, and refreshes only when a scene is already set; otherwise the
     * first refresh waits for setScene.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ReaderTracker.register(this);
        if (!TextUtils.isEmpty(mScene)) {
            refreshHomeInfo();
        }
    }

    /**
     * Undoes the ReaderTracker registration made on attach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ReaderTracker.unregister(this);
    }

    /**
     * Stores the login response and plays the reward animation when it carries exp or rmb. It then
     * always refreshes, even for a null session, and runs any waiting unlock, whose message is
     * posted 1000 ms after the unlock reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginSession loginSession) {
        if (loginSession != null) {
            UsersServiceBackend.LoginResponse response = loginSession.response;
            if (response != null) {
                this.mLoginResponse = response;
                if (!Strings.isNullOrEmpty(response.exp) || !Strings.isNullOrEmpty(loginSession.response.rmb)) {
                    showRewardAnimation("", Strings.nullToEmpty(loginSession.response.rmb),
                            Strings.nullToEmpty(loginSession.response.exp));
                }
            }
        }
        refreshHomeInfo();
        ReadTimerBackend.UnlockDramaReq needUnlock = mPendingUnlockReq;
        if (needUnlock != null) {
            mPendingUnlockReq = null;
            unlockDramaDelayed(needUnlock, 1000);
        }
    }

    /**
     * A dismissed login dialog refreshes and runs the waiting unlock as onLogin does; whichever
     * event comes first takes the request, because it is cleared before use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginDialogEvent(LoginDialogEvent event) {
        if (event.dismiss) {
            refreshHomeInfo();
            ReadTimerBackend.UnlockDramaReq needUnlock = mPendingUnlockReq;
            if (needUnlock != null) {
                mPendingUnlockReq = null;
                unlockDramaDelayed(needUnlock, 1000);
            }
        }
    }

    /**
     * Any LoginEventJ triggers a refresh, with no other checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEventJ event) {
        refreshHomeInfo();
    }

    /**
     * Refreshes only for a successful order; failed orders are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent orderStateEvent) {
        if (orderStateEvent.success) {
            Logger.info("xxq", "onOrderStateEvent: 收到支付成功 = " + mScene);
            refreshHomeInfo();
        }
    }

    /**
     * Refreshes when the read timer completes, but only while attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimerCompleted(ReadTimerCompletedEvent event) {
        if (isAttachedToWindow()) {
            refreshHomeInfo();
        }
    }

    /**
     * The next refreshWithAction call returns without a request and clears this flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSplashActivity(ShowSplashEvent event) {
        mSkipNextRefresh = true;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public RewardMainCoverView setListener(OnActionListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Works only when a response with playStyle 1 has loaded. Hiding fades the tagged-visible
     * views, fadeBox and the caller's views to 0 and slides the anchor up by 36 dp over 800 ms;
     * showing reverses this over 100 ms.
     */
    public void animateHiddenViews(final boolean hidden, List<View> hiddenViews, View anchorView) {
        RewardMainCoverViewBinding binding = mViewBinding;
        if (binding != null) {
            ReadTimerBackend.VideoHomeInfoRes homeInfo = mVideoHomeInfoResRes;
            if (homeInfo != null && homeInfo.playStyle == 1) {
                int visibility = binding.fadeBox.getVisibility();
                AnimatorSet animatorSet = mAnimatorSet;
                // The "already in that state" check is skipped while a set is running, so a
                // request can reverse an animation midway; fadeBox becomes GONE at the end of
                // every hide, so a second hide afterwards returns here.
                if (animatorSet == null || !animatorSet.isRunning()) {
                    if (hidden) {
                        if (visibility == View.GONE) { // 当前是已经是隐藏 就不重复隐藏
                            return;
                        }
                    } else if (visibility == View.VISIBLE) { // 当前是已经是显示 就不重复显示
                        return;
                    }
                }
                mWaitUnhideView = anchorView;
                // Only the latest deferred request is kept: each one overwrites the direction and
                // replaces the stored list.
                if (mRewardPass) { // 处于金币动画状态不执行
                    mRewardPassWaitExcApply = true;
                    mRewardPassWaitExcApplyHide = hidden;
                    mRewardPassWaitExcApplyList.clear();
                    if (hiddenViews != null) {
                        mRewardPassWaitExcApplyList.addAll(hiddenViews);
                    }
                    return;
                }

                // The caller's views are copied before the pending list is cleared, so a replay
                // that passes that pending list in still includes its views.
                mHiddenViews.clear();
                if (hiddenViews != null && hiddenViews.size() > 0) {
                    mHiddenViews.addAll(hiddenViews);
                }

                mRewardPassWaitExcApply = false;
                mRewardPassWaitExcApplyHide = false;
                mRewardPassWaitExcApplyList.clear();

                // fadeBox is always faded, while the other boxes join only when setViewVisible
                // finds their tag VISIBLE.
                mHiddenViews.add(mViewBinding.fadeBox);
                setViewVisible(mLvBox);
                setViewVisible(mWithdrawFinger);
                setViewVisible(mInviteHome);
                setViewVisible(mSavingBox); // 存钱罐
                setViewVisible(mSignBox); // 签到
                setViewVisible(mTaskBox);
                setViewVisible(mImgCatBody); // 喵喵
                setViewVisible(mImgCatRightHand); // 喵喵抬手
                setViewVisible(mCatDesc);
                setViewVisible(mViewBinding.vipBox);
                setViewVisible(mViewBinding.vipTitle); // vip标题
                setViewVisible(mViewBinding.vipHot);
                setViewVisible(mViewBinding.vipFinger);

                int offset = DensityUtils.dp2px(36.0F);

                // The previous set is cancelled before the new one is built, so only one fade and
                // slide run at a time.
                if (mAnimatorSet != null) {
                    mAnimatorSet.cancel();
                }
                mAnimatorSet = new AnimatorSet();

                ValueAnimator fadeAnim = mFadeAnim;
                if (fadeAnim != null) {
                    fadeAnim.cancel();
                    mFadeAnim.removeAllUpdateListeners();
                    mFadeAnim.removeAllListeners();
                }
                if (hidden) {
                    mFadeAnim = ValueAnimator.ofFloat(1f, 0f);

                    // The slide starts at the anchor's current translation, so an interrupted
                    // animation continues from where it stopped rather than jumping.
                    mTransAnim = ObjectAnimator.ofFloat(anchorView, View.TRANSLATION_Y.getName(), anchorView.getTranslationY(), -
                            offset);
                    mAnimatorSet.setDuration(800);
                } else {

                    mFadeAnim = ValueAnimator.ofFloat(0f, 1f);
                    mTransAnim = ObjectAnimator.ofFloat(anchorView, View.TRANSLATION_Y.getName(), anchorView.getTranslationY(), 0);
                    mAnimatorSet.setDuration(100);
                }

                mAnimatorSet.playTogether(mFadeAnim, mTransAnim);
                mFadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        applyFadeAlpha(animation);
                    }
                });
                mFadeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mHiddenViews != null && mHiddenViews.size() > 0) {
                            float alpha;
                            if (!hidden) {
                                mWithdrawBox.setClickable(true);
                                alpha = 1f;
                            } else {
                                mWithdrawBox.setClickable(false);
                                alpha = 0f;
                            }
                            for (View view : mHiddenViews) {
                                view.setAlpha(alpha);
                                if (hidden) {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mHiddenViews != null && mHiddenViews.size() > 0) {
                            for (View view : mHiddenViews) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                mAnimatorSet.start();
            }
        }
    }

    /**
     * Switches from the normal layout to the compact one and gives the withdraw box 12 dp of
     * horizontal padding.
     */
    public void resetLayout() {
        RewardMainCoverViewBinding binding = mViewBinding;
        if (binding != null) {
            binding.normalBox.setVisibility(GONE);
            mViewBinding.compactBox.setVisibility(VISIBLE);
            mWithdrawBox.setPadding(DensityUtils.dp2px(12.0F), 0, DensityUtils.dp2px(12.0F), 0);
        }
    }

    /**
     * Remembers the request for the pay dialog opened by a later refresh, then sends the unlock
     * attempt with the current scene; TryUnlockCallback handles the reply.
     */
    public final void tryUnlockDrama(final ReadTimerBackend.UnlockDramaReq needUnlock) {
        Logger.info("xxq", "tryUnlockDrama: ");

        this.mWatchLookAdClick = needUnlock;

        NetworkClient.getApiClient().create(ReadTimerBackend.class).
                tryUnlockDrama(needUnlock.dramaSrc, needUnlock.dramaId, needUnlock.dramaPos, mScene, needUnlock.refer)
                .enqueue(new TryUnlockCallback(this, getActivity(), needUnlock));
    }

    /**
     * Held weakly, so the view does not keep a finished activity alive; getActivity falls back to
     * the context once it is gone.
     */
    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
    }

    /**
     * Used only by the next refresh, which sends it as "launch" and clears it.
     */
    public void setDeepLinkJson(String deeplink) {
        this.mDeeplink = deeplink;
    }

    /**
     * The bottom value is in dp and is converted to px before it is set as the float buttons'
     * bottom margin.
     */
    public void setFloatButtonsBottom(int bottom) {
        View view = findViewById(R.id.float_buttons_box);
        ViewGroup.MarginLayoutParams paramsBox = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        paramsBox.bottomMargin = DensityUtils.dp2px(getContext(), bottom);
        view.setLayoutParams(paramsBox);
    }

    /**
     * Uses the value directly as a pixel top margin on the withdraw box.
     */
    public void setMarginTop(int top) {
        ViewGroup.MarginLayoutParams boxMp = (ViewGroup.MarginLayoutParams) mWithdrawBox.getLayoutParams();
        boxMp.topMargin = top;
        mWithdrawBox.setLayoutParams(boxMp);
    }

    /**
     * Setting the scene refreshes at once with that scene, without waiting for an attach.
     */
    public void setScene(String scene) {
        mScene = scene;
        refreshHomeInfo();
    }

    /**
     * Records the position, then unlocks with type 0; the delay applies to posting the
     * DramaUnlockMessage after the reply, not to sending the request.
     */
    public final void unlockDramaDelayed(ReadTimerBackend.UnlockDramaReq message, int delay) {
        DramaRecordUtils.record(message.dramaId, message.dramaPos);
        unlockDrama2(message, delay, 0);
    }

    /**
     * Type 0 records the viewed position; when the reply reports more than one unlocked episode,
     * it also records the next one, so dramaPos "5" with unlockCount 2 records "6". Type 1 skips
     * recording.
     */
    public final void unlockDrama2(final ReadTimerBackend.UnlockDramaReq message, int delay, int type) {
        Logger.info("xxq", "unlockDrama: ");

        if (type == 0) {
            DramaRecordUtils.record(message.dramaId, message.dramaPos);
        }

        NetworkClient.getApiClient().create(ReadTimerBackend.class).
                unlockDrama(message).enqueue(new ActivityRequestCallback<ReadTimerBackend.UnlockDramaRes>(getActivity()) {

            @Override
            public void onRequestResponse(Call<ReadTimerBackend.UnlockDramaRes> call, Response<ReadTimerBackend.UnlockDramaRes> response) {
                final DramaUnlockMessage msg = new DramaUnlockMessage(message.dramaPos);
                if (response.isSuccessful() && response.body() != null) {
                    if (type == 0 && response.body().unlockCount > 1) {
                        DramaRecordUtils.record(message.dramaId, "" +
                                (com.google.common.primitives.Longs.tryParse(message.dramaPos) + 1L));
                    }

                    // A reply with neither exp nor rmb shows its message and refreshes only when a
                    // message is present; a reward instead plays the coin animation, whose
                    // completion triggers the refresh.
                    if (Strings.isNullOrEmpty(response.body().exp) &&
                            Strings.isNullOrEmpty(response.body().rmb)) {
                        if (!Strings.isNullOrEmpty(response.body().message)) {
                            ToastUtils.showToast(RewardMainCoverView.this.getActivity(), response.body().message);
                            refreshHomeInfo();
                        }
                    } else {
                        showRewardAnimation("", Strings.nullToEmpty(response.body().rmb),
                                Strings.nullToEmpty(response.body().exp));
                    }
                    // Preload settings from the reply travel with the unlock message; an
                    // unsuccessful reply posts the message without them.
                    msg.preloadAd = response.body().preloadAd;
                    msg.preloadTADV = response.body().preloadTADV;
                    msg.preloadAdType = response.body().preloadAdType;
                }
                LoadingHelper.hide(RewardMainCoverView.this.getActivity());
                // The message is posted after the delay for successful and unsuccessful replies
                // alike, so the player is always told to continue.
                RewardMainCoverView.this.postDelayed(() -> EventBus.getDefault().post(msg), delay);
            }

            @Override
            public void onRequestFailure(Call<ReadTimerBackend.UnlockDramaRes> call, Throwable t) {
                // A failed request still posts a plain unlock message after the same delay.
                RewardMainCoverView.this.postDelayed(() -> {
                    DramaUnlockMessage dramaUnlockMessage = new DramaUnlockMessage(message.dramaPos);
                    EventBus.getDefault().post(dramaUnlockMessage);
                }, delay);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unlockDramaReq(ReadTimerBackend.UnlockDramaReq message) {
        if ((Activity) getContext() == ActivityStack.getInstance().getTopActivity() && getWindowVisibility() == View.VISIBLE) {
            Logger.info("xxq", "unlockDramaReq: 收到事件");
            tryUnlockDrama(message);
        }
    }

    /**
     * Unlocks at once with type 1, so no position is recorded.
     */
    public void unlockDramaNow(ReadTimerBackend.UnlockDramaReq message) {
        unlockDrama2(message, 0, 1);
    }

    /**
     * Records the position and unlocks with no delay before the message is posted.
     */
    public void unlockDramaFromLogin(ReadTimerBackend.UnlockDramaReq message) {
        unlockDramaDelayed(message, 0);
    }

    /**
     * Sends the unlock attempt again with the current scene and remembers the request again.
     */
    public void retryUnlockDrama(ReadTimerBackend.UnlockDramaReq message) {
        tryUnlockDrama(message);
    }

    // Runs the hide/show animation that was deferred while the reward animation was playing
    public final void applyPendingHiddenViews() {
        // Runs only when the reward flag has already been cleared and a request is waiting;
        // animateHiddenViews can still drop the replay if the overlay is already in that state.
        if (!mRewardPass && mRewardPassWaitExcApply) {
            animateHiddenViews(mRewardPassWaitExcApplyHide, mRewardPassWaitExcApplyList, mWaitUnhideView);
        }
    }

    /**
     * The float is truncated to whole pixels, so 12.7 becomes 12; nothing happens before the
     * withdraw box has been found.
     */
    public void setMarginTop(float top) {
        View withdrawBox = mWithdrawBox;
        if (withdrawBox != null) {
            ViewUtils.setTopMargin(withdrawBox, (int) top);
        }
    }

    /**
     * Used for inflation with a default style attribute; it also finishes with initViews.
     */
    public RewardMainCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Listener type stored by setListener.
     */
    public interface OnActionListener {
        void onAction(String action);

        void onReport(String scene, int pos, int count);

        /**
         * The reward ad of an unlock could not be loaded; a listener that cares overrides this.
         */
        default void onAdLoadError(String message) {
        }
    }
}
