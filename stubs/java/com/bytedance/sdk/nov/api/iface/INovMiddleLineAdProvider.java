// Stand-in for the novel SDK's INovMiddleLineAdProvider (not served): the app's ad put between the lines of a page.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.widget.AbsNovLineView;

public interface INovMiddleLineAdProvider {
    AbsNovLineView getView();

    /**
     * Lines between two line ads on a page of lineCount lines; null for one ad only.
     */
    Integer getInsertInterval(int lineCount);

    /**
     * The line the first ad follows.
     */
    int getStartLineNumber();
}
