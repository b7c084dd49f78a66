// Stand-in for the DJX short-drama SDK's DJXDramaDetailConfig (not served): how a drama detail widget looks and whom it tells.
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {
    private final DJXDramaUnlockAdMode unlockAdMode;
    private final int freeSet;
    private final IDJXDramaUnlockListener unlockListener;
    private int scriptTipsTopMargin;
    private int bottomOffset;
    private boolean hideBack;
    private View.OnClickListener backListener;
    private boolean hideMore;
    private boolean hideBottomInfo;
    private boolean hideCellularToast;
    private boolean hideRewardDialog;
    private boolean hideTopInfo;
    private IDJXDramaAdCustomProvider adCustomProvider;
    private IDJXDramaListener listener;
    private IDJXAdListener adListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode unlockAdMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.unlockAdMode = unlockAdMode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    /**
     * @param freeSet the episodes from 1 to freeSet play without an unlock
     */
    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode unlockAdMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(unlockAdMode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig setScriptTipsTopMargin(int margin) {
        this.scriptTipsTopMargin = margin;
        return this;
    }

    public DJXDramaDetailConfig setBottomOffset(int offset) {
        this.bottomOffset = offset;
        return this;
    }

    /**
     * A shown back button calls the listener, or finishes the activity when there is none.
     */
    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) {
        this.hideBack = hide;
        this.backListener = listener;
        return this;
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        this.hideMore = hide;
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        this.hideBottomInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) {
        this.hideCellularToast = hide;
        return this;
    }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) {
        this.hideRewardDialog = hide;
        return this;
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) {
        this.hideTopInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig adCustomProvider(IDJXDramaAdCustomProvider provider) {
        this.adCustomProvider = provider;
        return this;
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXDramaDetailConfig adListener(IDJXAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public int getFreeSet() {
        return freeSet;
    }

    public IDJXDramaUnlockListener getUnlockListener() {
        return unlockListener;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public View.OnClickListener getBackListener() {
        return backListener;
    }

    public IDJXDramaAdCustomProvider getAdCustomProvider() {
        return adCustomProvider;
    }

    public IDJXDramaListener getListener() {
        return listener;
    }
}
