package com.obbevel.mygold.story;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.NovelUnlockManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.nov.api.widget.AbsNovMenuDialogView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The reader's menu: lists the locked chapters of the open book with whether each is unlocked yet,
 * as NovelUnlockManager keeps them. Made each time the menu opens, so it shows the current state.
 */
public class StoryDialogView extends AbsNovMenuDialogView {

    public StoryDialogView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtils.dp2px(activity, 16);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setText("章节解锁");
        list.addView(title);

        LinkedHashMap<String, Boolean> states = NovelUnlockManager.getInstance().chapterUnlockStates;
        if (states == null || states.isEmpty()) {
            list.addView(row(activity, "本书章节均可阅读"));
        } else {
            for (Map.Entry<String, Boolean> entry : states.entrySet()) {
                boolean unlocked = Boolean.TRUE.equals(entry.getValue());
                list.addView(row(activity, "第 " + entry.getKey() + " 章    " + (unlocked ? "已解锁" : "未解锁")));
            }
        }

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView row(Activity activity, String text) {
        TextView row = new TextView(activity);
        row.setTextColor(Color.DKGRAY);
        row.setTextSize(15);
        int padding = DensityUtils.dp2px(activity, 6);
        row.setPadding(0, padding, 0, padding);
        row.setText(text);
        return row;
    }
}
