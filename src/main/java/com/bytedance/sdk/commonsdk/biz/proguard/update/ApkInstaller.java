package com.bytedance.sdk.commonsdk.biz.proguard.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Hands a downloaded APK to the system package installer. From Android 7 the file goes out as a
 * content URI of the app's FileProvider (authority "<package>.fileprovider", paths in
 * res/xml/file_paths.xml), with read permission granted to the installer.
 */
public class ApkInstaller {

    /**
     * Throws IOException when the file's canonical path cannot be read. The installer itself asks
     * the user; this only starts it.
     */
    public static void install(Context context, File apkFile) throws IOException {
        File file = apkFile.getCanonicalFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The caller passes the application context, so the installer needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
