// Stand-in for SmartRefreshLayout 1.x's RefreshHeader interface, relocated to xd.f.
package com.bytedance.sdk.commonsdk.biz.proguard.xd;

import android.view.View;

/**
 * The view shown above the content while it is pulled down.
 */
public interface f {
    View getView();

    /** Background then text colour. */
    void setPrimaryColors(int... colors);

    /** One of the i.STATE_ values. */
    void onStateChanged(i layout, int state);
}
