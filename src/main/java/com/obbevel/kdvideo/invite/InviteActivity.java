/*
 * Drives the invite screen. Each onResume fetches the invite info, and bindInfo then lays out the
 * status-dependent views, restarts the activity countdown, refreshes the marquee banner and
 * schedules follow-up dialogs. Sharing branches on share_method: the text method copies the text
 * and launches the chat app, while the qrcode method shares an image that createShareImage
 * composes on a background thread. Either share path sets shareClicked, which makes onStop count
 * the click in MMKV and request a reward for the first two clicks. Timers are RxJava disposables
 * kept in one CompositeDisposable and released in onDestroy, and dialog callbacks store their
 * animators in public fields so that dismiss listeners can cancel them.
 */
package com.obbevel.kdvideo.invite;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.style.TextStyle;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.executor.AppHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.AnimatorHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.ClipboardUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.helpers.WeChatShareUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.image.ImageLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.invite.InviteApi;
import com.bytedance.sdk.commonsdk.biz.proguard.invite.QrCodeGenerator;
import retrofit2.Call;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BitmapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DisposableOwner;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ShowRecordUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.TypefaceProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.withdraw.WithdrawApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.invite.model.IncomeBreakdownAllModel;
import com.obbevel.kdvideo.invite.model.IncomeBreakdownModel;
import com.obbevel.kdvideo.invite.model.InviteActivityInfoModel;
import com.obbevel.kdvideo.invite.model.InviteDoubleCardModel;
import com.obbevel.kdvideo.invite.model.InviteRewardModel;
import com.obbevel.kdvideo.invite.model.InviteWithdrawModel;
import com.obbevel.kdvideo.invite.model.MarqueeModel;
import com.obbevel.kdvideo.withdraw.WithdrawMoneyResultModel;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;

public class InviteActivity extends BaseActivity implements ViewClickListener, DisposableOwner {
    private static final String SHARE_METHOD_TEXT = "text";
    private static final String SHARE_METHOD_QRCODE = "qrcode";
    /**
     * Assigned by DoubledDialogCallback and cancelled and cleared in onDoubledDialogDismissed.
     */
    public AnimatorSet doubleAnimator = null;
    public boolean firstLaunch = true;
    /**
     * Copied from inviteInfo in bindInfo. It is part of every per-user MMKV and show-record key,
     * so a key built before the first bind uses the default 0.
     */
    public int pid;
    /**
     * Bubble text from the share guide. It is reset to empty on each bind and read again by
     * showAtOnceInviteDialog.
     */
    public String cornerText;

    public LoadImageView backImage;
    public LoadImageView topImage;
    public View statusBarView;
    public TextView inviteTipsView;
    public LoadImageView inviteLeftImage;
    public LoadImageView bindInfoFrom;
    public LoadImageView inviteRightImage;
    public TextView getHowMoneyView;
    public TextView activityDayView;
    public TextView activityHourView;
    public TextView activityMinuteView;
    public TextView activitySecondView;
    public TextView myInviteCodeView;
    public TextView inviteMoneyView;
    public LoadImageView inviteSkillImage;
    public TextView inviteSkillView;
    public Banner bannerView;
    public LoadImageView lightImage;
    public TextView moneyUnitView;
    public TextView atOnceInviteView;
    public TextView popTipsView;
    public TextView copyInviteView;

    /**
     * The banner adapter holds the same marqueeList instance, so bindInfo refills that list in
     * place and notifies the adapter instead of creating a new one.
     */
    public HomeInviteDialogBannerAdapter bannerAdapter;
    public List<MarqueeModel> marqueeList;

    /**
     * The light rotation is created once in bindInfo and cancelled only in onDestroy.
     */
    public ObjectAnimator lightAnimator;
    public AnimatorSet atOnceAnimator;
    public ObjectAnimator rewardLightAnimator;
    public AnimatorSet rewardButtonAnimator;
    public AnimatorSet sendButtonAnimator;
    /**
     * Latest body from loadInviteInfo, null until the first response arrives. Most handlers return
     * early or do nothing while it is null.
     */
    public InviteActivityInfoModel inviteInfo;
    public Disposable leftTimeDisposable;
    public Disposable rewardDialogDisposable;
    /**
     * Set when a share leaves the screen; onStop reads it to count the share, and onResume clears
     * it.
     */
    public boolean shareClicked;
    /**
     * Last split of the countdown, written by updateCountdown on each tick.
     */
    public long days;
    public long hours;
    public long minutes;
    public long seconds;
    /**
     * Non-null only while the latest bound info has a visible double card. The doubled dialog's
     * dismiss handler uses it to chain the number-roll dialog.
     */
    public InviteDoubleCardModel doubleCardModel;
    public Disposable doubleCountdownDisposable;
    /**
     * Cache file for the composed QR share image. It is assigned on a background thread in
     * createShareImage and checked with exists() on the main thread in shareInvite.
     */
    public File shareImageFile;
    public Disposable doubleDialogDisposable;
    public CompositeDisposable compositeDisposable;

    @Override
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set and initViews must run before the margin, banner and pulse
        // setup below, because those steps use the bound views.
        setContentView(R.layout.activity_invite);
        initViews();
        StatusBarUtils.setDarkText(this, false);

        // Pushes the back button below the status bar, plus 9 dp.
        ViewUtils.setTopMargin(backImage, (int)(StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dp2px(9.0f)));
        ViewUtils.setStatusBarPadding(statusBarView);
        marqueeList = new ArrayList<>();
        bannerAdapter = new HomeInviteDialogBannerAdapter(this, marqueeList);
        bannerView.addBannerLifecycleObserver(this).setAdapter(bannerAdapter);
        atOnceAnimator = AnimatorHelper.pulseAnimator(atOnceInviteView);
        atOnceAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every pending timer (countdowns and delayed dialogs) before the screen
        // animators are cancelled and cleared.
        unDispose();
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
        if (atOnceAnimator != null) {
            atOnceAnimator.cancel();
            atOnceAnimator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInviteInfo();
        shareClicked = false;
        firstLaunch = false;
    }

