/*
 * Runs a portrait camera screen that opens the back camera, previews it on a SurfaceView under an
 * overlay view, and turns one shot into a cropped image that is then uploaded. initCamera
 * configures the camera and sets isFullscreen, which cropImage later reads to choose its crop
 * rectangle, so the camera must be set up before a picture is cropped. Capturing goes through
 * myjpegCalback, which scales the JPEG to screen size and stores the cropped result in bm. The
 * submit button writes bm to a file and uploads its bytes. onSuccess then sends the upload key
 * with partyId in a second request, and hands that response to TestResultActivity.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.camerademo.CameraHelper;
import com.dalbemex.tyhealthapp.util.multi_image_selector.utils.ScreenUtils;
import com.dalbemex.tyhealthapp.view.CameraTopRectView;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen portrait capture screen for the back camera (where there is none, the still image
 * of CameraHelper stands in for the photo). The flow is: take a photo, crop it to
 * the region under the overlay, save it, upload it, then request the result for partyId and open
 * TestResultActivity with it.
 */
public class RectCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, ResponseListener {
    private SurfaceView mySurfaceView = null;
    private SurfaceHolder mySurfaceHolder = null;
    private CameraTopRectView topView = null;
    private TextView cancelTxt;
    private TextView takeTxt;
    /**
     * Null until initCamera finds and opens a back camera, and set back to null after release; the
     * click and failure handlers call initCamera again whenever it is null before restarting the
     * preview.
     */
    private Camera myCamera = null;
    /**
     * Set true at each preview start and false when a JPEG arrives.
     */
    private boolean isPreviewing = false;
    private File file;
    private Uri uri;
    DisplayMetrics dm = new DisplayMetrics();
    private Camera.Parameters myParameters;
    /**
     * A new Matrix is the identity, so passing it to Bitmap.createBitmap copies the cropped pixels
     * without scaling or rotating them.
     */
    Matrix matrix = new Matrix();
    /**
     * Set by initCamera from the chosen picture size and read only by cropImage to pick between
     * its two crop rectangles.
     */
    private boolean isFullscreen = false;
    /**
     * Name of the subfolder created under the public Pictures directory for saved captures.
     */
    private static final String IMG_PATH = "SHZQ";
    /**
     * Holds the latest cropped capture and stays null until a picture has been taken; the submit
     * button saves and uploads it, and a retake replaces it only when the next JPEG arrives.
     */
    private Bitmap bm;
    /**
     * Key returned by the image upload, sent with partyId in the second request.
     */
    private String newImg;
    private String partyId;
    private TextView txt_take_one;
    /**
     * The two rows swap visibility: the single capture button shows while previewing, and the
     * retake and submit row shows after a shot.
     */
    private LinearLayout txt_take_oneLinearLayout;
    private LinearLayout txt_take_twoLinearLayout;

    /**
     * Top edge of the overlay rectangle in window coordinates, filled in by the delayed task in
     * underCreate.
     */
    int myheiht = 0;

    public int getActivitymyheiht() {
        return activitymyheiht;
    }

    public void setActivitymyheiht(int activitymyheiht) {
        this.activitymyheiht = activitymyheiht;
    }

    int activitymyheiht = 0;


    public int getMyheiht() {
        return myheiht;
    }

    public void setMyheiht(int myheiht) {
        this.myheiht = myheiht;
    }

