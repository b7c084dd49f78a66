package com.bytedance.sdk.commonsdk.biz.proguard.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Loads an image as a bitmap and waits for it: ImageLoader.with(context).load(url).getBitmapSync().
 * Run it off the main thread.
 */
public final class ImageLoader {
    private final Context context;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * The image, or null when it cannot be loaded.
     */
    public Bitmap getBitmapSync() {
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(url).submit().get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
