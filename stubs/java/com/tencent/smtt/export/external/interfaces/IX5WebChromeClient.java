// Stand-in for Tencent X5's com.tencent.smtt.export.external.interfaces.IX5WebChromeClient (its CustomViewCallback).
package com.tencent.smtt.export.external.interfaces;

/**
 * Holder of the full-screen view callback.
 */
public interface IX5WebChromeClient {

    /** Tells the page its full-screen view was closed. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
