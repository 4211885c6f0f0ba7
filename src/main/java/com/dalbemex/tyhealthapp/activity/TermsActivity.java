/*
 * Shows a web page titled by the "title" extra, whose address is the API domain followed by the
 * "url" extra. setListener loads that address, then installs a client that keeps followed links
 * inside this WebView and shows the wait dialog while each page loads.
 */
package com.dalbemex.tyhealthapp.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * TermsActivity
 * 服务条款
 */
public class TermsActivity extends BaseActivity {

    @ViewInject(id = R.id.wvWeb)
    WebView webView;

    @Override
    public int setLayout() {
        return R.layout.activity_terms;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        setAppTitle(getIntent().getStringExtra("title"));
        String url = HttpInterfaceRequest.getApiDomain()+getIntent().getStringExtra("url");
        if(!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        webViewUse();
    }

    private void webViewUse() {
        //定义对象
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        //设置webview辅助对象
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link in the same view and returning true keeps navigation here instead
            // of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with onPageFinished: each page start shows the dialog and each finish
                // closes it.
                showWaitDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                cancelWaitDialog();
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
    }
}
