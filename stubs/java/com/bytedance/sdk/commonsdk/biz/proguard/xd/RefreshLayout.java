// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface, relocated to xd.RefreshLayout.
package com.bytedance.sdk.commonsdk.biz.proguard.xd;

/**
 * What a refresh layout offers its listeners and its header/footer. The STATE_ values are what the header and
 * footer are told as a pull goes on.
 */
public interface RefreshLayout {
    /** Nothing going on. */
    int STATE_NONE = 0;
    /** Being pulled, not far enough yet. */
    int STATE_PULLING = 1;
    /** Pulled far enough: letting go starts the refresh or load. */
    int STATE_RELEASE = 2;
    /** The refresh or load runs until finished. */
    int STATE_WORKING = 3;

    /** setPrimaryColorsId: colour resources, the first for the header/footer background, the second for its text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    /** finishRefresh after the given delay in milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** finishLoadMore after the given delay in milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
