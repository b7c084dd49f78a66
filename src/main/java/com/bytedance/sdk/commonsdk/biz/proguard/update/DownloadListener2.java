package com.bytedance.sdk.commonsdk.biz.proguard.update;

/**
 * 文件下载监听
 */
public interface DownloadListener2 {
    /**
     * @param soFarBytes 以下载多少字节
     * @param totalBytes 总共多少字节
     */
    void onProgress(int soFarBytes, int totalBytes);

    /**
     * 下载完成
     */
    void onComplete();

    /**
     * 下载出错
     *
     * @param reason 下载错误原因
     */
    void onError(String reason);
}
