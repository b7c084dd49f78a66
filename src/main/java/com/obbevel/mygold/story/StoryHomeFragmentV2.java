package com.obbevel.mygold.story;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shupingshijie.dj02.R;

/**
 * The second form of the novel tab ("storyV2"): the same books as StoryHomeFragment, as a grid of
 * covers, three to a row.
 */
public class StoryHomeFragmentV2 extends StoryHomeFragment {
    public static final int SPAN_COUNT = 3;

    @Override
    public StoryListAdapter createAdapter() {
        return new StoryListAdapter(R.layout.item_story_grid);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), SPAN_COUNT);
    }
}
