// Part of the novel SDK stand-in (not served): the in-memory catalogue behind NovSdk.service(); each book is made from its id on first ask.
package com.bytedance.sdk.nov.core;

import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.HashMap;
import java.util.Map;

public final class NovCatalogue {
    private static final int CATEGORIES = 5;
    private static final Map<Long, NovStory> STORIES = new HashMap<>();

    private NovCatalogue() {
    }

    /**
     * The same book object for the same id during the process; titles, category and length are
     * taken from the id.
     */
    public static synchronized NovStory story(long id) {
        NovStory story = STORIES.get(id);
        if (story == null) {
            int category = (int) Math.floorMod(id, (long) CATEGORIES) + 1;
            int chapters = 10 + (int) Math.floorMod(id, 21L);
            story = new NovStory(id, "小说 " + id, "作者 " + id, 0, category, "分类 " + category,
                    chapters, "", "《小说 " + id + "》共 " + chapters + " 章");
            STORIES.put(id, story);
        }
        return story;
    }
}
