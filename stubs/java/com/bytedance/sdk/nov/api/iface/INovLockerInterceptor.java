// Stand-in for the novel SDK's INovLockerInterceptor (not served): the app decides which pages are locked.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.model.NovPage;

public interface INovLockerInterceptor {
    boolean onInterceptPage(NovPage page);
}
