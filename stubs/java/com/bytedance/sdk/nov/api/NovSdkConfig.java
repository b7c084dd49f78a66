// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.NovSdkConfig (not served): settings given to NovSdk.init.
package com.bytedance.sdk.nov.api;

public class NovSdkConfig {
    private final boolean debug;

    private NovSdkConfig(Builder builder) {
        this.debug = builder.debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public NovSdkConfig build() {
            return new NovSdkConfig(this);
        }
    }
}
