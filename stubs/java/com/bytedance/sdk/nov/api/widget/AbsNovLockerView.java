// Stand-in for the novel SDK's AbsNovLockerView (not served): base of the app's view over a locked page.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovLockerView extends FrameLayout {
    public AbsNovLockerView(Context context) {
        super(context);
    }
}
