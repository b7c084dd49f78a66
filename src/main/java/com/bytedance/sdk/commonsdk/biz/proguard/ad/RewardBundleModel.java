package com.bytedance.sdk.commonsdk.biz.proguard.ad;

import android.os.Bundle;

/**
 * The reward a reward video granted, read from the extra info of its reward callback.
 */
public class RewardBundleModel {
    public static final String KEY_REWARD_NAME = "reward_name";
    public static final String KEY_REWARD_AMOUNT = "reward_amount";

    private final int rewardAmount;
    private final String rewardName;

    /**
     * A null bundle, or one without the keys, gives amount 0 and an empty name.
     */
    public RewardBundleModel(Bundle extraInfo) {
        rewardAmount = extraInfo == null ? 0 : extraInfo.getInt(KEY_REWARD_AMOUNT, 0);
        String name = extraInfo == null ? null : extraInfo.getString(KEY_REWARD_NAME);
        rewardName = name == null ? "" : name;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
