// Stand-in for the DP content SDK's com.bytedance.sdk.dp.IDPElement (not served): a content card the app puts into its own list.
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface IDPElement {
    View getView();

    String getTitle();

    List<Map<String, Object>> getApiDatas();

    void destroy();
}
