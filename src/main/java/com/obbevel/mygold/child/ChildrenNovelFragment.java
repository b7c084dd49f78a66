package com.obbevel.mygold.child;

import com.obbevel.mygold.story.StoryHomeFragment;

/**
 * The children's tab ("children"): the books of the server's lists of type "children", shown and
 * opened as in the novel tab.
 */
public class ChildrenNovelFragment extends StoryHomeFragment {
    public static final String TYPE_CHILDREN = "children";

    @Override
    public String getPageTitle() {
        return "儿童读物";
    }

    @Override
    public String getListType() {
        return TYPE_CHILDREN;
    }
}
