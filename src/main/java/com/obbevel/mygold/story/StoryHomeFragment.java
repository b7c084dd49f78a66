package com.obbevel.mygold.story;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.novel.StoryUtil;
import com.obbevel.mygold.drama.DramaItem;

import java.util.List;

/**
 * The novel tab ("story"): the books of the server's drama lists of type "story", one under the
 * other, opened from the home page.
 */
public class StoryHomeFragment extends StoryListFragment {
    public static final String TYPE_STORY = "story";

    @Override
    public String getPageTitle() {
        return "小说";
    }

    @Override
    public String getOpenFrom() {
        return StoryUtil.pageHome;
    }

    public String getListType() {
        return TYPE_STORY;
    }

    @Override
    public void requestPage(int offset, int count, ResultCallback<List<DramaItem>> callback) {
        requestDramaList("", getListType(), offset, count, callback);
    }
}
