package com.bytedance.sdk.commonsdk.biz.proguard.update;

import com.bytedance.sdk.commonsdk.biz.proguard.rc.r;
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
        r.g(Application.get());
        r.c().b(url).q(path).i(new com.bytedance.sdk.commonsdk.biz.proguard.rc.m() {
                @Override
                public void h(com.bytedance.sdk.commonsdk.biz.proguard.rc.a_2 task, int soFarBytes, int totalBytes) {
                    Logger.info("xxq", "progress: soFarBytes = " + soFarBytes + " totalBytes = " + totalBytes);
                    if (listener != null) {
                        listener.onProgress(soFarBytes, totalBytes);
                    }
                }

                @Override
                public void d(com.bytedance.sdk.commonsdk.biz.proguard.rc.a_2 task, Throwable e) {
                    Logger.info("xxq", "error: = " + e.getMessage());
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }

                @Override
                public void b(com.bytedance.sdk.commonsdk.biz.proguard.rc.a_2 task) {
                    Logger.info("xxq", "completed: 下载完成");
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

            })
            .start();
    }
}
