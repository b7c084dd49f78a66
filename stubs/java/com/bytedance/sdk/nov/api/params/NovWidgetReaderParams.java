// Stand-in for the novel SDK's NovWidgetReaderParams (not served): the book a reader opens and how.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.model.NovStory;

public class NovWidgetReaderParams {
    private final NovStory story;
    private final NovReaderConfig config;

    public NovWidgetReaderParams(NovStory story, NovReaderConfig config) {
        this.story = story;
        this.config = config;
    }

    public NovStory getStory() {
        return story;
    }

    public NovReaderConfig getConfig() {
        return config;
    }
}
