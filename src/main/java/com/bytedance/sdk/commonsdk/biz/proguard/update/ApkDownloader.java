/*
 * Starts one file download with the FileDownloader library and relays its progress, error and
 * completion callbacks to a DownloadListener2, logging each under the "xxq" tag. The caller
 * chooses the target path. The method returns at once, and results arrive only through the
 * listener.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

import com.liulishuo.filedownloader.FileDownloader;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.obbevel.mygold.Application;

public class ApkDownloader {
    /**
     * 通过url下载apk文件
     * @param url   下载路径
     * @param path  存储路径
     * @param listener 下载监听
     */
    public static void download(String url, String path, DownloadListener2 listener) {
        // Setup runs on every call with the application context, so the downloader is initialised
        // before getImpl() is used.
        FileDownloader.setup(Application.get());
        FileDownloader.getImpl().create(url).setPath(path).setListener(new com.liulishuo.filedownloader.FileDownloadSampleListener() {
                @Override
                public void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Logger.info("xxq", "progress: soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);
                    // A null listener is allowed, and each callback then only logs.
                    if (listener != null) {
                        listener.onProgress(soFarBytes, totalBytes);
                    }
                }

                @Override
                public void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                    Logger.info("xxq", "error: = " + e.getMessage());
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }

                @Override
                public void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                    Logger.info("xxq", "completed: 下载完成");
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

            })
            .start();
    }
}
