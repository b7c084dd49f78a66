/*
 * A one-shot layout listener that bindCardList adds to a card row's nested RecyclerView while the
 * background image has no size yet. On the first layout it gives the background image the card's
 * measured size and then loads the blurred cover at that size through the adapter's loadCover.
 */
package com.obbevel.mygold.drama;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final DramaV5Adapter adapter;
    private final CardView cardView;
    private final ImageView imageView;
    private final String url;
    private final DramaItem item;

    public LayoutChangeListener(DramaV5Adapter adapter, CardView cardView, ImageView imageView, String url, DramaItem item) {
        this.adapter = adapter;
        this.cardView = cardView;
        this.imageView = imageView;
        this.url = url;
        this.item = item;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int b, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // It removes itself first so it runs only once; otherwise every later layout of the list
        // would resize the image again and load the cover again.
        v.removeOnLayoutChangeListener(this);

        // The card's size is used, not the size of v (the nested list), so the background covers
        // the whole card.
        int h1 = cardView.getHeight();
        int w1 = cardView.getWidth();

        Logger.info("xxq", "onLayoutChange: width = " + w1 + " height = " + h1);

        ViewUtils.setSize(imageView, w1, h1);

        adapter.loadCover(imageView, url, w1, h1, item);
    }
}
