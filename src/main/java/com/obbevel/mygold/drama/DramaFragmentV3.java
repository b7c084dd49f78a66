package com.obbevel.mygold.drama;

/**
 * The drama home of the "dramaV3" tab. It is the drama home of DramaFragmentV5: the same search, type
 * tabs, hot grid, history strip and drama feed.
 */
public class DramaFragmentV3 extends DramaFragmentV5 {
}
