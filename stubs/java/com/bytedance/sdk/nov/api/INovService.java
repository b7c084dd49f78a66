// Stand-in for the novel SDK's service, returned by NovSdk.service() (not served): looks books up.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.List;

public interface INovService {
    /**
     * Answers on the main looper with the books of ids[offset .. offset + count).
     */
    void requestStoryByIds(List<Integer> ids, int offset, int count, INovCallback<List<NovStory>> callback);
}
