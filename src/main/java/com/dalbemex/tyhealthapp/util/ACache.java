package com.dalbemex.tyhealthapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A small key/value cache of texts, one file a key in the app's cache folder, each with the
 * time it runs out. Used to keep slow, rarely changing answers (the region list) between runs.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The cache of the app that context belongs to. */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * Keeps value under key for saveTime seconds; a later put under the same key replaces it.
     */
    public synchronized void put(String key, String value, int saveTime) {
        long until = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : Long.MAX_VALUE;
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write((until + "\n" + (value == null ? "" : value)).getBytes(UTF8));
        } catch (IOException e) {
            LogUtils.e("ACache", "cannot store " + key + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * The text kept under key, or null when there is none or its time has run out (then the
     * entry is removed).
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String stored;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            stored = new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
        int newline = stored.indexOf('\n');
        if (newline < 0) {
            file.delete();
            return null;
        }
        long until;
        try {
            until = Long.parseLong(stored.substring(0, newline));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        if (System.currentTimeMillis() > until) {
            file.delete();
            return null;
        }
        return stored.substring(newline + 1);
    }

    private File fileOf(String key) {
        return new File(dir, MD5Util.getMD5String(key));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
