// Stand-in for XPopup's popup options (com.lxj.xpopup.core.PopupInfo): what a builder sets on a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.kd.PopupAnimation;
import com.bytedance.sdk.commonsdk.biz.proguard.md.SimpleCallback;

/**
 * Options a builder hands to a popup before it is shown. Unset values keep the defaults below.
 */
public class PopupInfo {
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public Boolean isRequestFocus = true;
    public boolean isDestroyOnDismiss = false;
    /** null plays the popup's own short fade-in; NoAnimation shows it at once. */
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
    /** Anchor of an attach popup. */
    public View atView;
    /** Navigation bar colour of the popup's window; 0 leaves the window's own. */
    public int navigationBarColor;
}
