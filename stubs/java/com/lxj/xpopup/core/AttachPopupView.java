// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView: the popup's view placed next to an anchor view.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.kd.DialogSide;

/**
 * Places its view under the anchor (popupInfo.atView), or above it when there is no room below, starting at the
 * anchor's left edge and kept inside the window. Without an anchor the view is centred.
 */
public class AttachPopupView extends BasePopupView {

    /** Which side of the anchor the view was placed on at the last layout. */
    protected DialogSide attachSide = DialogSide.Bottom;

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addImplView(View impl) {
        FrameLayout.LayoutParams params = impl.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) impl.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        addView(impl, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View impl = getPopupImplView();
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (impl == null) {
            return;
        }
        int width = impl.getMeasuredWidth();
        int height = impl.getMeasuredHeight();
        int layerWidth = right - left;
        int layerHeight = bottom - top;
        int x;
        int y;
        if (anchor == null) {
            x = (layerWidth - width) / 2;
            y = (layerHeight - height) / 2;
        } else {
            int[] anchorPos = new int[2];
            int[] layerPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            getLocationOnScreen(layerPos);
            int anchorLeft = anchorPos[0] - layerPos[0];
            int anchorTop = anchorPos[1] - layerPos[1];
            int anchorBottom = anchorTop + anchor.getHeight();
            x = Math.max(0, Math.min(anchorLeft, layerWidth - width));
            if (anchorBottom + height <= layerHeight || anchorTop < height) {
                attachSide = DialogSide.Bottom;
                y = anchorBottom;
            } else {
                attachSide = DialogSide.Top;
                y = anchorTop - height;
            }
        }
        impl.layout(x, y, x + width, y + height);
    }
}
