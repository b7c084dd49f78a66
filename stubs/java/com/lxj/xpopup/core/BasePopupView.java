// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: a popup layer shown in a plain Dialog over its activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.commonsdk.biz.proguard.kd.DialogShowState;
import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;

/**
 * A full-window layer that holds the popup's own view (inflated from getImplLayoutId()). show() shows the layer in a
 * transparent Dialog attached to the context's activity; the layer's background is the shadow. Subclasses override
 * the hooks: onCreate() once after the view is inflated, onShow() after each show, onDismiss() after each dismiss,
 * onDestroy() when the view is let go (on dismiss when the options say so, else when the activity is destroyed).
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo;
    protected DialogShowState popupStatus = DialogShowState.Dismiss;

    private View implView;
    private Dialog dialog;
    private boolean created;
    private boolean touchDownOutside;
    private LifecycleOwner lifecycleOwner;
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the popup's view may be, in pixels; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    public View getPopupImplView() {
        return implView;
    }

    /** Adds the inflated view to the layer; the popup kinds place it their own way. */
    protected void addImplView(View impl) {
        FrameLayout.LayoutParams params = impl.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) impl.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        addView(impl, params);
    }

    /** show: puts the popup up over its activity; nothing happens when the activity is gone or it is already up. */
    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        if (popupStatus == DialogShowState.Show || popupStatus == DialogShowState.Showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        popupStatus = DialogShowState.Showing;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                addImplView(implView);
            }
            if (activity instanceof LifecycleOwner) {
                lifecycleOwner = (LifecycleOwner) activity;
                lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
            }
            onCreate();
        }
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) ? Color.TRANSPARENT : popupInfo.shadowBgColor);

        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                handleBackPressed();
            }
        };
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (Boolean.FALSE.equals(popupInfo.isRequestFocus)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            if (popupInfo.navigationBarColor != 0) {
                window.setNavigationBarColor(popupInfo.navigationBarColor);
            }
        }
        dialog.setOnDismissListener(d -> {
            // The dialog went away without dismiss() (e.g. its window was closed): finish the dismiss.
            if (dialog == d) {
                dialog = null;
                dismiss();
            }
        });
        dialog.show();
        if (implView != null) {
            if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) {
                implView.setAlpha(1f);
            } else {
                implView.setAlpha(0f);
                implView.animate().alpha(1f).setDuration(200).start();
            }
        }
        // As in XPopup, the popup counts as shown (onShow, the callback) only after the caller's turn of the main loop.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (popupStatus != DialogShowState.Showing) {
                return;
            }
            popupStatus = DialogShowState.Show;
            onShow();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onShow(this);
            }
        });
        return this;
    }

    /** Dismisses now, or right after the show when the popup is still coming up. */
    public void smartDismiss() {
        if (popupStatus == DialogShowState.Showing) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
        } else {
            dismiss();
        }
    }

    /** isShow */
    public boolean isShow() {
        return popupStatus == DialogShowState.Show || popupStatus == DialogShowState.Showing;
    }

    public void dismiss() {
        if (popupStatus == DialogShowState.Dismiss || popupStatus == DialogShowState.Dismissing) {
            return;
        }
        popupStatus = DialogShowState.Dismissing;
        if (implView != null) {
            implView.animate().cancel();
        }
        Dialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupStatus = DialogShowState.Dismiss;
        onDismiss();
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    private void destroy() {
        if (!created) {
            return;
        }
        created = false;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
            lifecycleOwner = null;
        }
        onDestroy();
        removeAllViews();
        implView = null;
    }

    private void handleBackPressed() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (!Boolean.FALSE.equals(popupInfo.dismissOnBackPressed)) {
            dismiss();
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        int maxWidth = getMaxWidth();
        if (child == implView && maxWidth > 0 && MeasureSpec.getSize(widthSpec) - widthUsed > maxWidth) {
            widthSpec = MeasureSpec.makeMeasureSpec(maxWidth + widthUsed, MeasureSpec.getMode(widthSpec));
        }
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
    }

    /** A tap that starts and ends outside the popup's view closes it when the options allow; the page below never gets it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownOutside = isOutsideImplView(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchDownOutside && isOutsideImplView(event) && popupInfo != null
                    && !Boolean.FALSE.equals(popupInfo.dismissOnTouchOutside)) {
                dismiss();
            }
            touchDownOutside = false;
        }
        return true;
    }

    private boolean isOutsideImplView(MotionEvent event) {
        if (implView == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        return x < implView.getLeft() || x > implView.getRight() || y < implView.getTop() || y > implView.getBottom();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
