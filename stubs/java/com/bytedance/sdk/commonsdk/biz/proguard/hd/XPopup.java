// Stand-in for XPopup's XPopup class (relocated to hd.XPopup) and its Builder (Builder).
package com.bytedance.sdk.commonsdk.biz.proguard.hd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;
import com.bytedance.sdk.commonsdk.biz.proguard.md.SimpleCallback;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Entry point of the popups: build one with Builder, then show it with show().
 */
public class XPopup {

    /**
     * Collects the options and hands them to the popup it makes (asLoading) or is given (asCustom).
     */
    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** popupAnimation */
        public Builder popupAnimation(PopupAnimation animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        /** dismissOnBackPressed */
        public Builder dismissOnBackPressed(Boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        /** dismissOnTouchOutside */
        public Builder dismissOnTouchOutside(Boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** hasShadowBg */
        public Builder hasShadowBg(Boolean shadow) {
            popupInfo.hasShadowBg = shadow;
            return this;
        }

        /** isDestroyOnDismiss: the popup's view is let go (onDestroy) as soon as it is dismissed. */
        public Builder isDestroyOnDismiss(Boolean destroy) {
            popupInfo.isDestroyOnDismiss = Boolean.TRUE.equals(destroy);
            return this;
        }

        /** isRequestFocus: the popup's window takes the key focus (and so the back key). */
        public Builder isRequestFocus(Boolean focus) {
            popupInfo.isRequestFocus = focus;
            return this;
        }

        /** setPopupCallback */
        public Builder setPopupCallback(SimpleCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** asLoading: a centred popup of the given layout; a non-null title goes into the layout's first TextView. */
        public BasePopupView asLoading(CharSequence title, int layoutId) {
            CenterPopupView popup = new CenterPopupView(context) {
                @Override
                protected int getImplLayoutId() {
                    return layoutId;
                }

                @Override
                protected void onCreate() {
                    TextView titleView = findTextView(getPopupImplView());
                    if (title != null && titleView != null) {
                        titleView.setText(title);
                    }
                }
            };
            popup.popupInfo = popupInfo;
            return popup;
        }

        /** asCustom */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupInfo = popupInfo;
            return popup;
        }

        private static TextView findTextView(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int index = 0; index < group.getChildCount(); index++) {
                    TextView found = findTextView(group.getChildAt(index));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
