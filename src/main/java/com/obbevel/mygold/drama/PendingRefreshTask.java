/*
 * Runnable posted by DramaFeedFragment.showItems after a first page replaces the list, deferring
 * the fragment's bind and visibility report to a later queue turn.
 */
package com.obbevel.mygold.drama;

/**
 * 切换到当前可见的条目并上报可见条目
 */
public class PendingRefreshTask implements Runnable{
    private final DramaFeedFragment feedFragment;

    public PendingRefreshTask(DramaFeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void run() {
        feedFragment.switchToVisibleItem();
        feedFragment.reportItemsIfIdle();
    }
}
