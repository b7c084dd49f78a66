// Stand-in for the novel SDK's NovReaderConfig (not served): the app's listeners, locker, menu and ad views for the reader.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovBannerAdProvider;
import com.bytedance.sdk.nov.api.iface.INovLockerInterceptor;
import com.bytedance.sdk.nov.api.iface.INovMiddleLineAdProvider;
import com.bytedance.sdk.nov.api.iface.INovMiddlePageAdProvider;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;

public class NovReaderConfig {

    public enum NovRewardAdMode {
        /** The app shows the unlock ad itself, on INovUnlockListener.onShowCustomAd. */
        MODE_CUSTOM
    }

    public interface LockerViewProvider {
        AbsNovLockerView create();
    }

    public interface MenuDialogViewProvider {
        AbsNovMenuDialogView create();
    }

    private NovRewardAdMode rewardAdMode;
    private INovReaderListener readerListener;
    private LockerViewProvider lockerViewProvider;
    private MenuDialogViewProvider menuDialogViewProvider;
    private INovMiddlePageAdProvider middlePageAdProvider;
    private INovBannerAdProvider bannerAdProvider;
    private INovMiddleLineAdProvider middleLineAdProvider;
    private INovLockerInterceptor lockerInterceptor;
    private INovUnlockListener unlockListener;

    public void setRewardAdMode(NovRewardAdMode mode) {
        this.rewardAdMode = mode;
    }

    public void setReaderListener(INovReaderListener listener) {
        this.readerListener = listener;
    }

    public void setCustomLockerViewProvider(LockerViewProvider provider) {
        this.lockerViewProvider = provider;
    }

    public void setCustomMenuDialogViewProvider(MenuDialogViewProvider provider) {
        this.menuDialogViewProvider = provider;
    }

    public void setMiddlePageAdProvider(INovMiddlePageAdProvider provider) {
        this.middlePageAdProvider = provider;
    }

    public void setBannerViewAdProvider(INovBannerAdProvider provider) {
        this.bannerAdProvider = provider;
    }

    public void setMiddleLineAdProvider(INovMiddleLineAdProvider provider) {
        this.middleLineAdProvider = provider;
    }

    /**
     * Asked for every page; a page it intercepts stays locked until an unlock opens it.
     */
    public void setLockerInterceptor(INovLockerInterceptor interceptor) {
        this.lockerInterceptor = interceptor;
    }

    public void setUnlockListener(INovUnlockListener listener) {
        this.unlockListener = listener;
    }

    public INovReaderListener getReaderListener() {
        return readerListener;
    }

    public LockerViewProvider getLockerViewProvider() {
        return lockerViewProvider;
    }

    public MenuDialogViewProvider getMenuDialogViewProvider() {
        return menuDialogViewProvider;
    }

    public INovMiddlePageAdProvider getMiddlePageAdProvider() {
        return middlePageAdProvider;
    }

    public INovBannerAdProvider getBannerAdProvider() {
        return bannerAdProvider;
    }

    public INovMiddleLineAdProvider getMiddleLineAdProvider() {
        return middleLineAdProvider;
    }

    public INovLockerInterceptor getLockerInterceptor() {
        return lockerInterceptor;
    }

    public INovUnlockListener getUnlockListener() {
        return unlockListener;
    }
}
