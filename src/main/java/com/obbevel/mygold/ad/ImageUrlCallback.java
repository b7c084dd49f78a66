package com.obbevel.mygold.ad;

import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;

import java.util.HashMap;

/**
 * Sends onAdShow2 with the map built in reportAdDetails plus the "image" entry.
 */
public class ImageUrlCallback implements ResultCallback<String> {
    public final DialogAdInteractionListener interactionListener;
    public final HashMap params;

    public ImageUrlCallback(DialogAdInteractionListener interactionListener, HashMap params) {
        this.interactionListener = interactionListener;
        this.params = params;
    }

    @Override
    public void onResult(String imageUrl) {
        // With null params nothing is reported.
        if (params != null) {
            // 添加图片URL到参数中
            params.put("image", Strings.nullToEmpty(imageUrl));
            // 上报广告展示事件
            DialogAdManagerV2.reportEvent(interactionListener.manager, "onAdShow2", "load", params);
        }
    }
}
