// Stand-in for the novel SDK's widget factory, returned by NovSdk.factory() (not served): opens the reader.
package com.bytedance.sdk.nov.api;

import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

public interface INovWidgetFactory {
    void openReader(NovWidgetReaderParams params);
}
