package com.obbevel.mygold.story;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.nov.api.widget.AbsNovLockerView;

/**
 * The view the reader shows over the first page of a locked chapter: says that the chapter opens
 * after an ad and which chapters of the book are locked (setLockConfig). NovelUnlockManager shows
 * it when the reader comes to a locked chapter and hides it while the unlock runs.
 */
public class NovelLockView extends AbsNovLockerView {
    public StoryConfigModel lockConfig;
    public TextView hintText;

    public NovelLockView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(0xF5, 0xEE, 0xDC));
        hintText = new TextView(activity);
        hintText.setGravity(Gravity.CENTER);
        hintText.setTextColor(Color.BLACK);
        hintText.setTextSize(16);
        int padding = DensityUtils.dp2px(activity, 24);
        hintText.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(hintText, params);
        setLockConfig(null);
    }

    /**
     * Locked are chapter unlockStartPosition (at least 1) and every (unlockInterval + 1)th after it.
     */
    public void setLockConfig(StoryConfigModel config) {
        lockConfig = config;
        String text = "本章需观看广告后解锁";
        if (config != null) {
            int start = Math.max(1, config.unlockStartPosition);
            int step = 1 + Math.max(0, config.unlockInterval);
            text += "\n从第 " + start + " 章起，每 " + step + " 章中有 1 章需解锁";
        }
        hintText.setText(text);
    }

    public void showLock() {
        setVisibility(View.VISIBLE);
    }

    public void hideLock() {
        setVisibility(View.GONE);
    }
}
