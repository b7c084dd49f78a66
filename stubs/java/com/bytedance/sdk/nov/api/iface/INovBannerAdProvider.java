// Stand-in for the novel SDK's INovBannerAdProvider (not served): the app's banner under the reader.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovBannerView;

public interface INovBannerAdProvider {
    AbsNovBannerView getView();
}
