/*
 * Shows a web page in a WebView, optionally as a news article with favorite, share and back-to-top
 * buttons. underCreate reads the intent: with a News extra it turns on those buttons and takes the
 * title from the news, otherwise it takes the title from the "title" extra. The favorite button
 * flips the icon and the News bean at once and sends an add or delete request with code 1 or 2.
 * onSuccess then posts an EventBus message carrying the list position and news id, and onFailure
 * uses the code to flip both back. A load error swaps the WebView for the no-data view.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.News;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.ShareWindow;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    @Override
    public int setLayout() {
        // The theme is set here because setTheme only affects views inflated after it is called.
        setTheme(R.style.AppThemeBaby);
        return R.layout.activity_web;
    }

    private LinearLayout lyTitleBar;
    @Override
    public void findView() {
        // Kept in a field because underCreate may repaint the title bar with the titlebgcolor
        // extra, replacing this default color.
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.c00c7e5));
    }

    @Override
    public void setListener() {
    }

    /**
     * The fields below are bound from the layout by the id given in each ViewInject annotation.
     */
    @ViewInject(id = R.id.webView)
    WebView webView;
    @ViewInject(id = R.id.noDataView)
    NoDataView lyNoData;
    @ViewInject(id = R.id.lyIcons)
    LinearLayout lyIcons;
    @ViewInject(id = R.id.lyKeep)
    LinearLayout lyKeep;
    @ViewInject(id = R.id.ivKepp)
    ImageView ivKeep;
    @ViewInject(id = R.id.lyShare)
    LinearLayout lyShare;
    @ViewInject(id = R.id.lyTop)
    LinearLayout lyTop;
    /**
     * Created on the first share click and reused afterwards, so it keeps the title, image and
     * address it was built with.
     */
    ShareWindow window;
    /**
     * Non-null only when the NEWS_BEAN extra was sent, and the click listeners that read it are
     * attached only in that case.
     */
    News news;
    /**
     * Index of the news in the list that opened this page, sent back in the success message; it
     * defaults to 0.
     */
    int position;

    private String title;

    private String webUrl;

    String imgUrl;

    private boolean noTrans;

    /**
     * Stays 0 when the extra is missing, and only values above zero replace the default title bar
     * color.
     */
    private int titlebgcolor = 0;

    @Override
    public void underCreate() {
        Intent intent = getIntent();
        news = (News) intent.getSerializableExtra("NEWS_BEAN");
        if (news != null) {
            position = intent.getIntExtra("POSITION", 0);
            imgUrl = news.getTitleImageUrl();
            title = news.getNewsTitle();
            lyIcons.setVisibility(View.VISIBLE);
            lyKeep.setOnClickListener(this);
            lyShare.setOnClickListener(this);
            lyTop.setOnClickListener(this);
            // The icon starts as the layout's default and switches to the kept icon only for news
            // that is already a favorite.
            if (news.isHasFavorite()) ivKeep.setImageResource(R.mipmap.already_keep);
        }else{
            title = intent.getStringExtra("title");
        }
        webUrl = intent.getStringExtra("url");
        // An empty or missing url extra falls back to a fixed default page.
        if (TextUtils.isEmpty(webUrl)) webUrl = "https://appapi.sample-host.example/apptv/guide/page";
        noTrans = intent.getBooleanExtra("noTrans", false);
        titlebgcolor = intent.getIntExtra("titlebgcolor", 0);
        setAppTitle(title);
        if (titlebgcolor > 0) {
            lyTitleBar.setBackgroundColor(titlebgcolor);
        }
        if (!TextUtils.isEmpty(webUrl)) {
            showWaitDialog();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // On Lollipop and later, http resources inside an https page are blocked; older
            // versions have no such setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // A transparent background lets the layout show behind the page. With "noTrans"
            // the WebView keeps its own background.
            if (!noTrans)
                webView.setBackgroundColor(Color.TRANSPARENT);
            if (!webUrl.contains("http"))
                webUrl = "http://" + webUrl;
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Loading the link here and returning true keeps navigation inside this
                    // WebView instead of handing the link to another app.
                    view.loadUrl(url);

                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // On a load error the page is hidden and the no-data view takes its place.
                    webView.setVisibility(View.GONE);
                    lyNoData.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Closes the wait dialog opened just before the load began.
                    cancelWaitDialog();
                }
            });
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyKeep:
                // When checkIsLogin returns false, neither the icon nor the bean changes and no
                // request is sent.
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    // The icon and bean flip before the request finishes. onFailure restores the
                    // icon and bean by code: 1 undoes an add, 2 undoes a delete.
                    if (news.isHasFavorite()) {
                        ivKeep.setImageResource(R.mipmap.keep_icon);
                        news.setHasFavorite(false);
                        HttpRequest.newsLikeDel(news.getNewsId(), 2, this, this);
                    } else {
                        ivKeep.setImageResource(R.mipmap.already_keep);
                        news.setHasFavorite(true);
                        HttpRequest.newsLikeAdd(news.getNewsId(), 1, this, this);
                    }
                }
                break;
            case R.id.lyShare:
                if (window == null)
                    window = new ShareWindow(this, findViewById(R.id.main), "我在亲伴看这个~", title, imgUrl, webUrl, news.getNewsId());
                window.show();
                break;
            case R.id.lyTop:
                // Moves the page back to its top-left corner.
                webView.scrollTo(0,0);
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Runs for either request code, so the message only says that the favorite state of this
        // news changed; receivers read the position and news id from the bundle.
        EventMsg msg = new EventMsg();
        // The "head_news" extra picks message code HeadNewsLike instead of NewsLike. This is posted
        // after an add or a delete succeeds.
        boolean isHead = getIntent().getBooleanExtra("head_news", false);
        if (isHead)
            msg.setMsgCode(EventBusCode.HeadNewsLike);
        else msg.setMsgCode(EventBusCode.NewsLike);
        Bundle b = new Bundle();
        b.putInt("POSITION", position);
        b.putString("NEWS_ID", news.getNewsId());
        msg.setBundle(b);
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Any code other than 1 or 2 leaves the icon and the bean as they are.
        switch (code) {
            case 1:
                ivKeep.setImageResource(R.mipmap.keep_icon);
                news.setHasFavorite(false);
                break;
            case 2:
                ivKeep.setImageResource(R.mipmap.already_keep);
                news.setHasFavorite(true);
                break;
        }
    }
}
