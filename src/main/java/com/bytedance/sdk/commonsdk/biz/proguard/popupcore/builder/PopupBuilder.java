package com.bytedance.sdk.commonsdk.biz.proguard.popupcore.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.CancelListener;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.ConfirmListener;
import com.bytedance.sdk.commonsdk.biz.proguard.callbacks.PopupListener;
import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.shupingshijie.dj02.R;

/**
 * Collects a popup's options and hands them to the popup it is given (withView) or makes (asConfirm,
 * asCustomConfirm); show() on the returned popup shows it. Unset options keep PopupInfo's defaults.
 */
public class PopupBuilder {
    private final Context context;
    private final PopupInfo popupInfo = new PopupInfo();

    public PopupBuilder(Context context) {
        this.context = context;
    }

    /** Colour of the shadow layer behind the popup. */
    public PopupBuilder shadowColor(int color) {
        popupInfo.shadowBgColor = color;
        return this;
    }

    public PopupBuilder hasShadowBg(boolean hasShadowBg) {
        popupInfo.hasShadowBg = hasShadowBg;
        return this;
    }

    public PopupBuilder addListener(PopupListener listener) {
        popupInfo.xPopupCallback = listener;
        return this;
    }

    /** The popup's view is let go as soon as it is dismissed. */
    public PopupBuilder destroyOnDismiss(boolean destroy) {
        popupInfo.isDestroyOnDismiss = destroy;
        return this;
    }

    public PopupBuilder dismissOnBack(boolean dismiss) {
        popupInfo.dismissOnBackPressed = dismiss;
        return this;
    }

    public PopupBuilder dismissOnOutside(boolean dismiss) {
        popupInfo.dismissOnTouchOutside = dismiss;
        return this;
    }

    /** The view an attach popup is placed next to. */
    public PopupBuilder anchorView(View anchor) {
        popupInfo.atView = anchor;
        return this;
    }

    /** Navigation bar colour while the popup is up. */
    public PopupBuilder barColor(int color) {
        popupInfo.navigationBarColor = color;
        return this;
    }

    public PopupBuilder animation(PopupAnimation animation) {
        popupInfo.popupAnimation = animation;
        return this;
    }

    /** Gives the options to the popup; it is shown with show(). */
    public BasePopupView withView(BasePopupView popup) {
        popup.popupInfo = popupInfo;
        return popup;
    }

    /**
     * A centred popup with a title, a message and confirm and cancel buttons. Empty button texts
     * read "确定" and "取消"; an empty title is hidden; hideCancel leaves only the confirm button.
     * Either button calls its listener (when there is one) and closes the popup.
     */
    public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                   CharSequence confirmText, ConfirmListener confirmListener,
                                   CancelListener cancelListener, boolean hideCancel) {
        return asCustomConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener,
                hideCancel, R.layout.popupcore_confirm);
    }

    /**
     * As asConfirm, in the given layout, which holds the views tv_title, tv_content, tv_cancel and
     * tv_confirm.
     */
    public BasePopupView asCustomConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                         CharSequence confirmText, ConfirmListener confirmListener,
                                         CancelListener cancelListener, boolean hideCancel, int layoutId) {
        return withView(new ConfirmPopup(context, layoutId, title, content, cancelText, confirmText,
                confirmListener, cancelListener, hideCancel));
    }

    private static final class ConfirmPopup extends CenterPopupView {
        private final int layoutId;
        private final CharSequence title;
        private final CharSequence content;
        private final CharSequence cancelText;
        private final CharSequence confirmText;
        private final ConfirmListener confirmListener;
        private final CancelListener cancelListener;
        private final boolean hideCancel;

        ConfirmPopup(Context context, int layoutId, CharSequence title, CharSequence content,
                     CharSequence cancelText, CharSequence confirmText, ConfirmListener confirmListener,
                     CancelListener cancelListener, boolean hideCancel) {
            super(context);
            this.layoutId = layoutId;
            this.title = title;
            this.content = content;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            this.hideCancel = hideCancel;
        }

        @Override
        protected int getImplLayoutId() {
            return layoutId;
        }

        /** Four fifths of the window's width. */
        @Override
        protected int getMaxWidth() {
            return getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }

        @Override
        protected void onCreate() {
            TextView titleView = findViewById(R.id.tv_title);
            TextView contentView = findViewById(R.id.tv_content);
            TextView cancelView = findViewById(R.id.tv_cancel);
            TextView confirmView = findViewById(R.id.tv_confirm);
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setText(content);
            }
            if (cancelView != null) {
                cancelView.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
                cancelView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
                cancelView.setOnClickListener(v -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                });
            }
            if (confirmView != null) {
                confirmView.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
                confirmView.setOnClickListener(v -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                });
            }
        }
    }
}