    public final void initViews() {
        backImage = findViewById(R.id.img_back);
        topImage = findViewById(R.id.img_top);
        statusBarView = findViewById(R.id.view_status_bar);
        inviteTipsView = findViewById(R.id.tv_invite_tips);
        inviteLeftImage = findViewById(R.id.img_invite_left);
        bindInfoFrom = findViewById(R.id.img_invite_center);
        inviteRightImage = findViewById(R.id.img_invite_right);
        getHowMoneyView = findViewById(R.id.tv_get_how_money);
        activityDayView = findViewById(R.id.tv_activity_day);
        activityHourView = findViewById(R.id.tv_activity_hour);
        activityMinuteView = findViewById(R.id.tv_activity_minute);
        activitySecondView = findViewById(R.id.tv_activity_second);
        myInviteCodeView = findViewById(R.id.tv_my_invite_coe);
        inviteMoneyView = findViewById(R.id.tv_invite_money);
        inviteSkillImage = findViewById(R.id.img_invite_skill);
        inviteSkillView = findViewById(R.id.tv_invite_skill);
        bannerView = findViewById(R.id.banner);
        lightImage = findViewById(R.id.img_light);
        moneyUnitView = findViewById(R.id.tv_money_unit);
        atOnceInviteView = findViewById(R.id.tv_at_once_invite);
        popTipsView = findViewById(R.id.tv_pop_tips);
        copyInviteView = findViewById(R.id.tv_copy_invite);

        View ruleView = findViewById(R.id.tv_rule);
        View incomeBreakdownView = findViewById(R.id.tv_income_breakdown);
        View withdrawView = findViewById(R.id.tv_withdraw);

        // Only these seven views send clicks to onClick; the ids it switches on must match them.
        viewClick(backImage, ruleView, atOnceInviteView, incomeBreakdownView, copyInviteView, withdrawView, inviteLeftImage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                report("clickBack", "click", null);
                finish();
                break;
            case R.id.tv_rule:
                report("clickRule", "click", null);
                showRuleDialog();
                break;
            case R.id.tv_income_breakdown:
                report("clickIncomeBreakdown", "click", null);
                showIncomeBreakdownDialog();
                break;
            case R.id.tv_withdraw:
                report("clickInviteWithdraw", "click", null);
                if (inviteInfo != null) {
                    // Status 4 only shows the server's withdraw_toast when it is non-empty. Status
                    // 3 withdraws at once, and any other status opens the withdraw dialog, whose
                    // button leads on to sharing.
                    int requestResult = inviteInfo.status;
                    if (requestResult == 4) {
                        if (!TextUtils.isEmpty(inviteInfo.withdraw_toast)) {
                            ToastUtils.showToast(this, inviteInfo.withdraw_toast);
                        }
                    } else if (requestResult == 3) {
                        requestWithdraw();
                    } else {
                        showWithdrawDialog();
                    }
                }
                break;
            case R.id.tv_copy_invite:
                report("clickCopyInviteCode", "click", null);
                if (inviteInfo != null) {
                    ClipboardUtils.copyToClipboard(inviteInfo.share_text);
                    ToastUtils.showToast(this, "已成功复制邀请码");
                }
                break;
            case R.id.tv_at_once_invite:
                report("clickInviteBt", "click", null);
                // The invite button withdraws when the share guide action is "withdraw" and shares
                // otherwise. When there is no share guide or no info yet, the click is only
                // reported.
                if (inviteInfo != null && inviteInfo.shareGuideModel != null) {
                    if (TextUtils.equals(inviteInfo.shareGuideModel.action, "withdraw")) {
                        requestWithdraw();
                    } else {
                        shareInvite();
                    }
                }
                break;
            case R.id.img_invite_left:
                report("clickInviteLeft", "click", null);
                shareInvite();
                break;
        }
    }

    public final void requestWithdraw() {
        // Same request with an empty extra argument.
        requestWithdraw("");
    }

    public final void requestWithdraw(String extra) {
        // Sends the withdraw request with the fixed first argument -3 and the given extra string.
        NetworkClient.getApiClient().create(WithdrawApi.class).withdraw(-3, extra).enqueue(new ActivityRequestCallback<WithdrawMoneyResultModel>(this) {
            @Override
            public void onRequestFailure(Call<WithdrawMoneyResultModel> call, Throwable error) {
                ToastUtils.showToast(InviteActivity.this, "网络异常，请稍候再试");
            }

            @Override
            public void onRequestResponse(Call<WithdrawMoneyResultModel> call, Response<WithdrawMoneyResultModel> response) {
                // On a 2xx response with a body, error > 0 shows the server message as a notice,
                // and otherwise a success alert appears. Both cases then reload the invite info so
                // status and balance refresh. A failed status or an empty body shows the HTTP
                // message instead.
                if (response.isSuccessful() && response.body() != null) {
                    WithdrawMoneyResultModel result = response.body();
                    if (result.error > 0) {
                        DialogUtils.alertMsg(InviteActivity.this, "提示", result.message);
                    } else {
                        DialogUtils.alertOk(InviteActivity.this, "提现成功", result.message, "知道了")
                                .setOkButtonClickListener((dialog, view) -> false)
                                .setMessageTextStyle(new TextStyle().setBold(false).setGravity(17)
                                        .setFontColor(getResources().getColor(R.color.main_color)));
                    }
                    loadInviteInfo();
                } else {
                    DialogUtils.alertMsg(InviteActivity.this, "提示", response.message());
                    com.orhanobut.logger.Logger.e("GoldsServiceBackend getAccountInfo failed1,%s", response.message());
                }
            }
        });
    }

