package com.dalbemex.tyhealthapp.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures no bigger than needed and packs them small enough to upload.
 */
public class BitmapUtils {

    /** An upload is made at most this big (bytes) by lowering the JPEG quality. */
    public static final int MAX_UPLOAD_BYTES = 200 * 1024;
    private static final int MIN_QUALITY = 30;
    /** Pictures opened for cropping are kept within this many pixels a side. */
    private static final int CROP_MAX_SIDE = 1280;

    /**
     * The picture at path, scaled down to fit within width x height either way round (a
     * landscape photo fits 800 x 480 when 480 x 800 is asked) and never up; filter smooths the
     * last scaling step. Null when the file is no picture.
     */
    public static Bitmap sample(String path, int width, int height, boolean filter) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longBound = Math.max(width, height);
        int shortBound = Math.min(width, height);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, longBound, shortBound);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return fit(bitmap, longBound, shortBound, filter);
    }

    /**
     * The picture as JPEG, at the best quality that stays within {@link #MAX_UPLOAD_BYTES} (not
     * below quality 30). An empty array for no picture.
     */
    public static byte[] compressImage(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_UPLOAD_BYTES && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** The picture file at path, as it is. */
    public static Bitmap getLocalBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** A small frame of the video file at path, or null when none can be taken. */
    public static Bitmap getThumbnail(String videoPath) {
        return videoPath == null ? null
                : ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * The picture behind uri (a file or a provider's content), within 1280 pixels a side.
     */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("no picture at " + uri);
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, CROP_MAX_SIDE, CROP_MAX_SIDE);
        options.inJustDecodeBounds = false;
        input = activity.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (bitmap == null) {
                throw new IOException("no picture at " + uri);
            }
            return bitmap;
        } finally {
            input.close();
        }
    }

    /** The largest power of two that keeps the decoded picture at least as big as the bounds. */
    private static int sampleSize(int w, int h, int longBound, int shortBound) {
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        int size = 1;
        while (longSide / (size * 2) >= longBound && shortSide / (size * 2) >= shortBound) {
            size *= 2;
        }
        return size;
    }

    private static Bitmap fit(Bitmap bitmap, int longBound, int shortBound, boolean filter) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        float scale = Math.min((float) longBound / longSide, (float) shortBound / shortSide);
        if (scale >= 1f) {
            return bitmap;
        }
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, filter);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
