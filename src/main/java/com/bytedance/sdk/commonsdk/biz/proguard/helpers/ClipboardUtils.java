/*
 * Copies text to the system clipboard as a plain-text clip with an empty label. It takes the
 * service from Application.get(), so callers do not pass a Context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.obbevel.mygold.Application;

public class ClipboardUtils {
    public static void copyToClipboard(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) Application.get().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
    }
}
