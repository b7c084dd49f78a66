// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.IDJXService (not served): signing and the signed-in user.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.Map;

public interface IDJXService {

    /**
     * The sorted parameters (nonce, timestamp and the extra ones) as key=value pairs joined by
     * '&', followed by sign=the HMAC-SHA256 of that text under the secret, in hex.
     */
    String getSignString(String secret, String nonce, long timestamp, Map<String, String> params);

    boolean isLogin();

    /**
     * Signs in the user named by the ouid of a string from getSignString. Answers on the main
     * looper.
     */
    void login(String signString, IDJXCallback<DJXUser> callback);

    void logout(IDJXCallback<DJXUser> callback);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
