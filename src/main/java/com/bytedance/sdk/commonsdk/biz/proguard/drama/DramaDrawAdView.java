/*
 * Presents draw ads inside the drama feed through the IDJXCustomView callbacks. bindHolder takes a
 * content view from a rotating pool of five, prepares it for the given position and index, and
 * records it as contentView. bindDrawAd then loads a cached TTDrawFeedAd into that view, or asks
 * the listener to delete the slot if no ad is available. contentView is the state these steps
 * share: bindDrawAd always clears it, so isShowingAt and removeDrawAd see a view only between a
 * bindView and the next bind or removal.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReportingHost;
import com.bytedance.sdk.djx.IDJXCustomView;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.obbevel.mygold.drama.ad.DramaDrawAdContentView;

import java.util.LinkedList;

public class DramaDrawAdView implements IDJXCustomView, ReportingHost {
    public Activity activity;
    public String sceneId;
    public IDJXNotifyListener listener;
    public DramaDrawAdContentView contentView;
    public LinkedList<DramaDrawAdContentView> cachedViews;

    public DramaDrawAdView(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        cachedViews = new LinkedList<>();
        // Five content views are built up front so bindView can reuse them instead of constructing
        // one per holder.
        for (int i = 0; i < 5; i++) {
            cachedViews.add(new DramaDrawAdContentView(activity));
        }
    }

    public void bindDrawAd() {
        Logger.info("xxq", "bindDrawAd: ");
        // Without a view from bindView there is nothing to bind, so the ad cache is left
        // untouched.
        if (contentView != null) {
            if (DrawAdCache.getInstance().hasDrawCache()) {
                TTDrawFeedAd ad = DrawAdCache.getInstance().getAdCache();
                if (ad != null) {
                    Logger.info("xxq", "selectHolder: 真正的加载广告");
                    contentView.bindAd(activity, ad, this::onBindResult);
                } else {
                    removeDrawAd();
                }
            } else {
                removeDrawAd();
            }
        }
        // Cleared even after a successful bind, so a second call does nothing until bindView sets
        // a new view.
        contentView = null;
    }

    @Nullable
    @Override
    public View bindHolder(int position, int index) {
        @Nullable View view = bindView(position, index);
        Logger.info("xxq", "bindHolder: position = " + position + " index  = " + index + " view = " + (view != null));
        return view;
    }

    public final View bindView(int position, int index) {
        Logger.info("xxq", "bindView: 缓存 = " + cachedViews.size());
        // The head view is taken here and offered back to the tail below, so the pool cycles
        // through the same views in order instead of shrinking.
        DramaDrawAdContentView view = cachedViews.poll();
        if (null == view) {
            Logger.info("xxq", "bindView: 创建新的view");
            view = new DramaDrawAdContentView(activity);
        }
        view.setup(activity, sceneId, position, index, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
            }
        });

        contentView = view;
        cachedViews.offer(view);
        return view;
    }

    @Override
    public void createHolder(int position, int index) {
        Logger.info("xxq", "createHolder: position = " + position);
    }

    /**
     * Receives the bind outcome. A false result removes the ad slot, but only while the activity
     * is alive and a listener is attached.
     */
    public final void onBindResult(Boolean result) {
        if (!result && ActivityUtils.isAlive(activity) && listener != null) {
            Logger.info("xxq", "onResult: 通知移除2");
            removeDrawAd();
        }
    }

    public boolean isShowingAt(int dramaIndex) {
        return contentView != null && dramaIndex == contentView.getIndex();
    }

    public void removeDrawAd() {
        if (contentView == null) {
            Logger.info("xxq", "removeDrawAdContent: 已经被移除了");
            return;
        }
        // Cleared before notifying, so a repeated call returns early instead of requesting a
        // second deletion.
        contentView = null;
        if (ActivityUtils.isAlive(activity) && listener != null) {
            Logger.info("xxq", "onResult: 通知移除");
            report("dramaDraw", "removeDrawAdContent", null);
            listener.notifyDelete();
        }
    }

    @Override
    public void notifyListener(IDJXNotifyListener iDJXNotifyListener) {
        this.listener = iDJXNotifyListener;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void selectHolder(int position, int index) {
        Logger.info("xxq", "selectHolder: position = " + position + " index  = " + index);
        report("dramaDraw", "selectHolder", MapUtils.of("position", position + "", "index", index + ""));
        bindDrawAd();
    }

}
