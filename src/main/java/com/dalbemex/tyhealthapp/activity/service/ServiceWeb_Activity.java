/*
 * Shows a web page full screen: underCreate reads a title and a URL from the launching intent,
 * puts the title in the app bar and loads the URL into a WebView with JavaScript turned on.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;

public class ServiceWeb_Activity extends BaseActivity {

    private String title;
    private String weburl;
    private WebView webview;
    @Override
    public int setLayout() {
        // Full-screen mode is applied here, before the layout id is handed back to BaseActivity.
        MyUtils.fullScreen(this);
        return R.layout.activity_serviceweb;
    }

    @Override
    public void findView() {
        webview= (WebView) findViewById(R.id.serviceweb_WebView);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // When the intent lacks either extra, getStringExtra gives null for it, and that null is
        // what reaches setAppTitle or loadUrl.
        if (getIntent()!=null) {
            title=getIntent().getStringExtra("title");
            weburl = getIntent().getStringExtra("weburl");
            setAppTitle(title);
            webview.setWebChromeClient(new WebChromeClient());
            // With a WebViewClient set, links tapped in the page load inside this WebView rather
            // than being handed to another app.
            webview.setWebViewClient(new WebViewClient());
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(weburl);
        }
    }
}
