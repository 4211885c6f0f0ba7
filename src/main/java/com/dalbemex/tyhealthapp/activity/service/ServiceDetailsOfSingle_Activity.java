/*
 * Shows one service product's details: underCreate requests the product by the id passed in the
 * launching intent, and onSuccess fills the price, sales count, provider group, image carousel and
 * two web views from the parsed ServiceDetailsBean. The parsed content and the group's web URL are
 * kept in fields so that later clicks can open the reservation screen or the provider's web page,
 * and until the response arrives those clicks do nothing. Scrolling drives the header:
 * onWindowFocusChanged records the top layout's bottom edge, and onScroll fades the header
 * background and tab titles in proportion to scroll distance up to that edge.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.ServiceDetailsBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.NewServiceSinginAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.MyScrollView;
import com.dalbemex.tyhealthapp.view.RoundNavigationBlueIndicator;

import org.greenrobot.eventbus.Subscribe;

public class ServiceDetailsOfSingle_Activity extends BaseActivity implements ResponseListener,View.OnClickListener,MyScrollView.OnScrollListener {
    private RelativeLayout topLayout;
    private RelativeLayout DetailsOfSingle_baozhang;
    private WebView DetailsOfSingle_WebView;
    private WebView DetailsOfSingle_WebView_1;
    private AutoScrollViewPager vpDiet;
    private RoundNavigationBlueIndicator roundIndicatorDiet;
    private LinearLayout DetailsOfSingle_LinearLayout;
    private RelativeLayout bottomLayout;
    private NewServiceSinginAdapter dietAdVpAdapter;
    private TextView DetailsOfSingle_service;
    private TextView DetailsOfSingle_title;
    private MyScrollView mScrollView;
    private TextView title;
    private TextView DetailsOfSingle_yuan;
    private TextView service;
    private RelativeLayout share;
    private RelativeLayout shouchang;
    private RelativeLayout jigou;
    private ImageView back;
    private ImageView backtwo;
    private View topBg;
    private ViewPager advPager;
    private TextView yuyue;
    /**
     * Bottom edge of topLayout in pixels, recorded on window focus; it stays 0 until then, which
     * makes any positive scroll show the fully opaque header.
     */
    private int topLayoutBottom;
    private RelativeLayout rl_top;
    private String getServiceproductid;
    /**
     * Parsed detail content from the last successful response; it is null until then, and the
     * reservation click is ignored while it is null.
     */
    private ServiceDetailsBean.ContentBean sRb = null;
    /**
     * Forwarded to the reservation screen only when non-null.
     */
    private String haveservice =null;
    private RelativeLayout chuxiao;
    ImageView DetailsOfSingle_icon;
    TextView DetailsOfSingle_tvShopSalesNum;
    TextView DetailsOfSingle_tvShopFreightPrice;
    TextView DetailsOfSingle_tvInventoryCount;
    TextView DetailsOfSingle_tvShopPrice;
    TextView DetailsOfSingle_tvShopDesc;
    TextView DetailsOfSingle_serviceNumberTip;
    TextView DetailsOfSingle_shuangyuebaopei;
    TextView DetailsOfSingle_quanetuikuan;
    TextView DetailsOfSingle_service_again;
    /**
     * Detail page URL that both web views load.
     */
    String descriptionPageUrl;
    /**
     * Web address of the provider group; the group row click is ignored while it is null.
     */
    String WEBURL ;
    @Override
    public int setLayout() {
        // Switches to full screen before the layout resource is handed back to the base class.
        MyUtils.fullScreen(this);
        return R.layout.activity_details_of_single;
    }

    @Override
    public void findView() {
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        DetailsOfSingle_baozhang = (RelativeLayout) findViewById(R.id.DetailsOfSingle_baozhang);
        DetailsOfSingle_WebView = (WebView) findViewById(R.id.DetailsOfSingle_WebView);
        DetailsOfSingle_WebView_1 = (WebView) findViewById(R.id.DetailsOfSingle_WebView_1);
        roundIndicatorDiet = (RoundNavigationBlueIndicator) findViewById(R.id.DetailsOfSingle_ndicator);
        vpDiet = (AutoScrollViewPager) findViewById(R.id.DetailsOfSingle_advPager);
        DetailsOfSingle_icon = (ImageView) findViewById(R.id.DetailsOfSingle_icon);
        DetailsOfSingle_serviceNumberTip = (TextView) findViewById(R.id.DetailsOfSingle_serviceNumberTip);
        DetailsOfSingle_service_again = (TextView) findViewById(R.id.DetailsOfSingle_service_again);
        DetailsOfSingle_shuangyuebaopei = (TextView) findViewById(R.id.DetailsOfSingle_shuangyuebaopei);
        DetailsOfSingle_quanetuikuan = (TextView) findViewById(R.id.DetailsOfSingle_quanetuikuan);
        DetailsOfSingle_tvShopSalesNum = (TextView) findViewById(R.id.DetailsOfSingle_tvShopSalesNum);
        DetailsOfSingle_tvShopFreightPrice = (TextView) findViewById(R.id.DetailsOfSingle_tvShopFreightPrice);
        DetailsOfSingle_tvInventoryCount = (TextView) findViewById(R.id.DetailsOfSingle_tvInventoryCount);
        DetailsOfSingle_tvShopPrice = (TextView) findViewById(R.id.DetailsOfSingle_tvShopPrice);
        DetailsOfSingle_tvShopDesc = (TextView) findViewById(R.id.DetailsOfSingle_tvShopDesc);
        DetailsOfSingle_LinearLayout = (LinearLayout) findViewById(R.id.DetailsOfSingle_LinearLayout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        DetailsOfSingle_service = (TextView) findViewById(R.id.DetailsOfSingle_service);
        DetailsOfSingle_title = (TextView) findViewById(R.id.DetailsOfSingle_title);
        mScrollView = (MyScrollView) findViewById(R.id.DetailsOfSingle_mScrollView);
        // title and DetailsOfSingle_title are bound to the same view, as are service and
        // DetailsOfSingle_service, and vpDiet and advPager, so styling either name changes one
        // widget.
        title = (TextView) findViewById(R.id.DetailsOfSingle_title);
        DetailsOfSingle_yuan = (TextView) findViewById(R.id.DetailsOfSingle_yuan);
        service = (TextView) findViewById(R.id.DetailsOfSingle_service);
        topBg = findViewById(R.id.DetailsOfSingle_topBg);
        advPager = (ViewPager) findViewById(R.id.DetailsOfSingle_advPager);
        back = (ImageView) findViewById(R.id.DetailsOfSingle_iconBack);
        backtwo = (ImageView) findViewById(R.id.DetailsOfSingle_iconBack2);
        yuyue = (TextView) findViewById(R.id.DetailsOfSingle_yuyue);
        shouchang = (RelativeLayout) findViewById(R.id.DetailsOfSingle_collectLayout);
        share = (RelativeLayout) findViewById(R.id.DetailsOfSingle_shopCarLayout);
        chuxiao = (RelativeLayout) findViewById(R.id.DetailsOfSingle_saleLayout);
        jigou = (RelativeLayout) findViewById(R.id.DetailsOfSingle_serviceNumberLayout);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
    }

    @Override
    public void setListener() {
        // The title and service tabs act as a two-way toggle handled in onClick, and the scroll
        // view reports its position to onScroll.
        DetailsOfSingle_baozhang.setOnClickListener(this);
        DetailsOfSingle_title.setOnClickListener(this);
        DetailsOfSingle_service.setOnClickListener(this);
        chuxiao.setOnClickListener(this);
        jigou.setOnClickListener(this);
        share.setOnClickListener(this);
        shouchang.setOnClickListener(this);
        yuyue.setOnClickListener(this);
        back.setOnClickListener(this);
        backtwo.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.DetailsOfSingle_saleLayout:
                ToastUtils.getInstance().showToast("促销");
                break;
            case R.id.DetailsOfSingle_baozhang:
                startActivity(new Intent(ServiceDetailsOfSingle_Activity.this,ServiceGuarantee_Activity.class));
                break;
            case R.id.DetailsOfSingle_serviceNumberLayout:
                // WEBURL is only set by a successful detail response, so before that this click
                // does nothing.
                if (WEBURL!=null){
                Intent webIntent =new Intent(ServiceDetailsOfSingle_Activity.this,ServiceWeb_Activity.class);
                // The group name shown in the tip becomes the web page's title.
                webIntent.putExtra("title",DetailsOfSingle_serviceNumberTip.getText().toString());
                webIntent.putExtra("weburl",WEBURL);
                startActivity(webIntent);
                }
                break;
            case R.id.DetailsOfSingle_title:
                // Title tab selected: it grows to 18 and turns black, the service tab shrinks to
                // 16 and turns white, and the detail web view is shown.
                service.setTextSize(16);
                title.setTextSize(18);
               title.setTextColor(getResources().getColor(R.color.c000000));
                service.setTextColor(getResources().getColor(R.color.white));
                DetailsOfSingle_WebView.setVisibility(View.VISIBLE);
                break;
            case R.id.DetailsOfSingle_service:
                // Service tab selected: the styling mirrors the title case, and the detail web
                // view is hidden so the scrolling product view and bottom bar show.
                service.setTextColor(getResources().getColor(R.color.c000000));
                title.setTextColor(getResources().getColor(R.color.white));
                service.setTextSize(18);
                title.setTextSize(16);
                bottomLayout.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.VISIBLE);
                DetailsOfSingle_WebView.setVisibility(View.GONE);
                break;
            case R.id.DetailsOfSingle_iconBack:
            // Both back icons close the screen; onScroll keeps only one of them opaque at a time,
            // depending on scroll position.
            case R.id.DetailsOfSingle_iconBack2:
                finish();
                break;
            case R.id.DetailsOfSingle_yuyue:
                if (sRb!=null) {
                    Intent reservationIntent = new Intent(ServiceDetailsOfSingle_Activity.this, ServiceReservations_Activity.class);
                    reservationIntent.putExtra("sRb",sRb);
                    if (haveservice!=null){
                        reservationIntent.putExtra("haveservice",haveservice);
                    }
                    startActivity(reservationIntent);
                    // This screen finishes once the reservation screen starts, so going back from
                    // there does not return here.
                    finish();
                }
                break;
            case R.id.DetailsOfSingle_collectLayout:
                ToastUtils.getInstance().showToast("收藏");
                break;
            case R.id.DetailsOfSingle_shopCarLayout:
                ToastUtils.getInstance().showToast("分享");
                break;
            default:
                break;
        }
    }
    /**
     * Receives bus events once underCreate enables the bus; no message code is handled.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()){
        }
    }
    @Override
    public void underCreate() {
        setOpenEventBus(true);
        // The product id stays null when the intent has no such extra, and the request below is
        // still sent with it.
        if (null != this.getIntent() && this.getIntent().getStringExtra("getServiceproductid") != null) {
            getServiceproductid = this.getIntent().getStringExtra("getServiceproductid").toString();
        }
        // The resource id R.id.getServiceproductid serves as the request tag that onSuccess
        // switches on.
        HttpRequest.getServiceDetail(getServiceproductid,R.id.getServiceproductid,this, this);
    }

    @Override
    public void onSuccess(int tag, String result) {
        switch (tag){
            case R.id.getServiceproductid:
                ServiceDetailsBean serviceDetails = JSON.parseObject(result, ServiceDetailsBean.class);
                if (serviceDetails.getContent() != null ) {
                    // Storing the content enables the reservation click.
                    sRb = serviceDetails.getContent();
                    descriptionPageUrl = serviceDetails.getContent().getDetailUrlFull();
                    // Both web views get the same settings and clients and load the same detail
                    // URL; a plain WebViewClient keeps link navigation inside the view instead of
                    // handing it to an external browser.
                    DetailsOfSingle_WebView.getSettings().setJavaScriptEnabled(true);
                    DetailsOfSingle_WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    DetailsOfSingle_WebView.getSettings().setSupportMultipleWindows(true);
                    DetailsOfSingle_WebView.setWebViewClient(new WebViewClient());
                    DetailsOfSingle_WebView.setWebChromeClient(new WebChromeClient());
                    DetailsOfSingle_WebView.loadUrl(descriptionPageUrl);
                    DetailsOfSingle_WebView_1.getSettings().setJavaScriptEnabled(true);
                    DetailsOfSingle_WebView_1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    DetailsOfSingle_WebView_1.getSettings().setSupportMultipleWindows(true);
                    DetailsOfSingle_WebView_1.setWebViewClient(new WebViewClient());
                    DetailsOfSingle_WebView_1.setWebChromeClient(new WebChromeClient());
                    DetailsOfSingle_WebView_1.loadUrl(descriptionPageUrl);
                    DetailsOfSingle_tvShopDesc.setText(serviceDetails.getContent().getServiceName());
                    // Concatenating with an empty string turns the price into text whatever its
                    // numeric type.
                    DetailsOfSingle_tvShopPrice.setText(""+serviceDetails.getContent().getPrice());
                    DetailsOfSingle_yuan.setText(serviceDetails.getContent().getUnit());
                    // Setting WEBURL enables the provider group click.
                    WEBURL = serviceDetails.getContent().getGroupEntity().getTyWebUrl();
                    DetailsOfSingle_tvShopSalesNum.setText("已售"+serviceDetails.getContent().getSellCount());
                    DetailsOfSingle_serviceNumberTip.setText(serviceDetails.getContent().getGroupEntity().getGroupName());
                    // The logo path from the group entity is appended to the file domain returned
                    // by HttpInterfaceRequest.
                    BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://dl.images.example/") + serviceDetails.getContent().getGroupEntity().getLogoImageUrl(), DetailsOfSingle_icon, 0);
                    // A new adapter is attached on every successful response.
                    dietAdVpAdapter = new NewServiceSinginAdapter(ServiceDetailsOfSingle_Activity.this);
                    vpDiet.setAdapter(dietAdVpAdapter);
                // A null image list leaves the carousel empty and the indicator as it was.
                if (serviceDetails.getContent().getImageUrlList()!=null){
                    dietAdVpAdapter.refresh(serviceDetails.getContent().getImageUrlList());
                    // With two or more images the indicator appears and the pager auto-scrolls
                    // with an interval of 5000; one image or an empty list hides the indicator.
                    if (serviceDetails.getContent().getImageUrlList().size()>1) {
                        roundIndicatorDiet.setVisibility(View.VISIBLE);
                        vpDiet.setInterval(5000);
                        vpDiet.startAutoScroll();
                        roundIndicatorDiet.setViewPager(vpDiet, 0);
                    }   else {
                            roundIndicatorDiet.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Failures are ignored, leaving the views as laid out and the reservation and group clicks
     * inactive.
     */
    @Override
    public void onFailure(int tag, String error) {
    }
    // 记录顶部布局的底边位置，用于按滑动距离计算透明度
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read on gaining focus, when the layout has been measured and placed; each later focus
        // gain reads it again.
        if(hasFocus){
            int top = topLayout.getBottom();
            topLayoutBottom = top;
        }
    }
    @Override
    public void onScroll(int scrollY) {
        Log.e("detailscroll", "scrollY: "+scrollY);
        // rl_top is shown for any downward scroll and hidden again at the very top.
        if(scrollY > 0) {
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        // Example: with topLayoutBottom 400, scrollY 100 gives alpha 0.25, scrollY 400 gives 1 and
        // scrollY 0 gives 0; the division is reached only when 0 < scrollY <= topLayoutBottom, so
        // the divisor is never 0.
        if (scrollY <= topLayoutBottom ) {
            float alpha = 0f;
            if(scrollY > 0) {
                alpha = scrollY*1.0f / (topLayoutBottom*1.0f);
            }
            //根据滑动距离动态设置透明度
            back.setAlpha(1.0f);
            backtwo.setAlpha(0f);
            topBg.setAlpha(alpha);
            title.setAlpha(alpha);
            service.setAlpha(alpha);
        }else{//否则为完全不透明.
            // Past the top layout the back icons swap and the header is fully opaque.
            backtwo.setAlpha(1.0f);
            back.setAlpha(0f);
            topBg.setAlpha(1f);
            title.setAlpha(1f);
            service.setAlpha(1.0f);
        }
    }

}
