// Stand-in for the novel SDK's AbsNovPageView (not served): base of the app's ad page between content pages.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovPageView extends FrameLayout {
    public AbsNovPageView(Context context) {
        super(context);
    }
}
