package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Where a download of this URL is kept: files/download/ in the app's files folder, under the
     * URL's last path segment (a name made from the URL's hash when it has none). The folder is
     * made if missing; the same URL always gives the same path.
     */
    public static String getDownloadPath(Context context, String url) {
        File dir = new File(context.getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download_" + Integer.toHexString(url.hashCode());
        }
        return new File(dir, name).getAbsolutePath();
    }
}
