package com.bytedance.sdk.commonsdk.biz.proguard.utils;

import android.content.Context;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.umeng.commonsdk.UMConfigure;

/**
 * Reads the device's OAID (advertising id) through Umeng's lookup and hands it over as the MSA SDK's
 * IdSupplier, on the main thread.
 */
public final class OaidLoader {
    private OaidLoader() {
    }

    public static void load(Context context, ResultCallback<IdSupplier> callback) {
        UMConfigure.getOaid(context, oaid -> {
            final String value = oaid == null ? "" : oaid;
            callback.onResult(() -> value);
        });
    }
}
