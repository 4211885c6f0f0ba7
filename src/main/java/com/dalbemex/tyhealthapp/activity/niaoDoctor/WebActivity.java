/*
 * Hosts a WebView that loads a signed page URL and answers the page's file-upload requests with a
 * camera capture. initView builds the URL from CodeUtils values and the current time, blocks
 * network images until the first page finishes, and keeps link navigation inside this WebView.
 * Every file-chooser entry point stores its callback and starts the camera, writing to a
 * timestamped jpg under DCIM/niaojian. onActivityResult hands the resulting Uri, or null, to
 * whichever callback is pending and clears it.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbemex.tyhealthapp.R;

import java.io.File;

public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
    }

    private void initView() {
        // The time in seconds goes into the URL as atime and is also passed to getSign, so both
        // use the same value.
        long atime = System.currentTimeMillis() / 1000;
        String url = CodeUtils.web_url + "appkey=" + CodeUtils.appKey + "&userbind=sampleuser01&atime=" + atime + "&sign=" + CodeUtils
                .getSign(atime) + "&type=1";
        webView = (WebView) findViewById(R.id.webView);
        final WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        settings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        // Text renders first; onPageFinished below lifts this block.
        settings.setBlockNetworkImage(true);//把图片加载放在最后来加载渲染
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                settings.setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(webChromeClient);

    }

    /**
     * Pending callback for the single-Uri chooser overloads; mFilePathCallback below is the Uri[]
     * form used by onShowFileChooser.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Overwritten by each createCameraIntent call and read back in onActivityResult when the
     * camera returns no data Uri.
     */
    private String mCameraFilePath = null;
    private WebChromeClient webChromeClient = new WebChromeClient(){
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (uploadMsg != null) {
                mUploadMessage = uploadMsg;
                Intent captureIntent = createCameraIntent();
                WebActivity.this.startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE);
            }
        }

        // acceptType and capture are ignored in these overloads; each of them opens the camera.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (uploadMsg != null) {
                mUploadMessage = uploadMsg;
                Intent captureIntent = createCameraIntent();
                WebActivity.this.startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (uploadMsg != null) {
                mUploadMessage = uploadMsg;
                Intent captureIntent = createCameraIntent();
                WebActivity.this.startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this activity must call filePathCallback itself, which
            // onActivityResult does.
            mFilePathCallback = filePathCallback;
            WebActivity.this.startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
            return true;
        }

        private Intent createCameraIntent() {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "niaojian");

            cameraDataDir.mkdirs();
            // For example, a capture at 1500000000000 ms targets DCIM/niaojian/1500000000000.jpg.
            mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
            return cameraIntent;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mFilePathCallback) {
                return;
            }
            // A cancel or non-OK result gives null, and a returned data Uri is used as is. The
            // saved file is used only for an OK result with no data Uri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // Broadcast to the media scanner that we have a new photo
                    // so it will be added into the gallery for the user.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                // Clearing the callback after delivery lets the next chooser request store a fresh
                // one.
                mUploadMessage = null;
            }
            if (mFilePathCallback != null) {
                // The array form wraps the single Uri, and null reports that nothing was picked.
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
