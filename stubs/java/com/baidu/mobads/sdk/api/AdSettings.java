// Stand-in for the Baidu Mobads settings (com.baidu.mobads.sdk.api.AdSettings): the version of this stand-in.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
