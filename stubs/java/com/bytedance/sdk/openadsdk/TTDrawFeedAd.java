// Stand-in for the Pangle/CSJ draw (full-page video feed) ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd): a feed ad with its own title.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String codeId) {
        super(context, codeId, "Draw ad");
    }
}
