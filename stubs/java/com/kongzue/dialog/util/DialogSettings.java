// Stand-in for Kongzue DialogV3's com.kongzue.dialog.util.DialogSettings: the settings every dialog reads.
package com.kongzue.dialog.util;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogLifecycleListener;

/**
 * Global dialog settings, read when a dialog is shown.
 */
public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    /** Look of the dialogs; STYLE_IOS gives the light dialog theme. */
    public static STYLE style = STYLE.STYLE_IOS;

    /** Blur behind the dialogs. The stand-in draws no blur, so it keeps the plain dim either way. */
    public static boolean isUseBlur;

    /** Opacity (0-255) of the dialog's panel background. */
    public static int blurAlpha = 255;

    /** Told of every dialog's create, show and dismiss; null for none. */
    public static DialogLifecycleListener dialogLifeCycleListener;
}
