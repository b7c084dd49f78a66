// Stand-in for SmartRefreshLayout 1.x's RefreshHeader interface, relocated to xd.RefreshHeader.
package com.bytedance.sdk.commonsdk.biz.proguard.xd;

import android.view.View;

/**
 * The view shown above the content while it is pulled down.
 */
public interface RefreshHeader {
    View getView();

    /** Background then text colour. */
    void setPrimaryColors(int... colors);

    /** One of the RefreshLayout.STATE_ values. */
    void onStateChanged(RefreshLayout layout, int state);
}
