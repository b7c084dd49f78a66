// Stand-in for Tencent X5's com.tencent.smtt.sdk.DownloadListener: a page asked for a download.
package com.tencent.smtt.sdk;

/**
 * Told when a page asks for a file to be downloaded.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
