package com.obbevel.mygold.drama;

import java.util.List;

/**
 * A page of ReadTimerBackend.getDramaFeedList.
 */
public class DramaFeedModel {
    public int rewardPd;
    public List<DramaItem> items;
}
