/*
 * Loads and stores bitmaps, and shows remote images through Universal Image Loader while tracking
 * a disk copy in TableImageCache rows keyed by URL. displayImage and displayImageWithGender show a
 * placeholder when the URL is empty. Otherwise they look up the URL's row, show the saved local
 * file if it still exists, and else call LoadSaveImage. LoadSaveImage downloads and displays the
 * image. A background thread then writes it as a PNG under external storage and records the path
 * in the row, using the row's downing flag to skip a save while one is marked in progress.
 */
package com.dalbemex.tyhealthapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalbemex.base.table.TableImageCache;
import com.dalbemex.tyhealthapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class BitmapUtil {

    //读取本地图片资源
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened and also when BitmapFactory cannot decode
        // its contents. The stream is closed in finally in either case.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 以PNG格式保存图片到指定路径
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        final String filePath = fileName;
        File file = new File(filePath);
        // Any existing file at the path is deleted before writing.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output. Failures to
            // open or write are only printed, so no exception reaches the caller.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the URL in imageCache's imgKey in imageView with the given options. On success it
     * saves a copy to disk so that later calls can load the image locally.
     */
    public static void LoadSaveImage(final TableImageCache imageCache, final ImageView imageView, final DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(imageCache.getImgKey(), imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Clears the downing flag on failure so that a later attempt is not skipped as
                // already in progress.
                imageCache.setDowning(false);
                imageCache.save();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                //子线程保存本地
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Compression and the file write run on this new thread rather than in the
                        // loader callback. A row already marked downing is left to the save in
                        // progress, and this run only logs.
                        if (imageCache.isDowning())
                            Log.i("ImageCache", imageCache.getImgKey() + "图片已经在下载中");
                        else {
                            // The flag is saved to the database before writing, so other lookups
                            // of the same row see a save in progress.
                            imageCache.setDowning(true);
                            imageCache.save();

                            // A random UUID names each file, so every save creates a new file such
                            // as QINBAN/IMAGE/<uuid>.png, and the row points to the latest one.
                            String filePath = Environment.getExternalStorageDirectory() + "/QINBAN/IMAGE/" + UUID.randomUUID().toString() + ".png";
                            File file = new File(filePath);
                            // Creates the QINBAN/IMAGE directories on first use. Without them,
                            // opening the FileOutputStream would fail.
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();

                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The path is recorded and the flag cleared so that displayImage can
                            // later read the file instead of downloading again.
                            imageCache.setLocalUrl(filePath);
                            imageCache.setDowning(false);
                            imageCache.save();
                            Log.i("ImageCache", imageCache.getImgKey() + "已存储图片到本地");
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * An empty or null url gets a placeholder chosen by type 0 to 7, and any other type leaves the
     * view unchanged. A non-empty url uses options_man for type 1 and the general options for
     * every other type, then goes through the local cache lookup below.
     */
    public static void displayImage(final String url, final ImageView imageView
            , final int type) {
        if (TextUtils.isEmpty(url)) {  //没有图片时按类型显示默认图
            if (type == 0) {
                imageView.setImageResource(R.mipmap.ic_loading);
            } else if (type == 1)
                imageView.setImageResource(R.mipmap.default_man);
            else if (type == 2) {
                imageView.setImageResource(R.mipmap.house_bg_two);
            }else if (type==3){
                imageView.setImageResource(R.drawable.xingshi_icon);
            }else if(type==4){
                imageView.setImageResource(R.mipmap.default_man_b);
            }else if(type==5){
                imageView.setImageResource(R.mipmap.default_woman);
            }else if(type==6){
                imageView.setImageResource(R.mipmap.music_normal_bg_icon);
            }else if(type==7){
                imageView.setImageResource(R.mipmap.family_tv_icon);
            }
        } else {
            final DisplayImageOptions options;

            if (type == 1) {//默认用户头像
                options = ImageLoaderOptions.options_man;
            } else {
                options = ImageLoaderOptions.options;
            }

            // findOnceByWhere returns one row per URL and deletes any duplicates. Example: the
            // first call for URL X finds no row, so it saves a new one and downloads. Once the
            // save thread has set localUrl, a later call for X loads that file from disk.
            TableImageCache imageCache = DbUtils.findOnceByWhere(TableImageCache.class, "imgKey = ?", url);
            if (imageCache == null) {
                //初始加载，加载到缓存
                imageCache = new TableImageCache();
                imageCache.setImgKey(url);
                imageCache.save();
                //通知下载这张图片
                LoadSaveImage(imageCache, imageView, options);
            } else {
                //如果存在就通过lable直接本地取这张图片
                if(TextUtils.isEmpty(imageCache.getLocalUrl())){
                    LoadSaveImage(imageCache, imageView, options);
                }
                else{
                    // The recorded file may have been removed from storage. In that case the image
                    // is downloaded and saved again under a new name.
                    File file = new File(imageCache.getLocalUrl());
                    if (file.exists()) {
                        ImageLoader.getInstance().displayImage(ImageLoaderOptions.wrapFile(imageCache.getLocalUrl()), imageView, options);
                    } else {
                        LoadSaveImage(imageCache, imageView, options);
                    }
                }

            }
        }
    }

    /**
     * 加载圖片 包含男女默認圖
     *
     * @param url       圖片url
     *
     * @param imageView 放置圖片的imageView
     *
     * @param type 默認頭像類型 0 男 1 女
     *
     * @param isVirtual 是否是虛擬用戶
     */
    public static void displayImageWithGender(final String url, final ImageView imageView, final int type, final boolean isVirtual) {


        // Only types 0 and 1 get a placeholder; for any other type an empty url leaves the view as
        // it was. A non-empty url always uses the general options and follows the same cache
        // lookup as displayImage.
        if (TextUtils.isEmpty(url)) {

            //头像为空，显示默认图片
            if (type == 0) {      //男性默认头像
                imageView.setImageResource(R.mipmap.default_man);
            } else if (type == 1) {     //女性默认头像
                imageView.setImageResource(R.mipmap.default_woman);
            }
        } else {
            final DisplayImageOptions options;

            options = ImageLoaderOptions.options;


            TableImageCache imageCache = DbUtils.findOnceByWhere(TableImageCache.class, "imgKey = ?", url);
            if (imageCache == null) {
                //初始加载，加载到缓存
                imageCache = new TableImageCache();
                imageCache.setImgKey(url);
                imageCache.save();
                //通知下载这张图片
                LoadSaveImage(imageCache, imageView, options);
            } else {
                //如果存在就通过lable直接本地取这张图片
                if (TextUtils.isEmpty(imageCache.getLocalUrl())) {
                    LoadSaveImage(imageCache, imageView, options);
                } else {
                    File file = new File(imageCache.getLocalUrl());
                    if (file.exists()) {
                        ImageLoader.getInstance().displayImage(ImageLoaderOptions.wrapFile(imageCache.getLocalUrl()), imageView, options);
                    } else {
                        LoadSaveImage(imageCache, imageView, options);
                    }
                }

            }
        }
    }


}
