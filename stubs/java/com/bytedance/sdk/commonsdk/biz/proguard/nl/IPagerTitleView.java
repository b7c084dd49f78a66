// Stand-in for MagicIndicator's IPagerTitleView, relocated to nl.IPagerTitleView: one title of the navigator's row.
package com.bytedance.sdk.commonsdk.biz.proguard.nl;

/**
 * Implemented by the View that shows one title; the navigator tells it when it gains or loses the selection.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
