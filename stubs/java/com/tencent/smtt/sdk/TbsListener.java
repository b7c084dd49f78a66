// Stand-in for Tencent X5's com.tencent.smtt.sdk.TbsListener: news of the X5 kernel download and install.
package com.tencent.smtt.sdk;

/**
 * Told how the X5 kernel download and install go. The stand-in has no kernel to download, so it is never called.
 */
public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
