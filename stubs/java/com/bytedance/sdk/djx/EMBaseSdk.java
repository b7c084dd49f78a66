// Stand-in for the content SDKs' shared base com.bytedance.sdk.djx.EMBaseSdk (not served): whether the drama or the novel SDK has started.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.nov.api.NovSdk;

public class EMBaseSdk {

    public static boolean isStartSuccess() {
        return DJXSdk.isStartSuccess() || NovSdk.INSTANCE.isStartSuccess();
    }
}
