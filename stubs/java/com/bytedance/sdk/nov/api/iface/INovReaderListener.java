// Stand-in for the novel SDK's INovReaderListener (not served): the reader's events.
package com.bytedance.sdk.nov.api.iface;

import android.app.Activity;

import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.Map;

import kotlin.Pair;

/**
 * Maps carry storyInfo (NovStory); onPageSelected's also pageCount (pages in the chapter),
 * isContentPage, and pageInfo (NovPage) on a content page.
 */
public interface INovReaderListener {

    /**
     * True hands the back key to onBackPressed instead of closing the reader.
     */
    boolean isDelegateBackPressed();

    void onBackPressed(Activity activity, NovStory story, INovBackCallback callback);

    /**
     * Asked when a chapter is picked from the menu (key chapterId); null or a pair of whether
     * the pick may be opened and the chapter to open when it may not.
     */
    Pair<Boolean, String> onChapterSelected(Map<String, ?> eventInfo);

    void onEnter(Map<String, ?> eventInfo);

    void onExit(Map<String, ?> eventInfo);

    void onPageSelected(Map<String, ?> eventInfo);

    void onBookEnd(Map<String, ?> eventInfo);

    interface INovBackCallback {
    }
}
