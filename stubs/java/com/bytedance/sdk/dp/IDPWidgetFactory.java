// Stand-in for the DP content SDK's widget factory, returned by DPSdk.factory() (not served).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget create(DPWidgetUserProfileParam param);

    /**
     * The news feed, as a page of channel tabs.
     */
    IDPWidget createNewsTabs(DPWidgetNewsParams params);
}
