// Stand-in for the DP content SDK's com.bytedance.sdk.dp.DPWidgetNewsParams (not served): the settings of a news feed widget.
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }
}
