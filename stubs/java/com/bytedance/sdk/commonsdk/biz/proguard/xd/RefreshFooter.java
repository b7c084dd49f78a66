// Stand-in for SmartRefreshLayout 1.x's RefreshFooter interface, relocated to xd.RefreshFooter.
package com.bytedance.sdk.commonsdk.biz.proguard.xd;

import android.view.View;

/**
 * The view shown below the content while it is pulled up at its end.
 */
public interface RefreshFooter {
    View getView();

    /** Background then text colour. */
    void setPrimaryColors(int... colors);

    /** One of the RefreshLayout.STATE_ values. */
    void onStateChanged(RefreshLayout layout, int state);
}
