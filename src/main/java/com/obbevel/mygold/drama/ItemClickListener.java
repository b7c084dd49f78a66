/*
 * Passes a tap on a card in a nested DramaSingeTypeAdapter to the outer DramaV5Adapter's listener,
 * with the tapped item and its position. The outer listener is read when the tap happens, so a
 * listener set after the nested list was built still gets clicks.
 */
package com.obbevel.mygold.drama;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class ItemClickListener implements OnItemClickListener {
    private final DramaV5Adapter adapter;
    private final DramaSingeTypeAdapter singleAdapter;

    public ItemClickListener(DramaV5Adapter adapter, DramaSingeTypeAdapter singeTypeAdapter) {
        this.adapter = adapter;
        this.singleAdapter = singeTypeAdapter;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        if (adapter.listener != null) {
            // The position belongs to the nested adapter, so the item is looked up there and not
            // in the outer adapter.
            DramaItem item = singleAdapter.getItem(i);
            adapter.listener.onItemClick(item, i);
        }
    }
}
