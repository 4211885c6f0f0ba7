package com.dalbemex.tyhealthapp.util;

import android.graphics.Bitmap;

import com.dalbemex.tyhealthapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display presets for universal-image-loader.
 */
public class ImageLoaderOptions {

    /** Pictures: cached in memory and on disk, nothing shown while loading. */
    public static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** Portraits: like {@link #options}, with the default portrait while loading or on failure. */
    public static final DisplayImageOptions options_man = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_man)
            .showImageForEmptyUri(R.mipmap.default_man)
            .showImageOnFail(R.mipmap.default_man)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The image-loader address of a local file, e.g. "/sdcard/a.png" gives "file:///sdcard/a.png".
     */
    public static String wrapFile(String path) {
        return "file://" + path;
    }
}
