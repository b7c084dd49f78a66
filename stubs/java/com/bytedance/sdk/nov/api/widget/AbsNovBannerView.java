// Stand-in for the novel SDK's AbsNovBannerView (not served): base of the app's banner under the reader.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovBannerView extends FrameLayout {
    public AbsNovBannerView(Context context) {
        super(context);
    }
}
