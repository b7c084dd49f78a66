// Stand-in for XPopup's XPopup class (relocated to hd.a_2) and its Builder (a_3).
package com.bytedance.sdk.commonsdk.biz.proguard.hd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.kd.b;
import com.bytedance.sdk.commonsdk.biz.proguard.md.f;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Entry point of the popups: build one with a_3, then show it with J().
 */
public class a_2 {

    /**
     * Collects the options and hands them to the popup it makes (g) or is given (d).
     */
    public static class a_3 {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public a_3(Context context) {
            this.context = context;
        }

        /** popupAnimation */
        public a_3 n(b animation) {
            popupInfo.popupAnimation = animation;
            return this;
        }

        /** dismissOnBackPressed */
        public a_3 i(Boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        /** dismissOnTouchOutside */
        public a_3 j(Boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** hasShadowBg */
        public a_3 k(Boolean shadow) {
            popupInfo.hasShadowBg = shadow;
            return this;
        }

        /** isDestroyOnDismiss: the popup's view is let go (onDestroy) as soon as it is dismissed. */
        public a_3 l(Boolean destroy) {
            popupInfo.isDestroyOnDismiss = Boolean.TRUE.equals(destroy);
            return this;
        }

        /** isRequestFocus: the popup's window takes the key focus (and so the back key). */
        public a_3 m(Boolean focus) {
            popupInfo.isRequestFocus = focus;
            return this;
        }

        /** setPopupCallback */
        public a_3 o(f callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        /** asLoading: a centred popup of the given layout; a non-null title goes into the layout's first TextView. */
        public BasePopupView g(CharSequence title, int layoutId) {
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
        public BasePopupView d(BasePopupView popup) {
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