    /**
     * Shows the reward dialog 5 s later unless this user and pid has already reached the limit of
     * 1. The record is written only when the dialog actually shows (reportRewardDialogShown), so a
     * cancelled timer does not use up the single showing.
     */
    public final void scheduleRewardDialog(final String title, final String redDesc, final String buttonText) {
        String key = "KEY_SHOW_INVITE_REWARD_DIALOG" + AppServer.getUid() + pid;
        if (ShowRecordUtils.isLimitReached(key, 1)) {
            return;
        }
        // Replaces any pending timer, because bindInfo runs on every resume and would otherwise
        // queue duplicate dialogs.
        removeDispose(rewardDialogDisposable);
        rewardDialogDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showRewardDialog(title, redDesc, buttonText, tick));
        addDispose(rewardDialogDisposable);
    }

    public final void showRewardDialog(String title, String redDesc, String buttonText, Long tick) throws Exception {
        // The dismiss listener cancels the light and button animators that RewardDialogCallback
        // stored on this activity.
        DialogBuilder.create(this, R.layout.dialog_invite_reward, new RewardDialogCallback(this, title, redDesc, buttonText))
                .setOnShowListener(dialog -> this.reportRewardDialogShown(dialog))
                .setOnDismissListener(() -> this.cancelRewardAnimators())
                .setCancelable(true)
                .show();
    }

    public final void reportRewardDialogShown(BaseDialog dialog) {
        report("InviteRewardDialogShow", "show", null);
        // Same key as in scheduleRewardDialog, so marking it here blocks later schedules for this
        // user and pid.
        String key = "KEY_SHOW_INVITE_REWARD_DIALOG" + AppServer.getUid() + pid;
        ShowRecordUtils.markShown(key);
    }

    public final void cancelRewardAnimators() {
        if (rewardLightAnimator != null) {
            rewardLightAnimator.cancel();
            rewardLightAnimator = null;
        }
        if (rewardButtonAnimator != null) {
            rewardButtonAnimator.cancel();
            rewardButtonAnimator = null;
        }
    }

    public final void loadInviteInfo() {
        // A response without a body is ignored, which leaves the previous inviteInfo bound. For
        // the qrcode method, the share image is composed on the background executor because it
        // loads bitmaps synchronously.
        NetworkClient.getApiClient().create(InviteApi.class).inviteInfo().enqueue(new ActivityRequestCallback<InviteActivityInfoModel>(this) {
            @Override
            public void onRequestResponse(Call<InviteActivityInfoModel> call, Response<InviteActivityInfoModel> response) {
                if (response != null && response.body() != null) {
                    inviteInfo = response.body();
                    bindInfo();
                    if (TextUtils.equals(inviteInfo.share_method, SHARE_METHOD_QRCODE)) {
                        AppHandler.getInstance().execute(() -> InviteActivity.this.createShareImage());
                    }
                }
            }

            @Override
            public void onRequestFailure(Call<InviteActivityInfoModel> call, Throwable error) {
                Logger.info("xxq", "onSafeFailure: ");
            }
        });
    }

    /**
     * Rebuilds the whole screen from inviteInfo and resets each view it touches, so calling it
     * again after every resume reflects the latest response.
     */
    public final void bindInfo() {
        if (inviteInfo == null) {
            return;
        }
        pid = inviteInfo.pid;
        if (!TextUtils.isEmpty(inviteInfo.status_desc)) {
            inviteTipsView.setText(Html.fromHtml(inviteInfo.status_desc));
        }
        // The right image's left constraint is edited on these params and applied near the end of
        // the method, after both branches have set it.
        ConstraintLayout.LayoutParams inviteImageParams = (ConstraintLayout.LayoutParams) inviteRightImage.getLayoutParams();
        RichTextBuilder.StyleBuilder moneyStyle = RichTextBuilder.newBuilder();
        // Status 3 hides the left and centre images, anchors the right image to img_center and
        // shows got_balance. Other statuses set the constraint to -1 to unset it and show all
        // three images.
        if (inviteInfo.status == 3) {
            lightImage.setVisibility(View.VISIBLE);
            // The light animator is created only once and survives later rebinds.
            if (lightAnimator == null) {
                lightImage.setImage(R.mipmap.bg_invite_content_img_light);
                lightAnimator = AnimatorHelper.rotateAnimator(lightImage);
                lightAnimator.start();
            }
            inviteLeftImage.setVisibility(View.GONE);
            bindInfoFrom.setVisibility(View.GONE);
            inviteRightImage.setVisibility(View.VISIBLE);
            inviteImageParams.leftToLeft = R.id.img_center;
            moneyStyle = moneyStyle.setText(inviteInfo.got_balance)
                    .setTypeface(TypefaceProvider.getInstance(this).getTypeface())
                    .setTextSizeRes(24);
            moneyUnitView.setVisibility(View.VISIBLE);
        } else {
            lightImage.setVisibility(View.GONE);
            inviteLeftImage.setVisibility(View.VISIBLE);
            bindInfoFrom.setVisibility(View.VISIBLE);
            inviteRightImage.setVisibility(View.VISIBLE);
            inviteImageParams.leftToLeft = -1;
            // Status 1 or 4 shows a fixed label with a 10 dp corner and hides the unit. Any other
            // status shows got_balance in the number typeface with a 5 dp corner and the unit
            // visible.
            if (1 == inviteInfo.status
                    || 4 == inviteInfo.status) {
                moneyStyle = moneyStyle.setText("现金奖励")
                        .setTextSizeRes(12);
                ViewUtils.setCornerRadius(getHowMoneyView, DensityUtils.dp(10.0f));
                moneyUnitView.setVisibility(View.GONE);
            } else {
                ViewUtils.setCornerRadius(getHowMoneyView, DensityUtils.dp(5.0f));
                moneyStyle = moneyStyle.setText(inviteInfo.got_balance)
                        .setTypeface(TypefaceProvider.getInstance(this).getTypeface())
                        .setTextSizeRes(24);
                moneyUnitView.setVisibility(View.VISIBLE);
            }
        }
        if (inviteInfo.shareGuideModel != null) {
            if (!TextUtils.isEmpty(inviteInfo.shareGuideModel.button_text)) {
                atOnceInviteView.setText(inviteInfo.shareGuideModel.button_text);
            }
        }
        String url = "";
        cornerText = "";
        // 点击邀请按钮是否引导微信分享气泡
        if (inviteInfo.shareGuideModel != null && inviteInfo.shareGuideModel.enable) {
            cornerText = inviteInfo.shareGuideModel.corner_text;
            popTipsView.setText(cornerText);
            // The bubble stays visible until the stored share-click count reaches 2;
            // trackInviteClick increments that same count.
            int clickTimes = MMKV.defaultMMKV(2, null).decodeInt("key_click_invite_bt_to_wx_" + AppServer.getUid() + pid);
            if (clickTimes < 2) {
                popTipsView.setVisibility(View.VISIBLE);
            } else {
                popTipsView.setVisibility(View.GONE);
            }
        } else {
            popTipsView.setVisibility(View.GONE);
        }
        getHowMoneyView.setText(moneyStyle.build());
        inviteRightImage.setLayoutParams(inviteImageParams);
        // Restarts the countdown from the server's left_time, in seconds.
        startCountdown(inviteInfo.left_time);
        if (TextUtils.isEmpty(inviteInfo.invite_code)) {
            myInviteCodeView.setVisibility(View.GONE);
            copyInviteView.setVisibility(View.GONE);
        } else {
            myInviteCodeView.setVisibility(View.VISIBLE);
            copyInviteView.setVisibility(View.VISIBLE);
            myInviteCodeView.setText(inviteInfo.invite_code);
        }
        // A non-empty hasCompleteTips overrides the invite code: the code view shows the tip
        // instead and the copy button is hidden.
        if (!TextUtils.isEmpty(inviteInfo.hasCompleteTips)) {
            myInviteCodeView.setVisibility(View.VISIBLE);
            copyInviteView.setVisibility(View.GONE);
            myInviteCodeView.setText(inviteInfo.hasCompleteTips);
        }
        // Pads the balance to at least two decimals. An empty value becomes 0.00, 5 becomes 5.00
        // and 5.5 becomes 5.50, while values with two or more decimals are left as they are.
        String formatBalance = inviteInfo.got_balance;
        if (TextUtils.isEmpty(formatBalance)) {
            formatBalance = "0.00";
        }
        if (!formatBalance.contains(".")) {
            formatBalance = formatBalance + ".00";
        } else {
            String[] priceArray = formatBalance.split("\\.");
            if (priceArray.length == 2) {
                if (priceArray[1].length() == 0) {
                    formatBalance = formatBalance + "00";
                } else if (priceArray[1].length() == 1) {
                    formatBalance = formatBalance + "0";
                }
            }
        }
        RichTextBuilder richTextBuilder = RichTextBuilder.newBuilder()
                .setText(formatBalance)
                .setTypeface(TypefaceProvider.getInstance(this).getTypeface())
                .setTextSizeRes(40)
                .build();
        inviteMoneyView.setText(richTextBuilder);
        inviteSkillImage.setImage(inviteInfo.skill_image);
        inviteSkillView.setText(Html.fromHtml(inviteInfo.skills));
        // The new-friend dialog receives the padded balance, not the raw got_balance.
        if (inviteInfo.new_friend_notice) {
            showGetMoneyDialog(formatBalance, inviteInfo.friend_count);

        }
        // The banner is stopped while its shared list is replaced, and then restarted.
        bannerView.stop();
        marqueeList.clear();
        marqueeList.addAll(inviteInfo.marqueeList);
        bannerAdapter.notifyDataSetChanged();
        bannerView.start();
        if (inviteInfo.shareGuideModel != null) {
            if (inviteInfo.shareGuideModel.enable) {
                scheduleRewardDialog(
                        inviteInfo.shareGuideModel.card_title,
                        inviteInfo.shareGuideModel.redpacket,
                        inviteInfo.shareGuideModel.card_button
                );
            }
        }
        // Cleared first, so a response without a visible double card stops the dismiss chain from
        // using stale card data.
        doubleCardModel = null;
        // InviteDoubledDialog 是否翻倍分享
        if (inviteInfo.inviteDoubleCardModel != null && inviteInfo.inviteDoubleCardModel.show) {
            doubleCardModel = inviteInfo.inviteDoubleCardModel;
            if (!TextUtils.isEmpty(doubleCardModel.pre_status_desc)) {
                inviteTipsView.setText(Html.fromHtml(doubleCardModel.pre_status_desc));
            }

            if (!TextUtils.isEmpty(doubleCardModel.pre_head_image)) {
                url = doubleCardModel.pre_head_image;
            }

            scheduleDoubledDialog(doubleCardModel.times);
        }
        // Falls back to the normal head image when the double card gave no pre_head_image.
        if (TextUtils.isEmpty(url)) {
            url = inviteInfo.head_image;
        }
        if (!TextUtils.isEmpty(url)) {
            loadHeadImage(url);
        }
    }

    /**
     * Sizes the top image to the screen width at a 360:150 ratio before loading the URL; for
     * example, a width of 1080 px gives a height of 450 px.
     */
    public final void loadHeadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int backWidth = DensityUtils.screenWidth(this);
        int backHeight = backWidth * 150 / 360;
        ViewUtils.setSize(topImage, backWidth, backHeight);
        topImage.setImageSize(backWidth, backHeight)
                .setImage(url);
    }

    /**
     * Emits duration, duration-1 and so on down to 0, one per second, starting at once.
     * intervalRange yields 1 to duration+1, and the map subtracts each from duration+1; duration 3
     * gives 3, 2, 1, 0. onBackpressureLatest drops older ticks if the main thread falls behind.
     */
    public final void startCountdown(int duration) {
        removeDispose(leftTimeDisposable);
        leftTimeDisposable = Flowable.intervalRange(1, duration + 1, 0, 1, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .map(time -> duration + 1 - time)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown);
        addDispose(leftTimeDisposable);
    }

    /**
     * Splits the remaining seconds into days, hours, minutes and seconds; for example, 90061 gives
     * 1, 1, 1, 1. At 0 the subscription is removed so the timer stops.
     */
    public final void updateCountdown(Long remaining) throws Exception {
        days = remaining / 86400;
        hours = (remaining % 86400) / 3600;
        minutes = (remaining % 3600) / 60;
        seconds = remaining % 60;
        activityDayView.setText(formatTwoDigits(days));
        activityHourView.setText(formatTwoDigits(hours));
        activityMinuteView.setText(formatTwoDigits(minutes));
        activitySecondView.setText(formatTwoDigits(seconds));
        if (remaining == 0) {
            removeDispose(leftTimeDisposable);
        }
    }

    /**
     * Pads 0 to 9 with a leading zero; larger values such as 123 are shown in full.
     */
    public final String formatTwoDigits(long value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /**
     * Shows the new-friend dialog. The binder reads inviteInfo.avatar again at bind time, not when
     * this method is called.
     */
    public final void showGetMoneyDialog(String balance, String friendCount) {
        if (inviteInfo == null) {
            return;
        }
        DialogBuilder.create(this, R.layout.dialog_invite_get_money, new DialogBuilder.ViewBinder() {

            @Override
            public void bindView(DialogBuilder dialog, View view) {
                LoadImageView headImage = view.findViewById(R.id.img_head);
                headImage.circleCrop()
                        .setBorder(DensityUtils.dp(1.5f), Color.parseColor("#FFE4C4"))
                        .setImage(inviteInfo.avatar);

                TextView moneyView = view.findViewById(R.id.tv_money);
                RichTextBuilder richTextBuilder = RichTextBuilder.newBuilder()
                        .setText(balance)
                        .setTypeface(TypefaceProvider.getInstance(InviteActivity.this).getTypeface())
                        .build();
                moneyView.setText(richTextBuilder);

                TextView inviteNumberView = view.findViewById(R.id.tv_invite_number);
                RichTextBuilder numberBuilder = RichTextBuilder.newBuilder()
                        .setText("成功邀请 ")
                        .setColorRes(R.color.color_8B1E00)
                        .setText(friendCount)
                        .setColorRes(R.color.color_FE3B55)
                        .setText(" 位好友")
                        .setColorRes(R.color.color_FE3B55)
                        .build();
                inviteNumberView.setText(numberBuilder);

                View sureView = view.findViewById(R.id.tv_bt);
                sureView.setOnClickListener(v -> this.onBtClick(dialog, v));

                View closeView = view.findViewById(R.id.img_close);
                closeView.setOnClickListener(v -> this.onCloseClick(dialog, v));
            }

            private void onBtClick(DialogBuilder dialog, View v) {
                report("clickGetMoneyDialogBt", "click", null);
                dialog.dismiss();
            }

            private void onCloseClick(DialogBuilder dialog, View v) {
                report("clickGetMoneyDialogClose", "click", null);
                dialog.dismiss();
            }
        })
                .setCancelable(true)
                .setOnShowListener(this::reportGetMoneyDialogShown)
                .show();
    }

    /**
     * The list is fetched each time the dialog binds and filled once the response arrives. On
     * failure or an empty body, the list stays empty.
     */
    public final void showIncomeBreakdownDialog() {
        DialogBuilder.create(this, R.layout.dialog_invite_income_breakdown, new DialogBuilder.ViewBinder() {
            private void onCloseClick(DialogBuilder dialog, View v) {
                report("clickIncomeBreakdownDialogClose", "click", null);
                dialog.dismiss();
            }

            @Override
            public void bindView(DialogBuilder dialog, View view) {
                view.findViewById(R.id.img_close).setOnClickListener(v -> this.onCloseClick(dialog, v));
                RecyclerView incomeListView = view.findViewById(R.id.rc_dialog_income);
                incomeListView.setLayoutManager(new LinearLayoutManager(InviteActivity.this));
                IncomeBreakdownAdapter adapter = new IncomeBreakdownAdapter();
                // Only the tv_item_invite child of a row closes the dialog and starts sharing.
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter<?, ?> itemAdapter, View itemView, int position) {
                        if (itemView.getId() == R.id.tv_item_invite) {
                            report("clickIncomeBreakdownDialogInvite", "click", null);
                            dialog.dismiss();
                            shareInvite();
                        }
                    }
                });
                incomeListView.setAdapter(adapter);
                NetworkClient.getApiClient().create(InviteApi.class)
                        .incomeBreakdown()
                        .enqueue(new ActivityRequestCallback<IncomeBreakdownAllModel>(InviteActivity.this) {
                            @Override
                            public void onRequestFailure(Call<IncomeBreakdownAllModel> call, Throwable error) {

                            }

                            @Override
                            public void onRequestResponse(Call<IncomeBreakdownAllModel> call, Response<IncomeBreakdownAllModel> response) {
                                if (response == null) {
                                    return;
                                }
                                IncomeBreakdownAllModel allModel = response.body();
                                if (allModel == null) {
                                    return;
                                }
                                // Copies the server list, so the trailing placeholder row is added
                                // to the copy and not to the model's own list.
                                List list = new ArrayList<>(allModel.modelList);
                                // extra trailing entry while the breakdown is not completed
                                if (!allModel.completed) {
                                    list.add(new IncomeBreakdownModel(false));
                                }
                                adapter.setNewData(list);
                            }
                        });
            }
        }).setCancelable(true)
                .setOnShowListener(this::reportIncomeBreakdownShown)
                .show();
    }

    public final void reportIncomeBreakdownShown(BaseDialog dialog) {
        report("IncomeBreakdownDialogInviteShow", "show", null);
    }

    public final void reportGetMoneyDialogShown(BaseDialog dialog) {
        report("GetMoneyDialogShow", "show", null);
    }

    public final void reportInviteDialogShown(BaseDialog baseDialog) {
        report("InviteDialogShow", "show", null);
    }

    public final void showRuleDialog() {
        if (inviteInfo == null) {
            return;
        }
        DialogBuilder.create(this, R.layout.dialog_rule, new DialogBuilder.ViewBinder() {
            @Override
            public void bindView(DialogBuilder dialog, View view) {
                TextView descView = view.findViewById(R.id.tv_dialog_desc);
                // Lets long HTML rules scroll inside the text view.
                descView.setMovementMethod(ScrollingMovementMethod.getInstance());
                descView.setText(Html.fromHtml(inviteInfo.rules));

                View sureView = view.findViewById(R.id.tv_sure);
                sureView.setOnClickListener(v -> this.onSureClick(dialog, v));

                View closeView = view.findViewById(R.id.img_dialog_close);
                closeView.setOnClickListener(v -> this.onCloseClick(dialog, v));
            }

            private void onSureClick(DialogBuilder dialog, View v) {
                report("clickRuleDialogSure", "click", null);
                dialog.dismiss();
            }

            private void onCloseClick(DialogBuilder dialog, View v) {
                report("clickRuleDialogClose", "click", null);
                dialog.dismiss();
            }
        }).setCancelable(true).setOnShowListener(this::reportRuleDialogShown)
                .show();
    }

    public final void reportRuleDialogShown(BaseDialog dialog) {
        report("RuleDialogShow", "show", null);
    }

    /**
     * Called from onStop after a share, so the stored count rises once for each share that leaves
     * the screen. The same count hides the bubble in bindInfo and in showAtOnceInviteDialog once
     * it reaches 2.
     */
    public final void trackInviteClick() {
        int clickTimes = MMKV.defaultMMKV(2, null).decodeInt("key_click_invite_bt_to_wx_" + AppServer.getUid() + pid);
        clickTimes += 1;
        MMKV.defaultMMKV(2, null).encode("key_click_invite_bt_to_wx_" + AppServer.getUid() + pid, clickTimes);

        // only the first two clicks request the share reward
        if (clickTimes >= 1 && clickTimes <= 2) {
            NetworkClient.getApiClient().create(InviteApi.class)
                    .inviteReward()
                    .enqueue(new ActivityRequestCallback<InviteRewardModel>(this) {
                        @Override
                        public void onRequestResponse(Call<InviteRewardModel> call, Response<InviteRewardModel> response) {
                            if (response != null && response.isSuccessful()) {
                                InviteRewardModel requestResult = response.body();
                                // A successful reward opens the success dialog; a failed request
                                // or success = false shows nothing.
                                if (requestResult != null && requestResult.success) {
                                    showInviteSuccessDialog(requestResult);
                                }
                            }
                        }

                        @Override
                        public void onRequestFailure(Call<InviteRewardModel> call, Throwable error) {

                        }
                    });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both share paths set shareClicked before switching apps, so this stop is counted.
        // onResume clears the flag afterwards, so one share is counted once.
        if (shareClicked) {
            trackInviteClick();
        }
    }

    /**
     * Reuses the new-friend layout with a fixed title and the server's HTML description and button
     * label.
     */
    public final void showInviteSuccessDialog(InviteRewardModel requestResult) {
        DialogBuilder.create(this, R.layout.dialog_invite_get_money, new DialogBuilder.ViewBinder() {

            @Override
            public void bindView(DialogBuilder dialog, View view) {
                LoadImageView headImage = view.findViewById(R.id.img_head);
                headImage.circleCrop()
                        .setBorder(DensityUtils.dp(1.5f), Color.parseColor("#FFE4C4"))
                        .setImage(inviteInfo.avatar);

                TextView titleView = view.findViewById(R.id.tv_title);
                titleView.setText("分享成功，有现金入账");

                TextView moneyView = view.findViewById(R.id.tv_money);
                RichTextBuilder richTextBuilder = RichTextBuilder.newBuilder()
                        .setText(requestResult.got_balance)
                        .setTypeface(TypefaceProvider.getInstance(InviteActivity.this).getTypeface())
                        .build();
                moneyView.setText(richTextBuilder);

                TextView inviteNumberView = view.findViewById(R.id.tv_invite_number);
                inviteNumberView.setText(Html.fromHtml(requestResult.desc));

                TextView getMoneyView = view.findViewById(R.id.tv_bt);
                getMoneyView.setText(Html.fromHtml(requestResult.button));
                getMoneyView.setOnClickListener(v -> this.onBtClick(requestResult, dialog, v));

                View closeView = view.findViewById(R.id.img_close);
                closeView.setOnClickListener(v -> this.onCloseClick(dialog, v));
            }

            private void onBtClick(InviteRewardModel result, DialogBuilder dialog, View v) {
                report("InviteRewardSuccessDialogBt", "click", null);
                // The action "share" continues sharing. With the text method it goes straight to
                // handleShareText and skips the confirm dialog; any other method goes through
                // shareInvite.
                if (TextUtils.equals(result.action, "share") && inviteInfo != null) {
                    // share invite text content
                    if (TextUtils.equals(inviteInfo.share_method, SHARE_METHOD_TEXT)) {
                        handleShareText(inviteInfo.share_text);
                    } else {
                        shareInvite();
                    }
                }
                dialog.dismiss();
            }

            private void onCloseClick(DialogBuilder dialog, View v) {
                report("InviteRewardSuccessDialogClose", "click", null);
                dialog.dismiss();
            }
        }).setCancelable(true)
                .setOnShowListener(this::reportRewardSuccessShown)
                .show();
    }

    public final void reportRewardSuccessShown(BaseDialog dialog) {
        report("InviteRewardSuccessDialogShow", "show", null);
    }

    public final void showAtOnceInviteDialog(String shareText) {
        // Cancels the pending reward-dialog timer so that dialog cannot open over this one.
        removeDispose(rewardDialogDisposable);

        DialogBuilder.create(this, R.layout.dialog_at_once_invite, new DialogBuilder.ViewBinder() {
            @Override
            public void bindView(DialogBuilder dialog, View view) {
                LoadImageView sendImage = view.findViewById(R.id.img_send_bt);
                // Stored on the activity so that cancelSendAnimator, the dismiss listener, can
                // stop it.
                sendButtonAnimator = AnimatorHelper.pulseAnimator(sendImage);
                sendButtonAnimator.start();
                sendImage.setOnClickListener(v -> this.onSendClick(shareText, dialog, v));

                View closeView = view.findViewById(R.id.img_dialog_close);
                closeView.setOnClickListener(v -> this.onCloseClick(dialog, v));

                TextView popTipsView = view.findViewById(R.id.tv_pop_tips);
                // The bubble appears only while fewer than 2 share clicks are stored and the share
                // guide provided corner text.
                int clickTimes = MMKV.defaultMMKV(2, null).decodeInt("key_click_invite_bt_to_wx_" + AppServer.getUid() + pid);
                if (clickTimes < 2 && !TextUtils.isEmpty(cornerText)) {
                    popTipsView.setVisibility(View.VISIBLE);
                    popTipsView.setText(cornerText);
                } else {
                    popTipsView.setVisibility(View.GONE);
                }
            }

            private void onSendClick(String text, DialogBuilder dialog, View v) {
                report("clickInviteDialogSend", "click", null);
                handleShareText(text);
                dialog.dismiss();
            }

            private void onCloseClick(DialogBuilder dialog, View v) {
                report("clickInviteDialogClose", "click", null);
                dialog.dismiss();
            }
        })
                .setBackgroundDim(false)
                .setCancelable(true)
                .setOnShowListener(this::reportInviteDialogShown)
                .setOnDismissListener(() -> this.cancelSendAnimator())
                .show();
    }

    public final void cancelSendAnimator() {
        if (sendButtonAnimator != null) {
            sendButtonAnimator.cancel();
            sendButtonAnimator = null;
        }
    }

    public final void showWithdrawDialog() {
        if (inviteInfo == null) {
            return;
        }
        // Without a withdraw model, the withdraw click does nothing.
        InviteWithdrawModel inviteWithdrawModel = inviteInfo.inviteWithdrawModel;
        if (inviteWithdrawModel == null) {
            return;
        }
        DialogBuilder.create(this, R.layout.dialog_invite_withdraw, new DialogBuilder.ViewBinder() {
            @Override
            public void bindView(DialogBuilder dialog, View view) {
                TextView descView = view.findViewById(R.id.tv_dialog_desc);
                descView.setText(inviteWithdrawModel.desc);

                TextView sureView = view.findViewById(R.id.tv_bt);
                sureView.setText(inviteWithdrawModel.button);
                sureView.setOnClickListener(v -> this.onBtClick(dialog, v));

                TextView tipsView = view.findViewById(R.id.tv_tips);
                tipsView.setText(inviteWithdrawModel.bottomTips);

                View closeView = view.findViewById(R.id.img_close);
                closeView.setOnClickListener(v -> this.onCloseClick(dialog, v));
            }

            private void onBtClick(DialogBuilder dialog, View v) {
                report("clickInviteWithdrawDialogBt", "click", null);
                dialog.dismiss();
                shareInvite();
            }

            private void onCloseClick(DialogBuilder dialog, View v) {
                report("clickInviteWithdrawDialogClose", "click", null);
                dialog.dismiss();
            }
        })
                .setCancelable(true)
                .setOnShowListener(this::reportWithdrawDialogShown)
                .show();
    }

    public final void reportWithdrawDialogShown(BaseDialog dialog) {
        report("InviteWithdrawDialogShow", "show", null);
    }

    /**
     * The text method opens the confirm dialog, but only for non-empty share_text. The qrcode
     * method shares the cached image only after createShareImage has written it; otherwise the
     * click is ignored. Any other method does nothing.
     */
    public final void shareInvite() {
        if (inviteInfo == null) {
            return;
        }
        if (TextUtils.equals(inviteInfo.share_method, SHARE_METHOD_TEXT)) {
            // share text content
            if (!TextUtils.isEmpty(inviteInfo.share_text)) {
                showAtOnceInviteDialog(inviteInfo.share_text);
            }
        } else if (TextUtils.equals(inviteInfo.share_method, SHARE_METHOD_QRCODE)) {
            // share qrcode image
            if (shareImageFile == null || !shareImageFile.exists()) {
                return;
            }
            shareClicked = true;
            WeChatShareUtils.shareImageToWeChat(this, shareImageFile);
        }
    }

    /**
     * Marks the reward dialog as shown and cancels its timer, so after sharing it no longer
     * appears for this user and pid. It then copies the text, launches the chat app and flags the
     * share for onStop.
     */
    public final void handleShareText(String shareText) {
        if (TextUtils.isEmpty(shareText)) {
            return;
        }
        String key = "KEY_SHOW_INVITE_REWARD_DIALOG" + AppServer.getUid() + pid;
        ShowRecordUtils.markShown(key);

        removeDispose(rewardDialogDisposable);
        ClipboardUtils.copyToClipboard(shareText);
        WeChatShareUtils.launchWeChat(this);
        shareClicked = true;
    }

    /**
     * Runs on the background executor. The file name is built from the MD5 of the background URL
     * and of the QR URL, so a changed URL produces a new file, and an existing file is reused
     * without drawing again.
     */
    public final void createShareImage() {
        if (inviteInfo == null) {
            return;
        }
        String cacheFileName = getExternalFilesDir(null) + File.separator
                + AppServer.md5(inviteInfo.share_img_bg) + "_"
                + AppServer.md5(inviteInfo.qrcode_url) + ".png";
        shareImageFile = new File(cacheFileName);
        if (shareImageFile.exists()) {
            Logger.info("xxq", "二维码图片已经生成准备好: shareImageFile = " + shareImageFile.getAbsolutePath());
            return;
        }

        // If the first synchronous load returns null, a second attempt is made once; if that also
        // fails, no image is made.
        Bitmap backBitmap = ImageLoader.with(this).load(inviteInfo.share_img_bg).getBitmapSync();
        if (backBitmap == null) {
            backBitmap = ImageLoader.with(this).load(inviteInfo.share_img_bg).getBitmapSync();
        }
        if (backBitmap == null) {
            return;
        }
        int imageWidth = backBitmap.getWidth();
        int imageHeight = backBitmap.getHeight();

        // 位置固定
        int qrcodeTop = imageHeight * 280 / 640;
        // The QR box is placed in proportion to a 360x640 layout. For a 720x1280 background it
        // covers x 218 to 502 and y 560 to 844, which gives a 284x284 code.
        int qrcodeLeft = imageWidth * 109 / 360;
        int qrcodeRight = imageWidth * 251 / 360;
        int qrcodeBottom = imageHeight * 422 / 640;

        int qrcodeWidth = qrcodeRight - qrcodeLeft;
        int qrcodeHeight = qrcodeBottom - qrcodeTop;

        // 二维码生成
        Bitmap qrcodeBitmap = QrCodeGenerator.createQrCode(inviteInfo.qrcode_url, qrcodeWidth, qrcodeHeight);
        if (null == qrcodeBitmap) {
            return;
        }
        // The output has the background's size and config. The background is drawn untransformed,
        // and the QR is then drawn at the box's top-left corner.
        Bitmap shareQrcodeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, backBitmap.getConfig());
        Canvas canvas = new Canvas(shareQrcodeBitmap);
        canvas.drawBitmap(backBitmap, new Matrix(), null);

        // 叠加二维码到整图中
        canvas.drawBitmap(qrcodeBitmap, qrcodeLeft, qrcodeTop, null);
        // shareImageFile was assigned before anything was written, so shareInvite relies on
        // exists() to skip a file that is not ready.
        boolean isSaveSuccess = BitmapUtils.saveBitmap(shareQrcodeBitmap, shareImageFile);
        Logger.info("xxq", "createShareQrcodeImage: isSaveSuccess =  " + isSaveSuccess + " 路径" + shareImageFile.getAbsolutePath());
        if (isSaveSuccess) {
            backBitmap.recycle();
            qrcodeBitmap.recycle();
            shareQrcodeBitmap.recycle();
        }
    }

    /**
     * Marks the reward dialog as shown and cancels its timer so it will not appear. Then, after
     * any pending doubled dialog is replaced, it schedules a new one 2.5 s later.
     */
    public final void scheduleDoubledDialog(int times) {
        removeDispose(rewardDialogDisposable);

        String key = "KEY_SHOW_INVITE_REWARD_DIALOG" + AppServer.getUid() + pid;
        ShowRecordUtils.markShown(key);
        removeDispose(doubleDialogDisposable);
        doubleDialogDisposable = Observable.timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> showDoubledDialog(times, tick));
        addDispose(doubleDialogDisposable);
    }

    public final void showDoubledDialog(int times, Long tick) throws Exception {
        // The dismiss listener cleans up the countdown and pulse and chains the number-roll
        // dialog.
        DialogBuilder.create(this, R.layout.dialog_invite_doubled, new DoubledDialogCallback(this, times))
                .setOnShowListener(this::reportDoubledDialogShown)
                .setOnDismissListener(() -> this.onDoubledDialogDismissed())
                .setCancelable(true)
                .show();
    }

    public final void reportDoubledDialogShown(BaseDialog dialog) {
        report("InviteDoubledDialog", "show", null);
    }

    /**
     * Stops the button pulse and the 4 s countdown, then opens the number roll from reward_base to
     * times multiplied by reward_base; for example, base 2 and times 3 rolls from 2 to 6.
     */
    public final void onDoubledDialogDismissed() {
        if (doubleAnimator != null) {
            doubleAnimator.cancel();
            doubleAnimator = null;
        }
        removeDispose(doubleCountdownDisposable);
        if (doubleCardModel != null) {
            showMultipleNumDialog(doubleCardModel.reward_base, doubleCardModel.times * doubleCardModel.reward_base);
        }
    }

    public final void showMultipleNumDialog(int multipleFrom, int multipleTo) {
        DialogBuilder.create(this, R.layout.dialog_scroll_multiple_num, new MultipleNumDialogCallback(this, multipleFrom, multipleTo))
                .setOnShowListener(this::reportMultipleNumShown)
                .setOnDismissListener(() -> this.resetDoubleCard())
                .setCancelable(true)
                .show();
    }

    public final void reportMultipleNumShown(BaseDialog dialog) {
        // 翻倍动画弹框(数字翻滚)
        report("MultipleNumDialog", "show", null);
    }

    /**
     * Runs after the number roll closes. It drops the double card from the info and restores the
     * normal tips text and head image; doubleCardModel itself stays set until the next bind.
     */
    public final void resetDoubleCard() {
        if (inviteInfo != null) {
            inviteInfo.inviteDoubleCardModel = null;
            if (!TextUtils.isEmpty(inviteInfo.status_desc)) {
                inviteTipsView.setText(Html.fromHtml(inviteInfo.status_desc));
            }
            loadHeadImage(inviteInfo.head_image);
        }
    }
}
