package com.bytedance.sdk.commonsdk.biz.proguard.delegate;

import android.app.Application;

import com.bytedance.sdk.commonsdk.biz.proguard.setup.ComponentSetup;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app's component setup: the file downloader gets the application context, so downloads (PDFs
 * in the web page, app updates) can start from any screen.
 */
public class DefaultSetupDelegate implements ComponentSetup.Delegate {
    @Override
    public void setup(Application application) {
        FileDownloader.setup(application);
    }
}
