// Stand-in for MagicIndicator's IPagerIndicator, relocated to nl.IPagerIndicator: the mark under the selected title.
package com.bytedance.sdk.commonsdk.biz.proguard.nl;

import android.graphics.Rect;

import java.util.List;

/**
 * Implemented by a View that the navigator lays over its row of titles, as wide as the row.
 */
public interface IPagerIndicator {
    /** Where each title sits in the row, in the indicator's coordinates; called after every layout of the row. */
    void onPositionDataProvide(List<Rect> titleBounds);

    /** The title at this index became the selected one. */
    void onPageSelected(int index);
}
