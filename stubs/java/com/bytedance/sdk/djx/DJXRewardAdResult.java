// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.DJXRewardAdResult (not served): whether the app's unlock ad earned its reward.
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {
    private final boolean verify;
    private final Map<String, Object> extra;

    public DJXRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }

    public boolean isVerify() {
        return verify;
    }
}
