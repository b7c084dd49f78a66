/*
 * Helpers around the novel SDK's story service: filling app-side DramaItem entries with story
 * data, opening the reader for a story or a story id, turning a story into a string map for
 * reports, and sending events through Reporter. fetchStoryInfo and openStoryById both query
 * NovSdk.service().requestStoryByIds and act in its callback, so their results arrive
 * asynchronously. openStoryById ends in openReader2 when the lookup returns a story, and
 * openReader2 builds reader parameters with a config from NovelUnlockManager.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.novel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.collect.MapUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.djx.EMBaseSdk;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.nov.api.INovCallback;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.utils.Reporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryUtil {
    public static String pageHome = "home";
    public static String pageSearch = "search";
    public static String pageHistory = "history";
    public static String pageAction = "action";

    public static void reportStory(String action, String info, Map map) {
        reportEvent(action, info, map);
    }

    /**
     * Edits dramaItems in place, so the caller must pass a modifiable list and should read it only
     * after runnable runs. runnable is called on every path, including null or empty input.
     */
    public static void fetchStoryInfo(List<DramaItem> dramaItems, final Runnable runnable) {
        if (dramaItems != null && dramaItems.size() > 0) {
            final List<Integer> ids = new ArrayList<>();
            final HashMap<String, DramaItem> itemMap = new HashMap<>();
            for (DramaItem item : dramaItems) {
                if (!TextUtils.isEmpty(item.id)) {
                    // Item ids must be decimal integers, since Integer.parseInt throws on anything
                    // else. With duplicate ids the later item replaces the earlier one in itemMap,
                    // so the earlier item is neither updated nor removed.
                    ids.add(Integer.parseInt(item.id));
                    itemMap.put(item.id, item);
                }
            }
            if (ids.size() <= 0) {
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            // Asks for exactly as many stories as ids, starting at offset 0.
            NovSdk.service().requestStoryByIds(ids, 0, ids.size(), new INovCallback<List<NovStory>>() {
                @Override
                public void onSuccess(List<NovStory> list, @Nullable DJXOthers others) {
                    if (list != null && list.size() > 0) {
                        for (NovStory story : list) {
                            // Matching uses the story id printed back as text, so an item id such
                            // as "007" parses to 7 but never matches the key "7" and is removed
                            // below.
                            final DramaItem item = itemMap.remove("" + story.getId());
                            if (item != null) {
                                item.title = story.getTitle();
                                item.introduce = story.getDesc();
                                item.coverImgUrl = story.getCoverImage();
                                item.storyCoverImgType = story.getImageType();
                                item.classifyId = story.getCategoryName();
                                item.novStory = story;
                            }
                        }
                    }
                    // Items left in itemMap got no story and are removed from the caller's list.
                    if (itemMap.size() > 0) {
                        for (final DramaItem item : itemMap.values()) {
                            dramaItems.remove(item);
                        }
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onError(@NonNull DJXError djxError) {
                    reportStory("onError", "requestStory", MapUtils.of("code", "" + djxError.code, "error", "" + djxError.msg));
                    // On error nothing was matched, so every item with an id is removed; items
                    // with an empty id stay.
                    if (itemMap.size() > 0) {
                        for (final DramaItem item : itemMap.values()) {
                            dramaItems.remove(item);
                        }
                    }
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Returns an empty map for a null story. Numeric and boolean fields become strings, while
     * title, author and category name go in as returned, possibly null.
     */
    public static HashMap<String, String> storyToMap(NovStory story) {
        final HashMap<String, String> map = new HashMap<>();
        if (story != null) {
            map.put("id", "" + story.getId());
            map.put("title", story.getTitle());
            map.put("author", story.getAuthor());
            map.put("imageType", "" + story.getImageType());
            map.put("categoryId", "" + story.getCategoryId());
            map.put("categoryName", story.getCategoryName());
            map.put("total", "" + story.getTotal());
            map.put("index", "" + story.getIndex());
            map.put("progress", "" + story.getProgress());
            map.put("statsCount", "" + story.getStatsCount());
            map.put("favoriteTime", "" + story.getFavoriteTime());
            map.put("isFavorite", "" + story.isFavorite());
        }
        return map;
    }

    public static void openReader2(Activity activity, NovStory item, String from) {
        // Returns silently when the SDK has not started, no factory exists or the story is null.
        if (!EMBaseSdk.isStartSuccess() || NovSdk.factory() == null) {
            return;
        }

        if (item == null) {
            return;
        }
        final NovWidgetReaderParams params = new NovWidgetReaderParams(item, NovelUnlockManager.getInstance().createReaderConfig(from));
        NovSdk.factory().openReader(params);
    }


    public static void openStoryById(Activity activity, String id, String from) {
        // Reports autoOpenFail and stops unless the SDK has started and both its factory and
        // service exist.
        if (!EMBaseSdk.isStartSuccess() || NovSdk.factory() == null || NovSdk.service() == null) {
            Reporter.report("Home", "", 0, 0, "openStory", "autoOpenFail", null);
            return;
        }
        Reporter.report("Home", "", 0, 0, "openStory", "autoOpen", MapUtils.of("storyId", StringUtils.nullToEmpty(id)));
        List<Integer> ids = new ArrayList<>();
        // Throws NumberFormatException for a null or non-numeric id, after the autoOpen report has
        // already been sent.
        ids.add(Integer.parseInt(id));
        // Only the first story returned is opened; an empty result opens nothing and reports
        // nothing.
        NovSdk.service().requestStoryByIds(ids, 0, 20, new INovCallback<List<NovStory>>() {
            @Override
            public void onSuccess(List<NovStory> list, @Nullable DJXOthers others) {
                if (list != null && list.size() > 0) {
                    NovStory story = list.get(0);
                    Reporter.report("Home", "", 0, 0, "openStory", "searchByIdsSuccess", StoryUtil.storyToMap(story));
                    openReader2(activity, story, from);
                }
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Reporter.report("Home", "", 0, 0, "openStory", "searchByIdsFail", MapUtils.of("storyId", id, "error", StringUtils.nullToEmpty(djxError.msg), "errorCode", "" + djxError.code));
            }
        });
    }

    /**
     * Every event goes out under the "StoryUtil" source, stamped with CommonParams.getTime().
     */
    public static void reportEvent(String category, String info, Map<String, String> map) {
        Reporter.report("StoryUtil", "", 0, CommonParams.getTime(), category, info, map);
    }
}
