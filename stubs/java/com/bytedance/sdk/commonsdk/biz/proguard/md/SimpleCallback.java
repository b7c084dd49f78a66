// Stand-in for XPopup's SimpleCallback, relocated to md.SimpleCallback: popup events with empty defaults to override.
package com.bytedance.sdk.commonsdk.biz.proguard.md;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Hooks a builder passes to its popup. Override the ones needed.
 */
public class SimpleCallback {

    /** After the popup was dismissed. */
    public void onDismiss(BasePopupView popupView) {
    }

    /** After the popup was shown. */
    public void onShow(BasePopupView popupView) {
    }

    /** The back key while the popup is up; true keeps the press from closing the popup. */
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }
}
