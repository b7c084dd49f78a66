package com.obbevel.mygold.drama;

/**
 * The drama feed of the "dramaFeed" tab: the page-by-page feed of DramaFeedFragment, "tt" dramas in
 * the drama SDK's player and "api" dramas in their own video view.
 */
public class TTDramaFeedFragment extends DramaFeedFragment {
}
