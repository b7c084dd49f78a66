// Stand-in for the Baidu Mobads permission switches (com.baidu.mobads.sdk.api.MobadsPermissionSettings): holds what the app sets.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceID;
    private static boolean location;
    private static boolean storage;
    private static boolean appList;

    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceID = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }
}
