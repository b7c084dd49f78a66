package com.bytedance.sdk.commonsdk.biz.proguard.tips;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Keeps one lasting tip bubble on screen: a new tip replaces the one before. The bubble stays until
 * it is touched, replaced, or its anchor leaves the window.
 */
public final class BubbleTipManager {
    private static final BubbleTipManager INSTANCE = new BubbleTipManager();

    private PopupWindow current;

    private BubbleTipManager() {
    }

    public static BubbleTipManager getInstance() {
        return INSTANCE;
    }

    /**
     * position is the side of the anchor, as in TipDisplayer.
     */
    public void showTip(Context context, View anchor, String text, int position) {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = TipDisplayer.showTip(context, anchor, text, position, 0);
    }
}