    /**
     * requestWindowFeature only takes effect before a content view is set, so the no-title and
     * fullscreen window flags are applied here, together with returning the layout id.
     */
    @Override
    public int setLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = this.getWindow();
        myWindow.setFlags(flag, flag);
        return R.layout.activity_my_camera;
    }

    @Override
    public void findView() {


    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // May be null when the caller passes no extra; it is forwarded unchanged to the result
        // request and to TestResultActivity.
        partyId = getIntent().getStringExtra("partyId");
        mySurfaceView = (SurfaceView) this.findViewById(R.id.sv_camera);
        // Keeping the surface out of the top Z order lets the overlay view draw above the camera
        // preview.
        mySurfaceView.setZOrderOnTop(false);
        mySurfaceHolder = mySurfaceView.getHolder();
        mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mySurfaceHolder.addCallback(this);
        // Push-buffer type is needed for camera preview only on very old Android versions and is
        // ignored on newer ones.
        mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        topView = (CameraTopRectView) this.findViewById(R.id.top_view);
        takeTxt = (TextView) this.findViewById(R.id.txt_take);

        cancelTxt = (TextView) this.findViewById(R.id.txt_cancel);

        txt_take_one = (TextView) this.findViewById(R.id.txt_take_one);
        txt_take_oneLinearLayout = (LinearLayout) this.findViewById(R.id.txt_take_oneLinearLayout);
        txt_take_twoLinearLayout = (LinearLayout) this.findViewById(R.id.txt_take_twoLinearLayout);
        txt_take_one.setOnClickListener(this);

        takeTxt.setClickable(false);
        cancelTxt.setClickable(false);
        takeTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        topView.draw(new Canvas());
        // Opening the camera here means onResume sees a non-null camera on first start and does
        // not open it a second time.
        initCamera();
        // Delayed by 300 ms so the overlay has been laid out. getFocusedRect yields the view's own
        // bounds, and offsetDescendantRectToMyCoords shifts them into decor-view coordinates, so
        // mRect.top becomes the overlay's distance from the window top.
        topView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup vg = (ViewGroup) RectCameraActivity.this.getWindow().getDecorView();
                Rect mRect = new Rect();
                topView.getFocusedRect(mRect);

                vg.offsetDescendantRectToMyCoords(topView, mRect);
                Log.e("saasss", "left = " + Resolution.getInstance().px2dp(mRect.top));
                setMyheiht(mRect.top);
            }
        }, 300);


    }


    /**
     * Prefers continuous-picture focus, then auto focus; null means neither is supported and
     * initCamera leaves the focus mode as it is. Needs myParameters to be loaded first.
     */
    private String getCameraFocusable() {
        List<String> focusModes = myParameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        }
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceDestroyed releases the camera when the screen goes away, so it is reopened here;
        // the preview itself restarts once surfaceCreated runs for the recreated surface.
        if (myCamera == null) {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera only if surfaceDestroyed has not already done so; nulling the field
        // prevents a second release.
        if (myCamera != null) {
            myCamera.release();
            myCamera = null;
        }


    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {


        // start camera preview
        try {

            // The preview can only start once a surface exists; at that point the capture and
            // submit buttons are made clickable, and without an open camera nothing happens.
            if (myCamera != null) {
                myCamera.setPreviewDisplay(mySurfaceHolder);
                myCamera.startPreview();
                isPreviewing = true;
                takeTxt.setClickable(true);
                cancelTxt.setClickable(true);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field after release makes onResume and the button handlers open a fresh
        // camera instead of touching the released one.
        if (myCamera != null) {
            // if preview going stop it before close camera
            myCamera.stopPreview();
            // close the camera
            myCamera.release();
            myCamera = null;
        }

    }

    /**
     * 截图
     *
     * @param sizeBitmap
     */
    private void cropImage(Bitmap sizeBitmap) {
        // Expects sizeBitmap already scaled to screen pixels, so the overlay's view coordinates
        // index directly into it. The full-screen branch starts 20 dp right of the overlay's left
        // edge and 180 dp from the top, and shortens the width by 20 dp; the other branch uses a
        // fixed 540 px top and the full bitmap width. Bitmap.createBitmap throws
        // IllegalArgumentException when x plus width or y plus height runs past the source, so
        // these offsets have to fit the screen size.
        if (true == isFullscreen) {

            int rectLeft = topView.getRectLeft();

            bm = Bitmap.createBitmap(sizeBitmap, rectLeft + Resolution.getInstance().dp2px(20), Resolution.getInstance().dp2px(180),
                    sizeBitmap.getWidth() - Resolution.getInstance().dp2px(20), topView.getRectBottom(), matrix, true);
        } else {
            bm = Bitmap.createBitmap(sizeBitmap, topView.getRectLeft(), 540,
                    sizeBitmap.getWidth(), topView.getRectBottom(), matrix, true);
        }


    }

    /**
     * Opens the camera if needed, then applies JPEG format at full quality, a picture size from
     * getPictureSize, a 90 degree output rotation and the best focus mode in a single
     * setParameters call; without a camera it only shows a toast.
     */
    public void initCamera() {
        if (myCamera == null) {
            myCamera = getCameraInstance();
        }
        if (myCamera != null) {


            // Screen metrics are read here because isFullscreen compares the chosen picture height
            // against dm.heightPixels.
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            myParameters = myCamera.getParameters(); // 获取各项参数
            myParameters.setPictureFormat(PixelFormat.JPEG); // 设置图片格式
            myParameters
                    .setJpegQuality(100); // 设置照片质量
            myParameters.setJpegThumbnailQuality(100);

            // An empty list would make getPictureSize return 0 and the get call that follows throw
            // IndexOutOfBoundsException.
            List<Camera.Size> supportedPictureSizes = myParameters.getSupportedPictureSizes();

            //获取最佳分辨率
            Camera.Size findChoosePictSize = supportedPictureSizes.get(getPictureSize(supportedPictureSizes));

            // The rotation parameter affects only the saved JPEG, which the camera either rotates
            // or tags with an orientation, while setDisplayOrientation turns only the preview; a
            // portrait capture needs both.
            myParameters.set("rotation", 90);  //设置照片旋转角度

            if (getCameraFocusable() != null)
                myParameters.setFocusMode(getCameraFocusable());

            // Exact equality only: a size with height 1920 on a display whose heightPixels is 1920
            // selects the full-screen crop, while 1080 against 1920 does not.
            if (findChoosePictSize.height == dm.heightPixels) {
                isFullscreen = true;
            } else {

                isFullscreen = false;
            }


            myParameters.setPictureSize(findChoosePictSize.width, findChoosePictSize.height);

            myCamera.setDisplayOrientation(90);         //设置相机预览方向
            myCamera.setParameters(myParameters); // 将各项参数应用到相机中


        } else {
            // With no open camera, the capture button passes CameraHelper.stillBytes() straight to
            // the JPEG callback.
            Toast.makeText(this, "相机错误！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取最佳照相分辨率
     *
     * @param supportedPictureSizes
     * @return 宽度与屏幕宽度相同的尺寸下标，没有则取中间一项
     */
    private int getPictureSize(List<Camera.Size> supportedPictureSizes) {
        // Returns the index of the first size whose width equals the screen width exactly, since
        // the abs-of-difference test is just an equality check. Example: screen width 1080 with
        // widths 4000, 1920, 1080 gives index 2; five sizes with no match give 5 / 2 = 2, the
        // middle entry in the device's own ordering.
        int flag = -1;
        for (int i = 0; i < supportedPictureSizes.size(); i++) {
            if (Math.abs(ScreenUtils.getScreenSize(this).x - supportedPictureSizes.get(i).width) == 0) {
                flag = i;
                break;
            }
        }
        if (flag == -1) {
            flag = supportedPictureSizes.size() / 2;
        }
        return flag;
    }

    /**
     * The shutter and raw callbacks do nothing; only myjpegCalback handles the captured data.
     */
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };


    /**
     * Runs after takePicture, which leaves the preview stopped, so the buttons switch to submit
     * and retake. The JPEG is stretched to the exact screen width and height, so cropImage can use
     * the overlay's screen coordinates even when this changes the aspect ratio.
     */
    Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // With null data nothing changes, and bm keeps whatever crop it held before.
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                isPreviewing = false;

                cancelTxt.setText("提交报告");
                cancelTxt.setBackground(getResources().getDrawable(R.drawable.order_receiving_btn_bg));
                takeTxt.setText(getString(R.string.repeat_takephoto));
                takeTxt.setBackground(getResources().getDrawable(R.drawable.confirm_white_btn));

                //将原始图像按照屏幕大小进行缩放
                Bitmap sizeBitmap = Bitmap.createScaledBitmap(bitmap, ScreenUtils.getScreenSize(RectCameraActivity.this).x, ScreenUtils.getScreenSize(RectCameraActivity.this).y, true);
                cropImage(sizeBitmap);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                // takePicture is only valid while the preview runs. With no open camera, the still
                // bytes go straight into the JPEG callback, whose camera argument is then null.
                case R.id.txt_take_one:
                    txt_take_oneLinearLayout.setVisibility(View.GONE);
                    txt_take_twoLinearLayout.setVisibility(View.VISIBLE);
                    if (myCamera != null) myCamera.takePicture(myShutterCallback, myRawCallback, myjpegCalback);
                    else myjpegCalback.onPictureTaken(CameraHelper.stillBytes(), null);
                    break;
                case R.id.txt_take:
                    // isFastClick filters rapid repeat taps. Retaking only restarts the preview
                    // that takePicture stopped; bm still holds the previous crop until a new
                    // picture arrives.
                    if (!MyUtils.getInstance().isFastClick()) {
                        txt_take_twoLinearLayout.setVisibility(View.GONE);
                        txt_take_oneLinearLayout.setVisibility(View.VISIBLE);
                        if (myCamera == null) {
                            initCamera();
                        }
                        if (myCamera != null) try {
                            myCamera.setPreviewDisplay(mySurfaceHolder);
                            myCamera.startPreview();
                            isPreviewing = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.txt_cancel:
                    // Submit restarts the preview first, then saves bm as PNG into a new file and
                    // uploads the bitmap bytes. If storage is unavailable or no photo was taken,
                    // file or bm is null and nothing is saved or sent.
                    if (!MyUtils.getInstance().isFastClick()) {
                        txt_take_twoLinearLayout.setVisibility(View.GONE);
                        txt_take_oneLinearLayout.setVisibility(View.VISIBLE);

                        if (myCamera == null) {
                            initCamera();
                        }
                        if (myCamera != null) try {
                            myCamera.setPreviewDisplay(mySurfaceHolder);
                            myCamera.startPreview();
                            isPreviewing = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file = getOutputMediaFile();
                        this.file = file;
                        uri = file == null ? null : Uri.fromFile(file);
                        if (file != null && bm != null) {
                            // Write errors are only logged. The upload uses bytes taken from bm,
                            // not from the file, so it goes ahead even when saving failed.
                            try {
                                FileOutputStream fout = new FileOutputStream(file);
                                BufferedOutputStream bos = new BufferedOutputStream(fout);
                                try {
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    bos.flush();
                                } finally {
                                    // Closing in finally releases the file even when compress or
                                    // flush throws.
                                    bos.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Resources mResources = getResources();
                            byte[] imgBytes = MyUtils.getInstance().bitmap2Bytes(bm);
                            // When offline, the method returns after the toast: the file is
                            // already written, no request is sent and no wait dialog appears.
                            if (!NetworkUtils.isConnected(this)) {
                                ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                                return;
                            }
                            // The reply is matched by req_code_upload_img in onSuccess and
                            // onFailure.
                            HttpRequest.uploadImage(imgBytes, R.id.req_code_upload_img, RectCameraActivity.this, 1);

                            showWaitDialog();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Camera.open throws a RuntimeException when the camera is busy or unavailable; that is logged
     * and null is returned, as it is when getCameraId finds no back camera.
     */
    public Camera getCameraInstance() {
        Camera c = null;
        try {
            if (getCameraId() >= 0) {
                c = Camera.open(getCameraId());
            } else {
                c = null;
            }
        } catch (Exception e) {
            Log.e("getCameraInstance", e.toString());
        }
        return c;
    }

    /**
     * Returns -1 when the device reports no camera feature. Otherwise the loop keeps the last
     * back-facing index: cameras ordered back, front give 0, and none facing back gives -1.
     */
    private int getCameraId() {
        int cameraId = -1;
        boolean bHasFrontCamera = checkCameraHardware(RectCameraActivity.this);
        if (!bHasFrontCamera) {
            return cameraId;
        }
        int cNum = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
            }
        }
        return cameraId;
    }

    /**
     * FEATURE_CAMERA describes a camera facing away from the screen, so a device with only a front
     * camera reports false here.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }


    /**
     * Returns null when external storage is not mounted or the folder cannot be created. The name
     * carries the time to the second with pattern yyyyMMdd_HHmmss, so two saves within one second
     * get the same path and the second overwrites the first.
     */
    private File getOutputMediaFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), IMG_PATH);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File mediaFile;
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

            return mediaFile;
        } else {
            Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    @Override
    public void onSuccess(int reqeustId, String obj) {
        // Two-step chain: the first reply is parsed with fastjson for the stored file key, which
        // is sent with partyId in a second request; that second reply string goes unparsed to
        // TestResultActivity as the data extra.
        switch (reqeustId) {
            case R.id.req_code_upload_img:
                PostFileResponse response = JSON.parseObject(obj, PostFileResponse.class);
                newImg = response.getKey();
                // Only logs the full download address, built from the user's upload token prefix
                // and the key.
                LogUtils.d("RectCameraActivity url", CWGlobal.instance().getUser().getUploadFileToken().getDownloadUrlPrefix() + newImg);
                HttpRequest.uploadImgAndGetResult(newImg, partyId, R.id.req_code_upload_ImgAndGetResult, this, this);
                break;
            case R.id.req_code_upload_ImgAndGetResult:
                cancelWaitDialog();
                Intent intent = new Intent(RectCameraActivity.this, TestResultActivity.class);
                intent.putExtra("data", obj);
                intent.putExtra("partyId", partyId);
                startActivity(intent);
                // finish() runs before the event is posted, so subscribers get code
                // updateRecentMeasure after this screen has closed.
                finish();

                EventMsg event = new EventMsg();
                event.setMsgCode(EventBusCode.updateRecentMeasure);
                EventBus.getDefault().post(event);

                break;
        }
    }

    @Override
    public void onFailure(int reqeustId, String eror) {
        // A failed upload only dismisses the dialog and shows a toast. A failed result request
        // restarts the preview and relabels the retake button so another photo can be taken.
        switch (reqeustId) {
            case R.id.req_code_upload_img:
                ToastUtils.getInstance().showToast(getString(R.string.upload_failed));
                cancelWaitDialog();
                break;
            case R.id.req_code_upload_ImgAndGetResult:
                cancelWaitDialog();
                if (myCamera == null) {
                    initCamera();
                }
                if (myCamera != null) try {
                    myCamera.setPreviewDisplay(mySurfaceHolder);
                    myCamera.startPreview();
                    isPreviewing = true;
                    takeTxt.setText(getString(R.string.repeat_takephoto));
                    takeTxt.setBackground(getResources().getDrawable(R.drawable.confirm_white_btn));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
