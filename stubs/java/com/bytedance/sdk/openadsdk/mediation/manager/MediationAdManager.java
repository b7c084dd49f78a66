// Stand-in for the per-ad mediation manager of the Pangle/CSJ SDK (returned by getMediationManager() of every ad type): ecpm, readiness, destroy.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdManager {
    /**
     * There is no auction here: every ad reports this same fixed ecpm.
     */
    private static final String FIXED_ECPM = "100";
    /**
     * The network that served the ad: always the SDK's own here.
     */
    private static final String SDK_NAME = "pangle";

    private final MediationAdEcpmInfo ecpmInfo;
    private boolean destroyed;

    public MediationAdManager(String slotId) {
        ecpmInfo = new MediationAdEcpmInfo(SDK_NAME, slotId, FIXED_ECPM);
    }

    public MediationAdEcpmInfo getBestEcpm() {
        return ecpmInfo;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }

    /**
     * A loaded ad is ready until it is destroyed.
     */
    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
