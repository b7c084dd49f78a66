// Stand-in for the Baidu Mobads init config (com.baidu.mobads.sdk.api.BDAdConfig, its Builder and BDAdInitListener): init succeeds on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BDAdConfig {
    public interface BDAdInitListener {
        void fail();

        void success();
    }

    private Context context;
    private String appName;
    private String appsid;
    private boolean debug;
    private String wxAppid;
    private BDAdInitListener initListener;
    private final Map<String, String> extraParams = new HashMap<>();

    public void init() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initListener != null) {
                initListener.success();
            }
        });
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            config.wxAppid = wxAppid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            config.initListener = listener;
            return this;
        }

        public Builder putExtraParam(String key, String value) {
            config.extraParams.put(key, value);
            return this;
        }

        public BDAdConfig build(Context context) {
            config.context = context;
            return config;
        }
    }
}
