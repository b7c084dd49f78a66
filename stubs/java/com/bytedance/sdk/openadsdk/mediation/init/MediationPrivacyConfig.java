// Stand-in for the Pangle/CSJ mediation privacy settings base class (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig) that the app subclasses.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig implements IMediationPrivacyConfig {
    @Override
    public boolean isLimitPersonalAds() {
        return false;
    }
}
