package com.obbevel.mygold.drama.rongliang;

import com.obbevel.mygold.drama.DramaFeedFragment;

/**
 * The recommended-drama feed of the "rlDramaFeed" tab: the page-by-page feed of DramaFeedFragment,
 * whose "api" dramas play in RlRecomendVideoItemView pages.
 */
public class RlRecommendDramaFragment extends DramaFeedFragment {
}
