// Stand-in for the Pangle/CSJ mediation privacy settings interface (com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig).
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();
}
