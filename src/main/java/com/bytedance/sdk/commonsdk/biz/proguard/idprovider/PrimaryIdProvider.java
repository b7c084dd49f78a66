package com.bytedance.sdk.commonsdk.biz.proguard.idprovider;

import androidx.annotation.NonNull;

/**
 * Gives the common ad SDK the device's primary id, asked for each time it is needed.
 */
public interface PrimaryIdProvider {
    @NonNull
    String get();
}
