// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.WebResourceRequest: one request of a page.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * A request a page makes.
 */
public interface WebResourceRequest {
    Uri getUrl();
}
