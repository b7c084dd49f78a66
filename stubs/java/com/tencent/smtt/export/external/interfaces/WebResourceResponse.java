// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.WebResourceResponse: a page resource served by the app.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * A resource the app answers a page's request with, passed on to the system web view as is.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
