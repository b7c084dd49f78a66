// Stand-in for the Pangle/CSJ mediation part of an ad request (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot and its Builder): holds what the app sets.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    private boolean muted;
    private float volume = 1f;
    private boolean bidNotify;
    private final Map<String, Object> extraObjects = new HashMap<>();
    private boolean splashPreLoad;
    private boolean splashShakeButton;
    private boolean useSurfaceView;

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            slot.volume = volume;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            slot.bidNotify = bidNotify;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObjects.put(key, value);
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            slot.splashPreLoad = splashPreLoad;
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            slot.splashShakeButton = splashShakeButton;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            slot.useSurfaceView = useSurfaceView;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
