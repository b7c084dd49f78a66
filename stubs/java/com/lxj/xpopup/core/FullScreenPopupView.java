// Stand-in for XPopup's com.lxj.xpopup.core.FullScreenPopupView: the popup's view fills the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its view over the whole window, whatever size its layout asks for.
 */
public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addImplView(View impl) {
        addView(impl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
