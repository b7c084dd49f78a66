// Stand-in for the GDT (Tencent ads) global settings (com.qq.e.comm.managers.setting.GlobalSetting): holds what the app sets.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean enableCollectAppInstallStatus;
    private static final Map<String, String> mediaExtData = new HashMap<>();
    private static final Map<String, String> extraUserData = new HashMap<>();
    private static int channel;

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }

    /**
     * With replace the given map takes the place of the earlier data; otherwise it is added to it.
     */
    public static void setMediaExtData(Map<String, String> data, boolean replace) {
        if (replace) {
            mediaExtData.clear();
        }
        if (data != null) {
            mediaExtData.putAll(data);
        }
    }

    public static void setExtraUserData(Map<String, String> data) {
        extraUserData.clear();
        if (data != null) {
            extraUserData.putAll(data);
        }
    }

    public static void setChannel(int channelId) {
        channel = channelId;
    }
}
