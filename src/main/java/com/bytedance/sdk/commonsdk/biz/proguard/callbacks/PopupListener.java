package com.bytedance.sdk.commonsdk.biz.proguard.callbacks;

import com.bytedance.sdk.commonsdk.biz.proguard.md.SimpleCallback;
import com.lxj.xpopup.core.BasePopupView;

/**
 * The popup hooks under readable names: override show, dismiss or onBackPressed as needed; the
 * others do nothing.
 */
public class PopupListener extends SimpleCallback {

    /** After the popup was shown. */
    public void show(BasePopupView popupView) {
    }

    /** After the popup was dismissed. */
    public void dismiss(BasePopupView popupView) {
    }

    @Override
    public final void onShow(BasePopupView popupView) {
        show(popupView);
    }

    @Override
    public final void onDismiss(BasePopupView popupView) {
        dismiss(popupView);
    }
}
