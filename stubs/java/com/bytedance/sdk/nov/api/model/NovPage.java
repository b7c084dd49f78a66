// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.model.NovPage (not served): one page of a chapter in the reader.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
    private final String chapterId;
    private final int pageIndex;

    public NovPage(String chapterId, int pageIndex) {
        this.chapterId = chapterId;
        this.pageIndex = pageIndex;
    }

    /**
     * The chapter's number, from 1, as text.
     */
    public String getChapterId() {
        return chapterId;
    }

    /**
     * The page in its chapter, from 0.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "NovPage{chapterId=" + chapterId + ", pageIndex=" + pageIndex + "}";
    }
}
