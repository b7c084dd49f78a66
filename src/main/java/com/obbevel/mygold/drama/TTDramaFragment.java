package com.obbevel.mygold.drama;

/**
 * The drama home of the "ttdrama" tab. It is the drama home of DramaFragmentV5: the same search, type
 * tabs, hot grid, history strip and drama feed.
 */
public class TTDramaFragment extends DramaFragmentV5 {
}
