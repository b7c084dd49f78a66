/*
 * Mediation adapter that starts the Baidu ad SDK for the mediation layer and reports that SDK's
 * version. initializeADN reads the app name and app id, then on the main thread builds the SDK
 * config, calls init and sets permission flags. Only the success callback calls callInitSuccess;
 * failure is just logged. A resource flag equal to "1" adds two extra params that turn off those
 * options and disables app-list collection. Otherwise app-list collection follows the server
 * config.
 */
package com.obbevel.mygold.ad.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.MainThreadUtils;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.service.AppServer;

import java.util.Map;

public class BaiduCustomerConfig extends MediationCustomInitLoader {
    private static final String TAG = "GdtAdapter_DEMO_" + BaiduCustomerConfig.class.getSimpleName();

    @Override
    public String getNetworkSdkVersion() {
        //返回 ADN 具体的 sdk 版本号
        return AdSettings.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig initConfig, Map<String, Object> customConfig) {
        final String appName = context.getString(com.shupingshijie.dj02.R.string.app_name);
        final String appId = initConfig.getAppId();
        // The app name and app id are read before posting, and the builder and permission calls
        // all run inside this main-thread runnable.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BDAdConfig.Builder builder = new BDAdConfig.Builder().setAppName(appName).setAppsid(
                    appId).setDebug(false).setWXAppid("YOUR_WX_APP_ID").setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void fail() {
                        Logger.e("InitBaiduSdkFail");
                    }

                    @Override
                    public void success() {
                        Logger.e("InitBaiduSdkSuccess");
                        callInitSuccess();
                    }
                });
                // The flag must equal "1" exactly; any other value leaves app-list collection to
                // the server config.
                boolean noInstallUninstall = TextUtils.equals(Application.get().getString(com.shupingshijie.dj02.R.string.no_install_uninstall), "1");
                if (noInstallUninstall) {
                    builder = builder.putExtraParam("pk_change_rc", "false").putExtraParam("mi_market_rc", "false");
                }

                builder.build(context).init();

                // Permission flags are set after init() is called, within the same main-thread
                // run.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);

                if (noInstallUninstall) {
                    MobadsPermissionSettings.setPermissionAppList(false);
                } else {
                    MobadsPermissionSettings.setPermissionAppList(AppServer.getConfig(context).gdtEnableCollectApp);
                }
            }
        });
    }
}
