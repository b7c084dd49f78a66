// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.INovCallback (not served): the answer to a service request.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

public interface INovCallback<T> {
    void onSuccess(T data, DJXOthers others);

    void onError(DJXError error);
}
