/*
 * Looks up a per-activity ad setting by the activity's class name, and wraps the reward-ad show
 * call with an optional loading toast. getInterceptAd builds a static map from the server config
 * list on the first call that sees a non-empty list, then reuses that map. showRewardAd sets the
 * ad scene and optionally shows a toast. It then forwards the manager's callbacks to the caller's
 * listener, cancelling the toast once the ad is shown or completes.
 */
package com.obbevel.mygold.ad;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.service.AppServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterceptAdHelper {
    /**
     * Built lazily by getInterceptAd and never rebuilt, so once it is non-null, later changes to
     * the config list are not seen. It stays null while the list is null or empty.
     */
    public static HashMap<String, InterceptAdModel> interceptAdMap = null;
    public static InterceptAdModel getInterceptAd(Activity context) {
        // Instances of BaseActivity and its subclasses never get an intercept ad.
        if(context instanceof BaseActivity) return null;
        List<InterceptAdModel> interceptAdList = AppServer.getConfig(context).interceptAdList;

        if (interceptAdMap == null && interceptAdList != null && !interceptAdList.isEmpty()) {
            interceptAdMap = new HashMap<>();
            for (InterceptAdModel interceptAdModel: interceptAdList) {
                // If two entries share an activityName, the later one in the list wins.
                interceptAdMap.put(interceptAdModel.activityName, interceptAdModel);
            }
        }

        // getName gives the fully qualified class name, so config entries must use that form
        // rather than the simple name.
        String name = context.getClass().getName();
        if (interceptAdMap != null && !interceptAdMap.isEmpty() && interceptAdMap.containsKey(name)) {
            return interceptAdMap.get(name);
        }
        return null;
    }

	public static void showRewardAd(AppCompatActivity activity, String intro, boolean showLoading, Map<String, String> map, RewardAd.AdListener listener) {
        Toast loadingToast = null;
        ActivityUtils.setAdScene(map);

        if(showLoading) {
            loadingToast = RewardAdManager.makeLoadingToast(activity);
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        Toast finalLoadingToast = loadingToast;
        RewardAdManager.showRewardAd(activity, intro, new RewardAd.AdListener() {
            @Override
            public void onShowError(String error) {
                // Only the error is forwarded here; the toast is not cancelled and runs until its
                // own duration ends.
                if (listener != null) {
                    listener.onShowError(error);
                }
            }

            @Override
            public void onComplete(boolean isFinish) {
                // The toast is cancelled on onComplete here and on onShown below, whichever
                // arrives, and then the caller is told.
                if (finalLoadingToast != null) {
                    finalLoadingToast.cancel();
                }

                if (listener != null) {
                    listener.onComplete(isFinish);
                }

            }

            @Override
            public void onShown() {
                if (finalLoadingToast != null) {
                    finalLoadingToast.cancel();
                }

                if (listener != null) {
                    listener.onShown();
                }
            }
        });
	}
}
