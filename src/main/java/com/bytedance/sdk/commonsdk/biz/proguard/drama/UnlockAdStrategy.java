package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.obbevel.mygold.message.DramaUnlockMessage;
import com.obbevel.mygold.service.ReadTimerBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Unlocks the episodes of a drama detail widget through the app's own unlock path. A locked episode posts an unlock
 * request (UnlockDramaReq) for the unlock views of the screen, which ask the server and run the unlock ad. Only when
 * that path answers with a DramaUnlockMessage is the episode confirmed to the widget as an ad unlock, and the ad the
 * widget then asks for counts as watched. Without that answer the episode stays locked.
 */
public class UnlockAdStrategy implements IDJXDramaUnlockListener {
    private UnlockCallback unlockCallback;
    private CustomAdCallback customAdCallback;
    private long dramaId;
    private boolean rewardEarned;

    @Override
    public void unlockFlowStart(@NonNull DJXDrama drama, @NonNull UnlockCallback callback, @Nullable Map<String, ?> map) {
        unlockCallback = callback;
        customAdCallback = null;
        rewardEarned = false;
        ReadTimerBackend.UnlockDramaReq req = new ReadTimerBackend.UnlockDramaReq();
        req.dramaId = "" + (map == null ? null : map.get("drama_id"));
        req.dramaPos = "" + (map == null ? null : map.get("index"));
        req.name = "" + (map == null ? null : map.get("title"));
        req.image = "" + (map == null ? null : map.get("cover_image"));
        req.dramaSrc = "tt";
        req.refer = "dramaFeed";
        try {
            dramaId = Long.parseLong(req.dramaId);
        } catch (NumberFormatException e) {
            dramaId = 0;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(req);
    }

    @Override
    public void showCustomAd(@NonNull DJXDrama drama, @NonNull CustomAdCallback callback) {
        customAdCallback = callback;
        if (rewardEarned) {
            grantReward();
        }
    }

    @Override
    public void unlockFlowEnd(@NonNull DJXDrama drama, @Nullable UnlockErrorStatus errorStatus, @Nullable Map<String, ?> map) {
        unlockCallback = null;
        customAdCallback = null;
        rewardEarned = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The app's unlock path has answered for the open flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaUnlocked(DramaUnlockMessage message) {
        if (unlockCallback != null) {
            rewardEarned = true;
            UnlockCallback callback = unlockCallback;
            unlockCallback = null;
            callback.onConfirm(new DJXDramaUnlockInfo(dramaId, 1, DJXDramaUnlockMethod.METHOD_AD, false, "", false,
                    DJXUnlockModeType.UNLOCKTYPE_DEFAULT));
        } else if (customAdCallback != null) {
            rewardEarned = true;
            grantReward();
        }
    }

    private void grantReward() {
        CustomAdCallback callback = customAdCallback;
        customAdCallback = null;
        callback.onShow("");
        callback.onRewardVerify(new DJXRewardAdResult(true, null));
    }
}
