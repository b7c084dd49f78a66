// Stand-in for the novel SDK's AbsNovMenuDialogView (not served): base of the app's reader menu.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovMenuDialogView extends FrameLayout {
    public AbsNovMenuDialogView(Context context) {
        super(context);
    }
}
