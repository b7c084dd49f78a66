// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.NovRewardAdResult (not served): whether the app's unlock ad earned its reward.
package com.bytedance.sdk.nov.api;

import java.util.Map;

public class NovRewardAdResult {
    private final boolean verify;
    private final Map<String, Object> extra;

    public NovRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }

    public boolean isVerify() {
        return verify;
    }
}
