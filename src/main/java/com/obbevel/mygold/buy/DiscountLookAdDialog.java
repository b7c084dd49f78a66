/*
 * Centered popup that shows one or three images, a title and description, and up to three
 * configurable buttons, mapping each button action to a reward ad, a dismissal or a
 * GotoPageMessage posted on EventBus. One constructor fills title, desc and the button text and
 * action from an OrderStateEvent and takes a completion callback. The other takes a
 * DiscountDialogModel, whose explain text and typed buttons configure the view in onCreate.
 * onStart reports the show and registers with ReaderTracker, and onDestroy undoes both.
 * onOrderStateEvent dismisses the dialog on a successful order and, when the order came from this
 * dialog's pageName, opens the pay-look-ad dialog with the same images.
 */
package com.obbevel.mygold.buy;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.yg.GradientDrawableBuilder;
import com.google.gson.Gson;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.ad.InterceptAdHelper;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.databinding.DialogLookAdCompleteBinding;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DiscountLookAdDialog extends BaseCenterPopupView implements ViewClickListener, PopupReport {
    /**
     * Set in onCreate and cleared in onDestroy; onClick and the setButton methods dereference it,
     * so they work only between those two calls.
     */
    public DialogLookAdCompleteBinding binding;
    public String extraText;
    /**
     * Only lists of size 1 or 3 change the image views; see onCreate.
     */
    public List<String> images;
    /**
     * Null when built from an OrderStateEvent; onCreate then stops before the explain text and
     * buttons, and "buy" carries no payload.
     */
    public DiscountDialogModel dialogModel;
    /**
     * Runs only for a btLookDrama click when no type-2 button model was set.
     */
    public Runnable callback;
    /**
     * Set in onCreate to the simple class name; it goes into the PayModel for "buy" and is
     * compared with OrderStateEvent.from.
     */
    public String pageName;
    public String title; // 对话框标题
    public String desc; // 对话框描述
    public String buttonAction; // 按钮行为
    public String buttonText; // 按钮显示文本
    /**
     * These three models are set by setButton0, setButton1 and setButton2; a null model leaves its
     * button on the default behaviour in onClick.
     */
    public ButtonModel limitedTimeButton;
    public ButtonModel morePayButton;
    public ButtonModel lookDramaButton;


    /**
     * A null event leaves title, desc and the button fields null, so onCreate keeps the layout's
     * default texts.
     */
    public DiscountLookAdDialog(@NonNull Context context, String textExtra, OrderStateEvent event, List<String> images, Runnable callback) {
        super(context);
        this.images = images;
        this.extraText = textExtra;
        this.callback = callback;

        if (event != null) {
            this.title = event.dialogTitle;
            this.desc = event.dialogDesc;
            this.buttonAction = event.dialogButtonAction;
            this.buttonText = event.dialogButton;
        }
    }

    /**
     * No callback is set here, so the legacy btLookDrama path only dismisses the dialog.
     */
    public DiscountLookAdDialog(@NonNull Context context,
                                String textExtra,
                                DiscountDialogModel dialogModel,
                                List<String> images) {
        super(context);
        this.images = images;
        this.extraText = textExtra;
        this.dialogModel = dialogModel;
    }

    @Override
    public void onDestroy() {
        // Unregisters what onStart registered with ReaderTracker. binding is cleared last because
        // reportDismiss() runs before it.
        ReaderTracker.unregister(this);
        reportDismiss();
        binding = null;
    }

    @Override
    public void onStart() {
        // Each start reports a show; the ReaderTracker registration is paired with the unregister
        // in onDestroy.
        reportShow();
        ReaderTracker.register(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_look_ad_complete;
    }

    @Override
    public int getMaxWidth() {
        // Returns the full screen width so the popup is not capped narrower than the screen.
        return DensityUtils.getScreenWidth(getContext());
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound views. The explain click is reported
        // even without a dialogModel, and only then does it open PrivacyWebActivity with
        // dialogModel.url.
        if (v == binding.tvExplain) {
            report("renew", "click");
            if (dialogModel != null) {
                Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                intent.putExtra("url", dialogModel.url);
                getContext().startActivity(intent);
            }
        } else if (v == binding.btLookDrama) {
            // Without a button model this runs buttonAction from the OrderStateEvent, then always
            // dismisses and runs the callback. With a model it only handles the action, which
            // dismisses only for "play" or "close".
            if (lookDramaButton == null) {
                report("lookDrama", "click");
                if (!TextUtils.isEmpty(buttonAction)) {
                    handleAction(buttonAction);
                }
                dismiss();
                if (callback != null) {
                    callback.run();
                }
            } else {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("btAction", lookDramaButton.action);
                extra.put("button", lookDramaButton.title);
                report("lookDrama", "click", extra);
                handleAction(lookDramaButton.action);
            }
        } else if (v == binding.btLimitedTimeOffer) {
            // With no type-0 model the click is ignored; its layout also stays hidden in that
            // case.
            if (limitedTimeButton != null) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("btAction", limitedTimeButton.action);
                extra.put("button", limitedTimeButton.title);
                report("limitedTimeOffer", "click", extra);
                handleAction(limitedTimeButton.action);
            }
        } else if (v == binding.btMorePay) {
            if (morePayButton != null) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("btAction", morePayButton.action);
                extra.put("button", morePayButton.title);
                report("morePay", "click", extra);
                handleAction(morePayButton.action);
                // The dialog stays open only when the action is "select" and the user is not
                // base-logged; every other case dismisses it.
                if (!TextUtils.equals(morePayButton.action, "select")
                        || AppServer.hasBaseLogged()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * action must be non-null, because a switch on a String dereferences it.
     */
    private void handleAction(String action) {
        String extra = "";
        switch (action) {
            case "showAd":
            case "rewardAd":
            case "ad":
                showRewardAd();
                break;
            case "play":
            case "close":
                dismiss();
                break;
            // "buy" has no break and falls through into default: it posts GotoPageMessage("buy",
            // json of the PayModel), or ("buy", "") without a dialogModel. Unknown actions post
            // with an empty extra.
            case "buy":
                if (dialogModel != null) {
                    PayModel payModel = new PayModel(dialogModel.pay_method, dialogModel.default_package_id, pageName);
                    extra = new Gson().toJson(payModel);
                }
            default:
                EventBus.getDefault().post(new GotoPageMessage(action, extra));
                break;
        }
    }

    private void showRewardAd() {
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        InterceptAdHelper.showRewardAd((AppCompatActivity) getContext(),
                "DiscountLookAdDialog",
                true,
                null,
                new RewardAd.AdListener() {
                    @Override
                    public void onComplete(boolean isReward) {
                        // Both outcomes report and then dismiss; a show error also dismisses, so
                        // the dialog closes however the ad ends.
                        if (isReward) {
                            report("AdCancelShow", null);
                        } else {
                            report("AdCancelNotShow", null);
                        }
                        dismiss();
                    }

                    @Override
                    public void onShowError(String errMsg) {
                        dismiss();
                    }

                    @Override
                    public void onShown() {
                    }
                }
        );
    }

    private void setButton0(ButtonModel buttonModel) {
        binding.layoutLimitedTimeOffer.setVisibility(View.VISIBLE);
        limitedTimeButton = buttonModel;
        // A positive time shows and starts the countdown. Otherwise the countdown is hidden and
        // the title's right edge is constrained to bt_bg_bottom.
        if (buttonModel.time > 0) {
            binding.layoutCountdown.setVisibility(View.VISIBLE);
            binding.countdownView.startCountdown(buttonModel.time);
        } else {
            binding.layoutCountdown.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvLimitedTitle.getLayoutParams();
            layoutParams.rightToRight = R.id.bt_bg_bottom;
            binding.tvLimitedTitle.setLayoutParams(layoutParams);
        }
        binding.tvLimitedTitle.setText(buttonModel.title);
        binding.tvLimitedDesc.setText(buttonModel.desc);
    }

    private void setButton1(ButtonModel buttonModel) {
        morePayButton = buttonModel;
        // The model is stored even with an empty title, but the button then stays hidden; the
        // title is parsed as HTML.
        if (!TextUtils.isEmpty(buttonModel.title)) {
            binding.btMorePay.setVisibility(View.VISIBLE);
            binding.btMorePay.setText(Html.fromHtml(buttonModel.title));
        }
    }

    private void setButton2(ButtonModel buttonModel) {
        // The model is stored regardless of the title, which moves btLookDrama clicks onto the
        // model path.
        lookDramaButton = buttonModel;
        if (!TextUtils.isEmpty(buttonModel.title)) {
            binding.tvLookDrama.setText(Html.fromHtml(buttonModel.title));
        }
    }

    @Override
    public void onCreate() {
        binding = DialogLookAdCompleteBinding.bind(getPopupImplView());
        viewClick(binding.tvExplain, binding.btLookDrama, binding.btLimitedTimeOffer, binding.btMorePay);
        pageName = getClass().getSimpleName();
        // Builds a white-to-white_0 gradient background with a 1 dp stroke and corners of 5 dp
        // minus 1 px.
        int[] bgColors = new int[]{0xFFFFFFFF, ContextCompat.getColor(getContext(), R.color.white_0)};

        int[] bgPosition = new int[]{0, 0};
        int radius = DensityUtils.dp2px(5.0F);

        GradientDrawableBuilder gradientBuilder = new GradientDrawableBuilder();
        gradientBuilder
                .setColors(bgColors)
                .setStrokeColors(bgPosition)
                .setStrokeWidth(DensityUtils.dp2px(1.0F))
                .setCornerRadius(radius - 1)
                .setOrientation(2)
                .setStrokeOrientation(4);
        binding.layoutContent.setBackground(gradientBuilder.build());

        if (images != null) {
            // Size 1 shows only the center image, and size 3 fills left, center and right. Any
            // other size, such as 2 or 0, leaves the layout's visibilities unchanged.
            if (images.size() == 1) {
                binding.imgCenter.setImage(images.get(0));
                binding.layoutLeft.setVisibility(GONE);
                binding.viewLeft.setVisibility(GONE);
                binding.layoutCenter.setVisibility(VISIBLE);
                binding.imgRight.setVisibility(GONE);
                binding.viewRight.setVisibility(GONE);
            } else if (images.size() == 3) {
                binding.imgLeft.setImage(images.get(0));
                binding.imgCenter.setImage(images.get(1));
                binding.imgRight.setImage(images.get(2));
                binding.layoutLeft.setVisibility(VISIBLE);
                binding.viewLeft.setVisibility(VISIBLE);
                binding.layoutLeft.setVisibility(VISIBLE);
                binding.layoutRight.setVisibility(VISIBLE);
                binding.viewRight.setVisibility(VISIBLE);
            }
        } else {
            binding.layoutLeft.setVisibility(GONE);
            binding.layoutCenter.setVisibility(GONE);
            binding.layoutRight.setVisibility(GONE);
        }

        // Optional controls are hidden first, and only the explain text and button models shown
        // below make them visible again.
        binding.layoutLimitedTimeOffer.setVisibility(GONE);
        binding.btMorePay.setVisibility(View.GONE);
        binding.tvExplain.setVisibility(View.GONE);

        // Empty values keep the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            binding.tvDesc.setText(desc);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            binding.tvLookDrama.setText(buttonText);
        }

        // Dialogs built from an OrderStateEvent end here.
        if (dialogModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(dialogModel.explain)) {
            binding.tvExplain.setVisibility(View.VISIBLE);
            binding.tvExplain.setText(dialogModel.explain);
        }

        // buttons must be non-null. Each model is routed by type and other types are ignored; when
        // two models share a type, the later one wins.
        if (dialogModel.buttons.size() > 0) {
            for (int i = 0; i < dialogModel.buttons.size(); i++) {
                ButtonModel model = dialogModel.buttons.get(i);
                if (model.type == 0) {
                    setButton0(model);
                } else if (model.type == 1) {
                    setButton1(model);
                } else if (model.type == 2) {
                    setButton2(model);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStateEvent(OrderStateEvent event) {
        // Failed orders are ignored. Any success dismisses the dialog, but only an order whose
        // from equals pageName opens the follow-up dialog.
        if (event.success) {
            if (TextUtils.equals(pageName, event.from)) {
                report("paySuccess", "pay");
                PopupDialogs.showPayLookAdDialog(getContext(), event, images, null);
            }
            dismiss();
        }
    }
}
