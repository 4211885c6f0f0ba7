package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves downloaded images to external storage under qinban/download: pictures the user keeps
 * (shown in the gallery) and the splash advertisement.
 */
public class DownLoadUtil {

    private static DownLoadUtil instance;

    private DownLoadUtil() {
    }

    public static synchronized DownLoadUtil getInstance() {
        if (instance == null) {
            instance = new DownLoadUtil();
        }
        return instance;
    }

    /** qinban/download on external storage, made when missing. */
    private File downloadDir() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "qinban/download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private void write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image to save to " + file);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Saves the picture loaded from url as a JPEG named after the url's MD5 (the same url is
     * saved once), and has the media scanner add it to the gallery.
     */
    public void saveBitmap(Context context, String url, Bitmap bitmap) throws IOException {
        File file = new File(downloadDir(), MD5Util.getMD5String(url) + ".jpg");
        write(bitmap, file, Bitmap.CompressFormat.JPEG);
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
    }

    /**
     * Saves the splash advertisement as qinban/download/AD_Image1.png, the file NewSplashActivity
     * shows on the next start.
     */
    public void saveAdvertisementBitmap(Bitmap bitmap) throws IOException {
        write(bitmap, new File(downloadDir(), "AD_Image1.png"), Bitmap.CompressFormat.PNG);
    }
}
