// Stand-in for the DP content SDK's com.bytedance.sdk.dp.DPWidgetUserProfileParam (not served): which user page a widget shows.
package com.bytedance.sdk.dp;

public class DPWidgetUserProfileParam {

    public enum PageType {
        USER_FOCUS_PAGE,
        USER_FAVORITE_VIDEO_PAGE
    }

    private PageType pageType;

    public static DPWidgetUserProfileParam get() {
        return new DPWidgetUserProfileParam();
    }

    public DPWidgetUserProfileParam pageType(PageType pageType) {
        this.pageType = pageType;
        return this;
    }

    public PageType getPageType() {
        return pageType;
    }
}
