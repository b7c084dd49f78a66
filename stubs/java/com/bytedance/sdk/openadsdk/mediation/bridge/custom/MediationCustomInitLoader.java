// Stand-in for the Pangle/CSJ mediation custom-network init base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader) that the app subclasses.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig initConfig, Map<String, Object> customConfig);

    /**
     * No mediation layer here loads custom networks or waits on their init, so there is no one to
     * tell.
     */
    public void callInitSuccess() {
    }
}
