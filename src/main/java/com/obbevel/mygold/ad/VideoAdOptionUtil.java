package com.obbevel.mygold.ad;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.qq.e.ads.cfg.VideoOption;

/**
 * The per-network options the video ad slots (reward, full-screen, draw) hand to mediation: GDT
 * videos play with sound whatever the network, Baidu app downloads ask for confirmation as in the
 * feed ads.
 */
public final class VideoAdOptionUtil {

    private VideoAdOptionUtil() {
    }

    public static VideoOption getSlotGDTOption() {
        return new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(1)
                .build();
    }

    public static RequestParameters getSlotBaiduOption() {
        return new RequestParameters.Builder()
                .downloadAppConfirmPolicy(2)
                .build();
    }
}
