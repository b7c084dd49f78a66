// Stand-in for the novel SDK's AbsNovLineView (not served): base of the app's ad between the lines of a page.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovLineView extends FrameLayout {
    public AbsNovLineView(Context context) {
        super(context);
    }
}
