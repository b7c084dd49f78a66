package com.bytedance.sdk.commonsdk.biz.proguard.commonad;

import com.bytedance.sdk.commonsdk.biz.proguard.idprovider.PrimaryIdProvider;
import com.bytedance.sdk.commonsdk.biz.proguard.idprovider.SecondaryIdProvider;

/**
 * What CommonAdSdk is started with: which networks' native ads it may use and where the device ids come from
 * (the providers are kept, not their answers, so each use gets the current id).
 */
public class CommonAdConfig {
    private boolean gdtNativeEnabled = true;
    private boolean csjNativeEnabled = true;
    private PrimaryIdProvider primaryIdProvider;
    private SecondaryIdProvider secondaryIdProvider;

    public void setGdtNativeEnabled(boolean enabled) {
        this.gdtNativeEnabled = enabled;
    }

    public void setCsjNativeEnabled(boolean enabled) {
        this.csjNativeEnabled = enabled;
    }

    public void setPrimaryIdProvider(PrimaryIdProvider provider) {
        this.primaryIdProvider = provider;
    }

    public void setSecondaryIdProvider(SecondaryIdProvider provider) {
        this.secondaryIdProvider = provider;
    }
}
