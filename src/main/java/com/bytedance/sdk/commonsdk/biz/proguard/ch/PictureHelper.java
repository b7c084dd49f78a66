package com.bytedance.sdk.commonsdk.biz.proguard.ch;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Picks and previews images and videos through PictureSelector, with Glide drawing the
 * thumbnails. Cropping makes a centred square (for avatars); compressing goes through Luban.
 */
public class PictureHelper {
    // Files of at most this many KB are left uncompressed.
    private static final int COMPRESS_IGNORE_KB = 100;
    // The longer side of a cropped image is brought down to at most this many pixels.
    private static final int CROP_MAX_SIZE = 1080;

    public static final ImageEngine imageEngine = new GlideImageEngine();

    /**
     * Picks up to maxCount items: only videos when videoOnly, otherwise images and videos.
     */
    public static void selectMedia(Activity activity, int maxCount, boolean videoOnly, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(activity)
                .openGallery(videoOnly ? SelectMimeType.ofVideo() : SelectMimeType.ofAll())
                .setImageEngine(imageEngine)
                .setSelectionMode(maxCount == 1 ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxCount)
                .forResult(listener);
    }

    /**
     * Opens the gallery of mimeType (a SelectMimeType value: 0 all, 1 images, 2 videos). single
     * returns one item; camera shows the take-a-photo cell; crop gives single images a square
     * cut (LocalMedia.getCutPath); compress makes smaller copies of images
     * (LocalMedia.getCompressPath).
     */
    public static void pickMedia(Context context, boolean single, boolean camera, boolean crop, boolean compress, int mimeType, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(context)
                .openGallery(mimeType)
                .setImageEngine(imageEngine)
                .setSelectionMode(single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .isDisplayCamera(camera)
                .setCropEngine(crop ? new SquareCropEngine() : null)
                .setCompressEngine(compress ? (CompressFileEngine) PictureHelper::compress : null)
                .forResult(listener);
    }

    /**
     * Shows the items full screen, starting at the first.
     */
    public static void previewMedia(Activity activity, List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(imageEngine)
                .startActivityPreview(0, false, new ArrayList<>(medias));
    }

    /**
     * Shows one image address full screen.
     */
    public static void previewImage(Activity activity, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(LocalMedia.generateHttpAsLocalMedia(url));
        previewMedia(activity, medias);
    }

    private static void compress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context).load(source).ignoreBy(COMPRESS_IGNORE_KB).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                // A null path keeps the original file.
                if (call != null) {
                    call.onCallback(source, null);
                }
            }
        }).launch();
    }

    /**
     * Cuts the largest centred square out of the picked image and writes it as JPEG to the
     * destination PictureSelector gives, then answers the picker as a crop screen would. Only the
     * first image is cut, which is all a single pick has.
     */
    public static class SquareCropEngine implements CropFileEngine {
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            Intent data = new Intent();
            try {
                int size = cropSquare(fragment.requireContext().getContentResolver(), srcUri, destinationUri);
                data.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size);
                data.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size);
                data.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
            } catch (Exception e) {
                data.putExtra(Crop.EXTRA_ERROR, e);
                fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data);
            }
        }

        /**
         * Returns the side of the written square.
         */
        public static int cropSquare(ContentResolver resolver, Uri srcUri, Uri destinationUri) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(srcUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) > CROP_MAX_SIZE * sample) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(srcUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + srcUri);
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            try (OutputStream out = resolver.openOutputStream(destinationUri)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return side;
        }
    }

    /**
     * Draws PictureSelector's thumbnails and previews with Glide. Nothing is loaded for an
     * activity that is finishing or gone.
     */
    public static class GlideImageEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).load(url).into(imageView);
            }
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            if (isAlive(context)) {
                Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
            }
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
            }
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
            }
        }

        @Override
        public void pauseRequests(Context context) {
            if (isAlive(context)) {
                Glide.with(context).pauseRequests();
            }
        }

        @Override
        public void resumeRequests(Context context) {
            if (isAlive(context)) {
                Glide.with(context).resumeRequests();
            }
        }

        public static boolean isAlive(Context context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            return context != null;
        }
    }
}
