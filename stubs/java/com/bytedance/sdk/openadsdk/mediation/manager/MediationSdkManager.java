// Stand-in for the SDK-wide mediation manager of the Pangle/CSJ SDK (returned by TTAdSdk.getMediationManager()): holds the user segment info.
package com.bytedance.sdk.openadsdk.mediation.manager;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;

public class MediationSdkManager {
    private MediationConfigUserInfoForSegment userInfoForSegment;

    public void setUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
        this.userInfoForSegment = userInfo;
    }
}
