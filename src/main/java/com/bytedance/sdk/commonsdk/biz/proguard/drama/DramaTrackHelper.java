package com.bytedance.sdk.commonsdk.biz.proguard.drama;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import com.obbevel.mygold.drama.DramaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Prepares dramas for the lists before they are shown. Novel stories shown as dramas (src "story") get their
 * title, description, cover and category from the reader SDK, and a story the SDK does not know is dropped; other
 * items pass as they are. The prepared list, in the given order, is handed over on the main looper.
 */
public class DramaTrackHelper {
    public static final String SRC_STORY = "story";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void prepareItems(List<DramaItem> items, Consumer<List<DramaItem>> callback) {
        final List<DramaItem> all = items == null ? new ArrayList<>() : new ArrayList<>(items);
        final List<DramaItem> stories = new ArrayList<>();
        for (DramaItem item : all) {
            if (item != null && TextUtils.equals(SRC_STORY, item.src)) {
                stories.add(item);
            }
        }
        if (stories.isEmpty()) {
            handler.post(() -> callback.accept(all));
            return;
        }
        final List<DramaItem> requested = new ArrayList<>(stories);
        StoryUtil.fetchStoryInfo(stories, () -> handler.post(() -> {
            // fetchStoryInfo leaves in stories only the items it could fill (and those without an id).
            List<DramaItem> prepared = new ArrayList<>();
            for (DramaItem item : all) {
                if (!requested.contains(item) || stories.contains(item)) {
                    prepared.add(item);
                }
            }
            callback.accept(prepared);
        }));
    }
}
