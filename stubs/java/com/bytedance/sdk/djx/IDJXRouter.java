// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.IDJXRouter (not served): lets the app sign the user in when the SDK needs one.
package com.bytedance.sdk.djx;

public interface IDJXRouter {
    /**
     * The app answers through the callback once the user is signed in through IDJXService.login.
     */
    void onLogin(IDJXService.IDJXCallback<Boolean> callback);
}
