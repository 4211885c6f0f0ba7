/*
 * Lets the user position an image behind a fixed frame view, then saves the part of the screen
 * under that frame. underCreate loads the image named by the "imageUri" extra. It also posts a
 * runnable that stores the frame's window top, width and height in three int fields. Pressing
 * finish works on a background thread: it snapshots the whole RelativeLayout, cuts out the frame's
 * rows, saves the crop and inserts it into MediaStore. It then returns the crop's URI with result
 * code 3 and closes. The three fields stay 0 until the posted runnable has run.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.view.MyZoomImageView;

import java.io.IOException;

public class CropActivity extends BaseActivity implements View.OnClickListener {

    private MyZoomImageView cropaactivity_imageView;
    private TextView cropaactivity_finish;
    private View cropaactivity_Viewcenter;
    private RelativeLayout cropaactivity_RelativeLayout;
    /**
     * Frame geometry written on the UI thread by the posted runnable in underCreate and read on
     * the worker thread in onClick.
     */
    int Viewcenterwidth=0;
    int Viewcenterheight=0;
    int ViewcenterTop=0;

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_cropactivity;
    }

    @Override
    public void findView() {
        cropaactivity_RelativeLayout = findViewById(R.id.cropaactivity_RelativeLayout);
        cropaactivity_imageView = findViewById(R.id.cropaactivity_imageView);
        cropaactivity_finish = findViewById(R.id.cropaactivity_finish);
        cropaactivity_Viewcenter = findViewById(R.id.cropaactivity_Viewcenter);

    }

    @Override
    public void setListener() {
        cropaactivity_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropaactivity_finish:
                // The snapshot, crop and saves run off the UI thread. Showing and cancelling the
                // dialog are sent back to the UI thread with runOnUiThread.
                ThreadTool.getInstance().newSingleThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWaitDialog();
                            }
                        });

                        Log.e("wyl","" + ViewcenterTop);
                        Bitmap b = MyUtils.getBitmapFromView(cropaactivity_RelativeLayout);
                        Matrix matrix = new Matrix();
                        // Cuts a rectangle from the snapshot starting at x 0, with the frame's
                        // window top used directly as the starting row. Example: a 1080x1080 frame
                        // whose top is at 400 gives rows 400 to 1479 of the snapshot. The identity
                        // matrix means no scaling.
                        Bitmap bm = Bitmap.createBitmap(b, 0, ViewcenterTop, Viewcenterwidth, Viewcenterheight, matrix, true);
                        try {
                            // Saves a copy under the name "cropactivitybitmap". An IOException is
                            // only logged, and the URI result is still produced.
                            MyUtils.getInstance().saveMyBitmap(bm, "cropactivitybitmap");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent mIntent = new Intent();
                        // insertImage returns the new image's URI string, or null when the insert
                        // fails. On null no result is set, so the caller gets the default
                        // RESULT_CANCELED.
                        String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null);
                        if (insertedUri != null) {
                            mIntent.putExtra("cropactivitybitmap", Uri.parse(insertedUri).toString());
                            // Callers must check for result code 3, not RESULT_OK, to read the
                            // "cropactivitybitmap" extra.
                            setResult(3, mIntent);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cancelWaitDialog();
                            }
                        });
                        finish();
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void underCreate() {
        if (this.getIntent() != null) {
            Uri uri = Uri.parse(this.getIntent().getStringExtra("imageUri"));
            Bitmap bitmap = null;
            try {
                // If decoding throws, the image view stays empty but the frame is still measured
                // below.
                bitmap = BitmapUtils.getBitmapFormUri(this, uri);
                cropaactivity_imageView.setImageDrawable(new BitmapDrawable(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Posting waits until the frame has been laid out. Before that, its measured size and
        // window position are 0.
        cropaactivity_Viewcenter.post(new Runnable() {
            @Override
            public void run() {
                int[] position = new int[2];
                cropaactivity_Viewcenter.getLocationInWindow(position);
                ViewcenterTop = position[1];
                Viewcenterwidth = cropaactivity_Viewcenter.getMeasuredWidth();
                Viewcenterheight = cropaactivity_Viewcenter.getMeasuredHeight();
            }
        });
    }
}
