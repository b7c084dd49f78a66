// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.DJXSdkConfig (not served): settings given to DJXSdk.init.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    private final boolean debug;
    private final IDJXRouter router;

    private DJXSdkConfig(Builder builder) {
        this.debug = builder.debug;
        this.router = builder.router;
    }

    public IDJXRouter getRouter() {
        return router;
    }

    public static class Builder {
        private boolean debug;
        private IDJXRouter router;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder router(IDJXRouter router) {
            this.router = router;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
