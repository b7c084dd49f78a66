/*
 * Result callback for the main-list item popup: any result string removes the row at the position
 * captured when the popup opened.
 */
package com.obbevel.mygold.drama;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;

public class RemoveItemCallback implements ResultCallback<String> {
    public final DramaFragmentV5 fragment;
    public final int position;

    public RemoveItemCallback(DramaFragmentV5 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onResult(String param) {
        fragment.mainAdapter.removeAt(position);
    }
}
