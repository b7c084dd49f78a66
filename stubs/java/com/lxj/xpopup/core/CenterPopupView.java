// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView: the popup's view centred on the layer.
package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Shows its view in the middle of the window, no wider than getMaxWidth() when that is set.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
