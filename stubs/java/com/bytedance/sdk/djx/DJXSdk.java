// Stand-in for the DJX short-drama SDK's entry point com.bytedance.sdk.djx.DJXSdk (not served): init, start, the service and the widget factory.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    private static volatile Context context;
    private static volatile DJXSdkConfig config;
    private static volatile boolean started;

    private static final IDJXService SERVICE = new DJXServiceImpl();
    private static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            return new DramaDetailWidget(params);
        }
    };

    /**
     * settingFile names the SDK's settings asset; the stand-in needs none.
     */
    public static void init(Context ctx, String settingFile, DJXSdkConfig sdkConfig) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = sdkConfig;
    }

    /**
     * Answers on the main looper: success once init has been called, a failure before.
     */
    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                listener.onStartComplete(false, "init not called", new DJXError(-1, "init not called"));
                return;
            }
            started = true;
            listener.onStartComplete(true, "success", null);
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return SERVICE;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    static IDJXRouter router() {
        DJXSdkConfig c = config;
        return c == null ? null : c.getRouter();
    }
}
