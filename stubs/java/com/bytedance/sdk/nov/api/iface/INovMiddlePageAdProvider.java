// Stand-in for the novel SDK's INovMiddlePageAdProvider (not served): the app's ad page put between content pages.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovPageView;

public interface INovMiddlePageAdProvider {
    AbsNovPageView getView();

    /**
     * Content pages between two ad pages.
     */
    int getPageInterval();
}
