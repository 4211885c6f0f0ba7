/*
 * Shows one person's measurement report in a WebView that points at a server page. findView sets
 * up scripting, zoom and a fit-to-width layout, and underCreate then builds the page URL from the
 * API domain, the "partyId" extra and the logged-in user's token.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.CWGlobal;

public class MeasureReportActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int setLayout() {
        return R.layout.activity_measure_report;
    }

    @Override
    public void findView() {
        webView = (WebView) findViewById(R.id.webView_measure);
        // The report page is loaded with JavaScript allowed.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小按钮
        // Wide viewport together with overview mode makes the page start zoomed out to the screen
        // width.
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.measure_report));
        String partyId = getIntent().getStringExtra("partyId");
        String token = CWGlobal.instance().getUser().TOKEN;
        // For partyId "P1" and token "T" this gives the domain followed by
        // "/health/measure/report/pageOfDate?partyId=P1&sessionID=T"; a missing extra is
        // concatenated as the text "null".
        String url = HttpInterfaceRequest.getApiDomain() + "/health/measure/report/pageOfDate?partyId=" +
                partyId + "&sessionID=" + token;
        webView.loadUrl(url);
    }
}
