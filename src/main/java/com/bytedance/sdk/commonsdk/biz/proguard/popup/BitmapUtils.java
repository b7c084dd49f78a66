package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Writes the bitmap to the file as a PNG, making the parent folder if needed. False when the
     * bitmap is null or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.info("BitmapUtils", "saveBitmap failed: " + e.getMessage());
            return false;
        }
    }
}
