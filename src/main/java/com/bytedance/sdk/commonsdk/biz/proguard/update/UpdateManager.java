/*
 * Singleton that runs the update flow. checkUpdate fetches info through UpdateApi and hands it to
 * UpdateCheckCallback, which calls back into showDialog. The dialog then calls download, which
 * reuses an existing file at the URL-derived path or fetches it with ApkDownloader. Either way,
 * the file goes to the installer once it is in place.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.update;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.FileUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.update.UpdateModel;

import java.io.File;
import java.io.IOException;

public class UpdateManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查更新
     */
    public void checkUpdate(AppCompatActivity activity, boolean showToast) {
        NetworkClient.getApiClient()
                .create(UpdateApi.class)
                .getUpdateInfo()
                .enqueue(new UpdateCheckCallback(this, activity, showToast));
    }

    /**
     * 下载
     *
     * @param url    下载地址
     * @param listener 下载监听
     */
    public void download(String url, DownloadListener2 listener) {
        // The path depends only on the URL, so a file already at that path is treated as a
        // finished download.
        String path = FileUtils.getDownloadPath(Application.get(), url);
        File file = new File(path);
        if (file.exists()) {
            if (listener != null) {
                listener.onComplete();
            }

            // An existing file skips downloading: the listener gets onComplete with no progress
            // calls, then installation starts.
            installApk(file);
        } else {
            ApkDownloader.download(url, path, new DownloadListener2() {
                @Override
                public void onProgress(int soFarBytes, int totalBytes) {
                    if (listener != null) {
                        listener.onProgress(soFarBytes, totalBytes);
                    }
                }

                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                    Logger.info("xxq", "下载 onComplete: ");
                    // Installation starts only after the caller's listener has been told of
                    // completion.
                    installApk(file);
                }

                @Override
                public void onError(String reason) {
                    if (listener != null) {
                        listener.onError(reason);
                    }
                }
            });
        }
    }

    /**
     * 安装应用程序
     */
    private void installApk(File apkFile) {
        if (apkFile.exists()) {
            try {
                ApkInstaller.install(Application.get(), apkFile);
            } catch (IOException e) {
                // Install failures are only printed, and no listener is told.
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示更新弹窗
     */
    void showDialog(AppCompatActivity activity, UpdateModel updateModel) {
        // The dialog is skipped when the activity is no longer alive, since the response can
        // arrive after it has gone.
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }

        new UpdateDialog(activity, updateModel);
    }
}
