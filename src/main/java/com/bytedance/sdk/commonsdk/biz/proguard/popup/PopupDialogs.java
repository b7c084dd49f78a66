/*
 * Builds and shows the app's popups through PopupBuilder, each with its own shadow or bar color,
 * dismissal flags and content view. Many of them attach a PopupListener whose show and dismiss
 * callbacks call addRecord and removeRecord. That keeps the static dialogRecords map in step with
 * the named dialogs open in each activity, so hasRecord can tell whether an activity currently has
 * one. The confirm dialog also sends show, confirm and cancel events through Reporter. Every
 * method that records dialogs casts its Context to Activity inside those callbacks, so it needs an
 * Activity context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.CancelListener;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.ConfirmListener;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.PopupListener;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;
import com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder.PopupBuilder;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.buy.BuyDiscountDialog;
import com.obbevel.mygold.buy.DiscountDialogModel;
import com.obbevel.mygold.buy.DiscountLookAdDialog;
import com.obbevel.mygold.buy.DramaTabBuyInfoModel;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog;
import com.obbevel.mygold.buy.HomeLimitedBuyDialog2;
import com.obbevel.mygold.buy.OrderStateEvent;
import com.obbevel.mygold.buy.RetainDialog;
import com.obbevel.mygold.buy.RetainModel;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.dialog.ExitAppDialog;
import com.obbevel.mygold.dialog.ExitLoadingDialog;
import com.obbevel.mygold.dialog.QuickWithdrawSuccessDialog;
import com.obbevel.mygold.dialog.WithdrawPacketDialog;
import com.obbevel.mygold.dialog.WithdrawProgressDialog;
import com.obbevel.mygold.drama.CloseOptionModel;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.LikePopupView;
import com.obbevel.mygold.drama.SexDramaModel;
import com.obbevel.mygold.drama.SexSelectedDialog;
import com.obbevel.mygold.drama.dialog.DramaLikeDialog;
import com.obbevel.mygold.login.LoginAgainDialog;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.withdraw.WithdrawNoLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopupDialogs {

    // Names of the dialogs currently shown, keyed by the activity's simple class name.
    public static HashMap<String, List<String>> dialogRecords = null;

    /**
     * Appends the name to the list for the activity's class and creates the map and list on first
     * use. Duplicates are kept: showing the same dialog twice leaves two entries, and two
     * removeRecord calls are needed to empty the list.
     */
    public static void addRecord(Activity activity, String dialogName) {
        String key = activity.getClass().getSimpleName();
        if (dialogRecords == null) {
            dialogRecords = new HashMap<>();
        }
        List<String> dialogNameList = null;
        if (dialogRecords.containsKey(key)) {
            dialogNameList = dialogRecords.get(key);
        }
        if (dialogNameList == null) {
            dialogNameList = new ArrayList<>();
        }
        dialogNameList.add(dialogName);
        // A list created just above is not in the map yet, so it must be put; putting back an
        // existing list simply replaces it with itself.
        dialogRecords.put(key, dialogNameList);
    }

    /**
     * Removes one occurrence of the name, because List.remove(Object) drops only the first match,
     * and does nothing if the name is absent. Once the list is empty the key is deleted, so
     * hasRecord turns false only after every recorded show has a matching dismiss. Does nothing if
     * no record was ever added.
     */
    public static void removeRecord(Activity activity, String dialogName) {
        String key = activity.getClass().getSimpleName();
        if (dialogRecords != null) {
            if (dialogRecords.containsKey(key)) {
                List<String> dialogNameList = dialogRecords.get(key);
                if (dialogNameList != null) {
                    dialogNameList.remove(dialogName);
                }
                // Also deletes a key that maps to a null list, so such keys never linger.
                if (dialogNameList == null || dialogNameList.size() == 0) {
                    dialogRecords.remove(key);
                }

            }
        }
    }

    /**
     * For example, addRecord(a, "RetainDialog") followed by removeRecord(a, "RetainDialog")
     * removes the key for a's class, and this then returns false. Keys are simple class names, so
     * any activity of the same class gives the same answer.
     */
    public static boolean hasRecord(Activity activity) {
        if (dialogRecords == null) {
            return false;
        }
        String key = activity.getClass().getSimpleName();
        if (!dialogRecords.containsKey(key)) {
            return false;
        }
        List<String> dialogNameList = dialogRecords.get(key);
        return dialogNameList != null && dialogNameList.size() > 0;
    }

    /**
     * Shows a custom confirm dialog built from the dialog_pay_bind layout with two fixed button
     * texts, and reports show, confirm and cancel events. Each event's label is the title, or the
     * content when the title is empty. The title must be non-null because title.length() is called
     * on it; a null content just becomes the text "null" through string concatenation.
     */
    public static void showConfirmDialog(Context context,
                                         CharSequence title,
                                         CharSequence content,
                                         ConfirmListener confirmListener,
                                         CancelListener cancelListener
    ) {
        Reporter.reportEvent(context.getClass().getSimpleName(), "", 0L, 0L,
                (title.length() == 0 ? "" + content : "" + title),
                "dialogOnShow",
                MapUtils.of("title", "" + title, "content", "" + content)
        );
        new PopupBuilder(context).dismissOnBack(false).dismissOnOutside(false).destroyOnDismiss(true).asCustomConfirm(
                title,
                content,
                "暂不绑定",
                "去绑定",
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Reporter.reportEvent(context.getClass().getSimpleName(), "", 0L, 0L,
                                (title.length() == 0 ? "" + content : "" + title),
                                "dialogOnConfirm",
                                MapUtils.of("title", "" + title, "content", "" + content)
                        );
                        // Caller listeners are null-checked, so either may be null. On confirm the
                        // report goes out first and the caller's listener runs second.
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                }, new CancelListener() {
                    @Override
                    public void onCancel() {
                        // On cancel the order is reversed: the caller's listener runs before the
                        // cancel event is reported.
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        Reporter.reportEvent(context.getClass().getSimpleName(), "", 0L, 0L,
                                (title.length() == 0 ? "" + content : "" + title),
                                "dialogOnCancel",
                                MapUtils.of("title", "" + title, "content", "" + content)
                        );
                    }
                },
                false,
                R.layout.dialog_pay_bind).show();
    }

    /**
     * Shows a confirm dialog with only a confirm button: the cancel text is empty and both
     * listeners are null. It is recorded as "showOnlyConfirmDialog" while visible.
     */
    public static void showOnlyConfirmDialog(Context context, CharSequence title, CharSequence content, CharSequence confirmText) {
        Reporter.reportEvent(context.getClass().getSimpleName(), "", 0L, 0L,
                (title.length() == 0 ? "" + content : "" + title),
                "dialogOnShow",
                MapUtils.of("title", "" + title, "content", "" + content)
        );
        new PopupBuilder(context).addListener(
                new PopupListener() {
                    @Override
                    public void dismiss(BasePopupView popupView) {
                        // The Activity cast happens only when the callback fires, so a
                        // non-Activity context fails at show or dismiss time, not when this method
                        // is called.
                        removeRecord((Activity) context, "showOnlyConfirmDialog");

                    }
                    @Override
                    public void show(BasePopupView popupView) {
                        addRecord((Activity) context, "showOnlyConfirmDialog");
                    }
                }
        ).destroyOnDismiss(true).asConfirm(title, content, "", confirmText, null, null, true).show();
    }

    /**
     * The Boolean is unboxed, so a null flag throws a NullPointerException; false shows nothing.
     */
    public static void showExitLoadingIf(Context context, Boolean buyPayDialogOnShow) {
        if (buyPayDialogOnShow) {
            showExitLoadingDialog(context);
        }
    }

    public static void showExitLoadingDialog(Context context) {
        new PopupBuilder(context).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new ExitLoadingDialog(context)).show();
    }

    /**
     * The exit dialog receives a callback that shows the exit-loading dialog when it is passed
     * true. Back presses are reported as a click event before default handling.
     */
    public static void showExitAppDialog(Context context) {
        new PopupBuilder(context).destroyOnDismiss(true).addListener(
                new PopupListener(){
                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        Reporter.reportEvent(context.getClass().getSimpleName(), "", 0L, 0L, "onBackPressed", "click", null);
                        // Returning the superclass result keeps the default back-press handling.
                        return super.onBackPressed(popupView);
                    }
                }
        ).dismissOnBack(false).dismissOnOutside(false).withView(new ExitAppDialog(context, b -> showExitLoadingIf(context, b))).show();
    }

    /**
     * Returns the shown view so the caller can keep or dismiss it. While visible, it is recorded
     * under "HomeLimitedBuyDialog".
     */
    public static BasePopupView showHomeLimitedBuyDialog(Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        return new PopupBuilder(activity).shadowColor(ContextCompat.getColor(activity, R.color.black_89)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord(activity, "HomeLimitedBuyDialog");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord(activity, "HomeLimitedBuyDialog");
            }
        }).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new HomeLimitedBuyDialog(activity, model, callback)).show();
    }

    /**
     * Names are matched exactly, so the "buyDiscountDialog" spelling here must stay identical in
     * the add and remove calls.
     */
    public static BasePopupView showBuyDiscountDialog(Activity activity, DiscountDialogModel model) {
        return new PopupBuilder(activity).shadowColor(ContextCompat.getColor(activity, R.color.black_89)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord(activity, "buyDiscountDialog");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord(activity, "buyDiscountDialog");
            }
        }).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new BuyDiscountDialog(activity, model)).show();
    }

    /**
     * Unlike most dialogs here, no dismissOnBack or dismissOnOutside flag is set, so the builder's
     * defaults decide how this one closes.
     */
    public static BasePopupView showRetainDialog(AppCompatActivity activity, RetainModel model, ResultCallback<OrderStateEvent> callback, Runnable callbackCancel) {
        return new PopupBuilder(activity).shadowColor(ContextCompat.getColor(activity, R.color.black_89)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord(activity, "RetainDialog");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord(activity, "RetainDialog");
            }
        }).destroyOnDismiss(true).withView(new RetainDialog(activity, model, callback, callbackCancel)).show();
    }

    /**
     * Same setup as showHomeLimitedBuyDialog but with a different view and record name, so the two
     * dialogs are tracked as separate entries.
     */
    public static BasePopupView showHomeLimitedBuyDialog2(Activity activity, DramaTabBuyInfoModel model, ResultCallback<DramaTabBuyInfoModel> callback) {
        return new PopupBuilder(activity).shadowColor(ContextCompat.getColor(activity, R.color.black_89)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord(activity, "HomeLimitedBuyDialog2");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord(activity, "HomeLimitedBuyDialog2");
            }
        }).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new HomeLimitedBuyDialog2(activity, model, callback)).show();
    }

    /**
     * Builds DiscountLookAdDialog with the "ad" mode string. It shares the "DiscountLookAdDialog"
     * record name with showPayLookAdDialog, so showing both leaves two identical entries.
     */
    public static void showDiscountLookAdDialog(Context context, DiscountDialogModel model, List<String> typeList) {
        new PopupBuilder(context).shadowColor(ContextCompat.getColor(context, R.color.black_50)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord((Activity) context, "DiscountLookAdDialog");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord((Activity) context, "DiscountLookAdDialog");
            }
        }).destroyOnDismiss(true).dismissOnOutside(false).dismissOnBack(false).withView(new DiscountLookAdDialog(context, "ad", model, typeList)).show();
    }

    /**
     * Not recorded, so hasRecord does not see this dialog.
     */
    public static void showDramaLikeDialog(Context context) {
        new PopupBuilder(context).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new DramaLikeDialog(context)).show();
    }

    /**
     * Anchored to the given view with a lighter shadow. Unlike most dialogs here it sets no
     * destroyOnDismiss, so that stays at the builder's default.
     */
    public static void showLikePopupDialog(Context context, View parent, List<CloseOptionModel> datas, DramaItem item, ResultCallback<String> callback) {
        new PopupBuilder(context).anchorView(parent).shadowColor(ContextCompat.getColor(context, R.color.black_25)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord((Activity) context, "LikePopupView");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord((Activity) context, "LikePopupView");
            }
        }).withView(new LikePopupView(context, datas, item, callback)).show();
    }

    /**
     * Passes custom title, content and button names to LoginAgainDialog, while
     * showLoginAgainDialog below uses its shorter constructor. Neither is recorded.
     */
    public static void showLoginAgainDialogDetailed(Context context, String title, String content, String firstButtonName, String secondButtonName, Runnable callback) {
        new PopupBuilder(context).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new LoginAgainDialog(context, title, content, firstButtonName, secondButtonName, callback)).show();
    }

    public static void showLoginAgainDialog(Context context, Runnable reLoginRunnable) {
        new PopupBuilder(context).destroyOnDismiss(true).dismissOnBack(false).dismissOnOutside(false).withView(new LoginAgainDialog(context, reLoginRunnable)).show();
    }

    /**
     * Shown with a transparent bar color and PopupAnimation.NoAnimation.
     */
    public static void showQuickWithdrawSuccessDialog(Context context, ChatsServiceBackend.GetRewardRes getRewardRes) {
        new PopupBuilder(context).destroyOnDismiss(true).barColor(ContextCompat.getColor(context, R.color.trans)).animation(PopupAnimation.NoAnimation).withView(new QuickWithdrawSuccessDialog(context, getRewardRes)).show();
    }

    public static void showWithdrawProgressDialog(Context context, ChatsServiceBackend.ReportRewardRes reportRewardRes) {
        BaseFullScreenPopupView popupView = null;
        // A logged-in user gets WithdrawProgressDialog, anyone else WithdrawNoLoginDialog. Both
        // are held as BaseFullScreenPopupView and shown with the same builder settings.
        if (AppServer.hasBaseLogged()) {
            popupView = new WithdrawProgressDialog(context, reportRewardRes);
        } else {
            popupView = new WithdrawNoLoginDialog(context, reportRewardRes);
        }

        new PopupBuilder(context).destroyOnDismiss(true).withView(popupView).show();
    }

    public static void showWithdrawPacketDialog(Context context, ChatsServiceBackend.ReportRewardRes reportRewardRes, Runnable whenDismiss) {
        new PopupBuilder(context).destroyOnDismiss(true).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                // whenDismiss runs after the superclass dismiss handling and may be null.
                super.dismiss(popupView);
                if (whenDismiss != null) {
                    whenDismiss.run();
                }
            }
        }).withView(new WithdrawPacketDialog(context, reportRewardRes)).show();
    }

    public static void showSexSelectedDialog(Context context, SexDramaModel sexDramaModel, Runnable callbackCancel) {
        new PopupBuilder(context).destroyOnDismiss(true).barColor(ContextCompat.getColor(context, com.shupingshijie.dj02.R.color.white)).addListener(new PopupListener(){
            @Override
            public void show(BasePopupView popupView) {
                super.show(popupView);
                addRecord((Activity) context, "SexSelectedDialog");
            }

            @Override
            public void dismiss(BasePopupView popupView) {
                super.dismiss(popupView);
                // callbackCancel runs on every dismiss, however the dialog closed, and before the
                // record is removed.
                if (callbackCancel != null) {
                    callbackCancel.run();
                }
                removeRecord((Activity) context, "SexSelectedDialog");
            }
        }).dismissOnOutside(false).dismissOnBack(false).withView(new SexSelectedDialog(context, sexDramaModel)).show();
    }

    /**
     * Same dialog class as showDiscountLookAdDialog, but in "pay" mode with an order event and a
     * dismiss callback. The view is returned to the caller.
     */
    public static BasePopupView showPayLookAdDialog(Context context, OrderStateEvent model, List<String> typeList, Runnable payAdDismissCallback) {
        return new PopupBuilder(context).shadowColor(ContextCompat.getColor(context, R.color.black_50)).addListener(new PopupListener() {
            @Override
            public void dismiss(BasePopupView popupView) {
                removeRecord((Activity) context, "DiscountLookAdDialog");
            }

            @Override
            public void show(BasePopupView popupView) {
                addRecord((Activity) context, "DiscountLookAdDialog");
            }
        }).destroyOnDismiss(true).dismissOnOutside(false).dismissOnBack(false).withView(new DiscountLookAdDialog(context, "pay", model, typeList, payAdDismissCallback)).show();
    }
}
