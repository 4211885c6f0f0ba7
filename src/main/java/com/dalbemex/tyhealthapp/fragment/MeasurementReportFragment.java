/*
 * Shows a party's measurement report as a web page in a WebView, with a progress bar laid over it
 * while the page loads. findView sets up the WebView settings and the progress handling;
 * underCreate then builds the report URL from the API domain, the "partyId" argument and the
 * stored user's session token and loads it.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.CWGlobal;

/**
 * 测量报告
 *
 */
public class MeasurementReportFragment extends BaseFragment {

    private WebView webView;
    /**
     * 进度条
     */
    private ProgressBar progressBar;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.activity_measure_report, container, false);
    }

    @Override
    public void findView() {
        webView = (WebView) rootView.findViewById(R.id.webView_measure);

        // Inflating with webView as root attaches the progress layout as a child of the WebView
        // and returns that root, from which the bar is then found.
        View viewWebProgress = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview_progress, webView);
        progressBar = (ProgressBar) viewWebProgress.findViewById(R.id.progressBar);
        progressBar.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.web_progress_bar_states));


        // JavaScript is on for the report page, pinch zoom is allowed, and wide viewport with
        // overview mode opens the page zoomed out to fit the width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; below that it reappears if hidden and shows the current
                // percent, so a later page load shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    //不显示在开始
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {

        Bundle bundle = getArguments();
        // A missing arguments Bundle or stored user throws before anything loads.
        String partyId = bundle.getString("partyId");
        String session = CWGlobal.instance().getUser().TOKEN;
        String urlStr = HttpInterfaceRequest.getApiDomain() + "/health/measure/report/pageOfDate?partyId=" + partyId + "&sessionID=" + session;

        webView.loadUrl(urlStr);

    }

}
