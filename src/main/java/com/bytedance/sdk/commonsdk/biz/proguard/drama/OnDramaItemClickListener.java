package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import com.obbevel.mygold.drama.DramaItem;

/**
 * A drama of a nested list was tapped; position is its place in that list.
 */
public interface OnDramaItemClickListener {
    void onItemClick(DramaItem item, int position);
}
