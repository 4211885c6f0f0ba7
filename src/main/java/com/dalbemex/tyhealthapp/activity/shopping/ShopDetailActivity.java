/*
 * Shows one shop product's detail page: an auto-rotating image carousel, price, stock, coupon and
 * promotion rows, a WebView with the product page, and buttons to favourite, share, call, add to
 * cart or buy now. The ProductBean arrives in the intent under "infos" and fills the page at once.
 * The full detail reply later replaces it and updateView runs again. Each network call passes a
 * request code, and onSuccess and onFailure switch on that code to route the reply. A Handler loop
 * advances the carousel every five seconds, and scroll offsets fade the header in over the height
 * of the carousel.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.shop.ProductResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.adapter.AdvPageAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.dalbemex.tyhealthapp.util.ACache;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MyScrollView;
import com.dalbemex.tyhealthapp.view.ShareWindow;
import com.dalbemex.tyhealthapp.view.ShopCouponDialog;
import com.dalbemex.tyhealthapp.view.ViewPaerPointSelector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, network-response and scroll listener, so every callback reads and writes
 * the same fields below.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener, MyScrollView.OnScrollListener {

    private View myview;//关闭界面的view
    /**
     * 图文详情
     */
    private WebView webView;
    /**
     * 轮播图
     */
    private ViewPager advPager;
    /**
     * Favourite state. updateView sets it from isFavFlag, a click flips it before the request is
     * sent, and onFailure for RESPONSE_FAV flips it back.
     */
    private boolean isCollect = false;
    /**
     * 是否有优惠券
     */
    private boolean mIsHaveCards = true;


    private TextView tvShopDesc, tvShopPrice, tvShopOldPrice, tvShopFreightPrice, tvShopSalesNum, tvCollect, tvCar, saleContent, couponContent,tvInventoryCount;
    private TextView serviceNumberTip;

    /**
     * Number of carousel images, set in updateView; the auto-advance wraps to page 0 when it
     * reaches the last index, count - 1.
     */
    private int count = 0;
    /**
     * Current carousel page, written both by onPageSelected and by the Handler loop, so manual
     * swipes and auto-advance share one position.
     */
    private int currentIndex = 0;
    /**
     * Set from the pager height each time the window gains focus; in this class it is only logged.
     */
    private int buyLayoutHeight;
    /**
     * Bottom edge of the carousel in pixels, the scroll distance over which the header fades in;
     * it stays 0 until the window first gains focus.
     */
    private int topLayoutBottom;


    /**
     * Taken from the intent first and replaced by the detail reply; underCreate reads its product
     * id at once, so the starting intent must carry a ProductBean under "infos".
     */
    private ProductBean productBean;

    /**
     * Request codes that HttpRequest hands back to onSuccess and onFailure; the coupon-list
     * request uses R.id.req_code_first instead of one of these.
     */
    private static final int RESPONSE_FAV = 1;
    private static final int RESPONSE_SHOP_NUMBER = 2;
    private static final int RESPONSE_SERACH_SHOPPING_ID = 3;
    private static final int RESPONSE_ADD_SHOP_CAR = 4;
    private static final int RESPONSE_PRODUCT_DETAIL = 5;
    private TextView caredOnNum, title;
    private ImageView iconBack, iconBack2, shareIcon, iconPhone, iconCollect;
    private RelativeLayout topLayout, shopInfoLayout, bottomLayout, collectLayout, shopCarLayout, serviceNumberLayout, couponLayout, saleLayout;
    private TextView addCar, payBtn;
    private LinearLayout rightLayout;
    private AdvPageAdapter advPageAdapter;
    private ViewPaerPointSelector pointSelector;
    private MyScrollView mScrollView;
    private View topBg;
    private TextView couponCard, couponGet, saleCard;
    /**
     * Built on the first coupon click for this product id and reused on later clicks.
     */
    private ShopCouponDialog shopCouponDialog;

    /**
     * Share popup, built lazily on the first share click.
     */
    private ShareWindow window;

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_shop_detail;
    }

    @Override
    public void findView() {
        myview = findViewById(R.id.activity_View_shop);
        tvShopDesc = findViewById(R.id.tvShopDesc);
        tvShopPrice = findViewById(R.id.tvShopPrice);
        tvShopOldPrice = findViewById(R.id.tvShopOldPrice);
        tvShopFreightPrice = findViewById(R.id.tvShopFreightPrice);
        tvShopSalesNum = findViewById(R.id.tvShopSalesNum);
        serviceNumberTip = findViewById(R.id.serviceNumberTip);
        tvCollect = findViewById(R.id.tvCollect);
        tvCar = findViewById(R.id.tvCar);
        addCar = findViewById(R.id.addCar);
        payBtn = findViewById(R.id.payBtn);
        title = findViewById(R.id.title);
        saleContent = findViewById(R.id.saleContent);
        couponContent = findViewById(R.id.couponContent);
        couponGet = findViewById(R.id.couponGet);
        caredOnNum = findViewById(R.id.caredOnNum);
        iconBack = findViewById(R.id.iconBack);
        iconBack2 = findViewById(R.id.iconBack2);
        shareIcon = findViewById(R.id.shareIcon);
        iconPhone = findViewById(R.id.iconPhone);
        iconCollect = findViewById(R.id.iconCollect);
        topLayout = findViewById(R.id.topLayout);
        topBg = findViewById(R.id.topBg);
        shopInfoLayout = findViewById(R.id.shopInfoLayout);
        serviceNumberLayout = findViewById(R.id.serviceNumberLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        collectLayout = findViewById(R.id.collectLayout);
        shopCarLayout = findViewById(R.id.shopCarLayout);
        couponLayout = findViewById(R.id.couponLayout);
        saleLayout = findViewById(R.id.saleLayout);
        rightLayout = findViewById(R.id.rightLayout);
        advPager = findViewById(R.id.advPager);
        pointSelector = findViewById(R.id.pointSelector);
        webView = findViewById(R.id.detailLayout);
        mScrollView = findViewById(R.id.mScrollView);
        tvInventoryCount = findViewById(R.id.tvInventoryCount);
    }


    @Override
    public void setListener() {
        // Turns on event-bus delivery for this screen, which the @Subscribe method
        // onEventMainThread relies on.
        setOpenEventBus(true);
        // The cart badge stays hidden until the count reply reports more than zero items.
        caredOnNum.setVisibility(View.GONE);
        // The original price is drawn with a strike-through line next to the sale price.
        tvShopOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        iconBack.setOnClickListener(this);
        iconBack2.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        couponGet.setOnClickListener(this);

        serviceNumberLayout.setOnClickListener(this);
        shopCarLayout.setOnClickListener(this);
        addCar.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        myview.setOnClickListener(this);

        mScrollView.setOnScrollListener(this);

        // Keeps currentIndex and the dot indicator in step with manual swipes, so the next
        // auto-advance continues from the page the user chose.
        advPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                pointSelector.setPointSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Links clicked in the product page open inside this same WebView, since returning true
        // marks the URL as handled here. On any SSL error the load is cancelled, so such a page
        // does not display.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.e("Test", "url....=" + url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }
        });

        // TEXT_AUTOSIZING needs API 19 (KitKat) or later; older devices fall back to NORMAL
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        WebSettings settings = webView.getSettings();
        // JavaScript is switched on before the first load, so it applies to that page and to every
        // later one.
        settings.setJavaScriptEnabled(true);
        String bodyUrl = "https://appapi.store.example/apptv/guide/page";
        // A fixed page shows first; updateView later loads the product's getThirdPartyShopUrl into
        // the same view.
        webView.loadUrl(bodyUrl);

    }


    @Override
    public void underCreate() {
        //获取购物车数量
        HttpRequest.findShoppingCartsProductCount(this, RESPONSE_SHOP_NUMBER, this);
        // This cast assumes the intent extra is a ProductBean; if the extra is missing, the next
        // lines fail on the null bean.
        productBean = (ProductBean) getIntent().getSerializableExtra("infos");
        // Fills the page from the intent data right away, so something shows before the detail
        // reply comes back and calls updateView again.
        updateView();
        //获取商品详情
        HttpRequest.getProductDetail(productBean.getProductId(), RESPONSE_PRODUCT_DETAIL, this, this);

        // Starts the carousel loop. Message 1 is handled after 5000 ms and posts itself again, so
        // one chain runs until onDestroy clears it.
        handler.sendEmptyMessageDelayed(1, 5000);
        //获取优惠券列表
        HttpRequest.findCanGetVoucherByProductId(productBean.getProductId(), this, R.id.req_code_first, this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.shareIcon://分享
                // Built once, from the first image when there is one. Later clicks reuse it.
                if (window == null) {
                    String shareImg = "";
                    if (productBean.getImgUrl() != null && productBean.getImgUrl().size() > 0) {
                        shareImg = productBean.getImgUrl().get(0);
                    }
                    window = new ShareWindow(this, findViewById(R.id.main), productBean.getProductName(),
                            productBean.getProductName(), shareImg, productBean.getShareUrl(), "");
                }
                window.show();

                break;
            case R.id.couponGet://领取优惠券
                // While the flag is still true, the dialog opens even if the coupon list has not
                // answered yet.
                if (mIsHaveCards) {
                    if (shopCouponDialog == null) {
                        shopCouponDialog = new ShopCouponDialog(this, productBean.getProductId());
                    }
                    shopCouponDialog.show();
                } else {
                    ToastUtils.getInstance().showToast("暂无优惠券可以领取");
                }
                break;
            case R.id.serviceNumberLayout:
                // Dashes are stripped from the phone number before it becomes a tel: URI.
                // ACTION_DIAL opens the dialer with the number filled in, so no call is placed
                // until the user confirms.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + productBean.getGeracomiuPhone().replace("-", "")));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
                break;
            case R.id.iconBack:
                finish();
                break;
            case R.id.iconBack2:
                finish();
                break;
            case R.id.activity_View_shop:
                finish();
                break;

            /**
             * 购物车
             */
            case R.id.shopCarLayout:
                // Opens the cart only for a logged-in user; checkIsLogin gets true as its second
                // argument. Request code 100 leads to onActivityResult, which reloads the product
                // detail.
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    startActivityForResult(new Intent(this, ShopCartActivity.class), 100);
                }

                break;

            /**
             * 加入购物车
             */
            case R.id.addCar:
                if (productBean != null) {
                    // Only a stock count of exactly zero blocks the action and shows a toast;
                    // every other count goes on.
                    if (0 == productBean.getInventoryCount()) {
                        ToastUtils.getInstance().showToast("暂无库存");
                        return;
                    }
                    // First of two steps: the cart lookup reply supplies partyId and
                    // shoppingListId, and onSuccess then sends addToCart2 with them.
                    HttpRequest.findShoppingCarts(RESPONSE_SERACH_SHOPPING_ID, this, this);

                }
                break;
            /**
             * 购买
             */
            case R.id.payBtn:
                if (productBean != null) {
                    if (0 == productBean.getInventoryCount()) {
                        ToastUtils.getInstance().showToast("暂无库存");
                        return;
                    }
                    //1 直接支付
                    List<ShoppingCartBean> buyList = new ArrayList<>();
                    ArrayList<ShoppingCartBean.Goods> goodsBuy = new ArrayList<>();
                    ShoppingCartBean.Goods goods = new ShoppingCartBean.Goods();
                    //直接购买 数量就是1
                    goods.setNumber("1");
                    goods.setProductID(productBean.getProductId());
                    goods.setGoodsName(productBean.getProductName());
                    // Sale price and cost price are stored as strings through String.valueOf; cost
                    // price goes into the VIP price field.
                    goods.setOriginalPrice(productBean.getOrignalPrice());
                    goods.setPrice(String.valueOf(productBean.getSalePrice()));
                    goods.setVipPrice(String.valueOf(productBean.getCostPrice()));
                    // The first image becomes the item picture; with no images the field is left
                    // unset.
                    if (productBean.getImgUrl() != null) {
                        if (productBean.getImgUrl().size() > 0) {
                            goods.setProductImagUrl(productBean.getImgUrl().get(0));
                        }
                    }
                    goodsBuy.add(goods);

                    ShoppingCartBean bean = new ShoppingCartBean();
                    bean.setGoods(goodsBuy);
                    bean.setProductDetail(productBean);
                    bean.setMerID(CWGlobal.instance().getUser().USER_ID);
                    buyList.add(bean);
                    // The buy list is saved as JSON under "BUY_LIST" for 24 * 60 * 60 = 86400
                    // seconds before OrderDetailActivity starts with PAY_TYPE_SINGLE.
                    ACache.get(this).put("BUY_LIST", JSON.toJSONString(buyList), 24 * 60 * 60);

                    intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("PAY_TYPE", "PAY_TYPE_SINGLE");
                    startActivity(intent);

                }


                break;
            /**
             * 点击收藏
             */
            case R.id.collectLayout:
                // updateShopList is posted before the request is sent, so listeners are told
                // whether or not the favourite call later succeeds.
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.updateShopList);
                EventBus.getDefault().post(msg);
                // The toggle happens before the server answers, and the toast and icon show the
                // new state at once; onFailure undoes it.
                isCollect = !isCollect;
                ToastUtils.getInstance().newNormalToast(ShopDetailActivity.this, isCollect ? "已收藏" : "取消收藏");
                HttpRequest.shopFav(productBean.getProductId(), isCollect, this, RESPONSE_FAV, this);
                iconCollect.setSelected(isCollect);
                break;

        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case RESPONSE_SHOP_NUMBER:
                //购物车数量
                try {
                    // optInt gives 0 when "content" is missing or not a number, so a malformed
                    // reply hides the badge instead of throwing.
                    JSONObject jsonObject = new JSONObject(result);
                    int shopCarCount = jsonObject.optInt("content");
                    if (shopCarCount > 0) {
                        caredOnNum.setVisibility(View.VISIBLE);
                        caredOnNum.setText(String.valueOf(shopCarCount));
                    } else {
                        caredOnNum.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            /**
             * 查询购物车
             */
            case RESPONSE_SERACH_SHOPPING_ID:
                try {
                    JSONObject object = new JSONObject(result);
                    // getJSONObject and getString throw if a key is missing; the catch only prints
                    // the trace, so the add step is then never sent and no toast appears.
                    JSONObject content = object.getJSONObject("content");
                    String partyId = content.getString("partyId");
                    String shoppingListId = content.getString("shoppingListId");
                    HttpRequest.addToCart2(productBean.getProductId(), partyId, shoppingListId, RESPONSE_ADD_SHOP_CAR, this, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            /**
             * 添加到购物车
             */
            case RESPONSE_ADD_SHOP_CAR:
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt gives 0 when "statusCode" is absent, and this check treats 0 as
                    // success.
                    int statusCode = object.optInt("statusCode");
                    //已成功
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newNormalToast(ShopDetailActivity.this, "已加入");
                        // Reloads the badge here and also posts updateShopCarNumber for any other
                        // subscriber.
                        HttpRequest.findShoppingCartsProductCount(ShopDetailActivity.this, RESPONSE_SHOP_NUMBER, this);
                        EventBus.getDefault().post(new EventMsg(EventBusCode.updateShopCarNumber));
                    } else {
                        ToastUtils.getInstance().newNormalToast(ShopDetailActivity.this, "加入购物车失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RESPONSE_PRODUCT_DETAIL:
                // The whole bean is replaced by the detail reply, and updateView redraws every
                // field from it, carousel adapter included.
                ProductResponse productResponse = JSON.parseObject(result, ProductResponse.class);
                productBean = productResponse.getContent();
                updateView();
                break;
            case R.id.req_code_first:
                Log.e("lw", "领券列表: " + result);
                ProductResponse response = JSON.parseObject(result, ProductResponse.class);
                // Parsed into a local variable, so the productBean field keeps the detail data;
                // only the coupon list's presence matters here.
                ProductBean productBean = response.getContent();
                if (productBean.getCouponList() == null || productBean.getCouponList().size() == 0) {
                    // With no coupons the button text changes and later clicks show a toast
                    // instead of the dialog.
                    couponGet.setText(getString(R.string.no_discount_cards));
                    mIsHaveCards = false;
                } else {
                    mIsHaveCards = true;
                }
                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the add-to-cart and favourite codes get failure handling; failures of the other
        // requests are not handled here.
        switch (code) {
            case RESPONSE_ADD_SHOP_CAR:
                ToastUtils.getInstance().newNormalToast(ShopDetailActivity.this, "加入购物车失败");
                break;
            case RESPONSE_FAV:
                // Reverses the toggle made in onClick, so icon and field go back to the state the
                // server still holds.
                isCollect = !isCollect;
                iconCollect.setSelected(isCollect);
                ToastUtils.getInstance().newNormalToast(ShopDetailActivity.this, "收藏失败");
                Log.e("lw", "商品收藏onFailure: " + msg);
                break;
        }
    }

    /**
     * EventMsg updateShopCarNumber makes the cart badge reload.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Any updateShopCarNumber event, including the one this class posts after adding to the
        // cart, makes it fetch the badge count again.
        switch (msg.getMsgCode()) {
            case EventBusCode.updateShopCarNumber:
                HttpRequest.findShoppingCartsProductCount(this, RESPONSE_SHOP_NUMBER, this);
                break;
        }
    }

    /**
     * Does nothing while productBean is null. Each call resets every view from the current bean,
     * including the favourite state and a new carousel adapter.
     */
    private void updateView() {
        if (productBean != null) {
            title.setText(productBean.getProductName());
            tvShopDesc.setText(productBean.getProductName());
            tvShopPrice.setText("￥" + String.format("%.2f", productBean.getSalePrice().floatValue()));
            // The old price is hidden only when both prices match as floats. INVISIBLE keeps its
            // space in the layout, and the text is still set below.
            if (productBean.getSalePrice().floatValue() == productBean.getOrignalPrice().floatValue()) {
                tvShopOldPrice.setVisibility(View.INVISIBLE);
            } else {
                tvShopOldPrice.setVisibility(View.VISIBLE);
            }
            tvShopOldPrice.setText("原价：" + String.format("%.2f", productBean.getOrignalPrice()));
            tvShopFreightPrice.setText(productBean.getExpressFeeDesc());
            tvShopSalesNum.setText("月销量：" + productBean.getMonthSaleCount());
            tvInventoryCount.setText("库存: " + productBean.getInventoryCount());
            // Zero stock only greys the two buttons; onClick still receives their clicks and stops
            // them with the stock check there.
            if (0 == productBean.getInventoryCount()) {
                addCar.setBackgroundColor(Color.parseColor("#bbbbbb"));
                payBtn.setBackgroundColor(Color.parseColor("#999999"));
            } else {
                addCar.setBackgroundColor(getResources().getColor(R.color.cf39800));
                payBtn.setBackgroundColor(getResources().getColor(R.color.cff4e00));
            }
            // getImgUrl() is called here without a null check, so the bean must hold an image
            // list, even an empty one. The dot count and the wrap point of the carousel both come
            // from its size.
            count = productBean.getImgUrl().size();
            pointSelector.setPoint(count);
            advPageAdapter = new AdvPageAdapter(this, productBean.getImgUrl());
            advPager.setAdapter(advPageAdapter);
            isCollect = productBean.isFavFlag();
            iconCollect.setSelected(isCollect);
            // The coupon row depends on isHasVoucher from the bean, not on the coupon-list reply
            // that sets mIsHaveCards.
            if (productBean.isHasVoucher()) {
                couponLayout.setVisibility(View.VISIBLE);
                String price = productBean.getCouponCardDesc();
                couponContent.setText(StringUtil.getSpannString(price, Color.parseColor("#009dd9")));


            } else {
                couponLayout.setVisibility(View.GONE);
            }
            if (productBean.isPromoFlag()) {
                saleLayout.setVisibility(View.VISIBLE);
                saleContent.setText(StringUtil.getSpannString(productBean.getPromoMoneyDesc(),
                        Color.parseColor("#009dd9")));


            } else {
                saleLayout.setVisibility(View.GONE);
            }
            // Replaces whatever page is loaded with the product's shop page; this runs again on
            // every updateView call.
            webView.loadUrl(productBean.getThirdPartyShopUrl());
        }
    }

    /**
     * Handles only message 1: it moves the carousel one page and schedules itself again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With count 3, index 2 meets 2 >= 2 and wraps to 0, while index 0 moves to 1.
                    // With count 0 or 1 the check is index >= -1 or >= 0, so the pager stays on
                    // page 0.
                    if (currentIndex >= count - 1) {
                        currentIndex = 0;
                        advPager.setCurrentItem(currentIndex);
                    } else {
                        // Guards against a negative index before the pre-increment.
                        if (currentIndex >= 0) {
                            advPager.setCurrentItem(++currentIndex);
                        }
                    }
                    // Posted again after every tick, so the loop runs until
                    // removeCallbacksAndMessages(null) clears it.
                    handler.sendEmptyMessageDelayed(1, 5000);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the pending tick before the activity goes away; without this the loop would keep
        // posting to a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the detail for any request and result code, for example after the cart screen
        // returns, so stock and favourite state come back fresh.
        HttpRequest.getProductDetail(productBean.getProductId(), RESPONSE_PRODUCT_DETAIL, this, this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured on focus because the pager only has a real size after layout; this repeats
            // on every focus gain.
            buyLayoutHeight = advPager.getHeight();
            topLayoutBottom = advPager.getBottom();
            Log.e("lw", "buyLayoutHeight: " + buyLayoutHeight);
            Log.e("lw", "topLayoutBottom: " + topLayoutBottom);
        }
    }


    @Override
    public void onScroll(int scrollY) {
        Log.e("lw", "scrollY: " + scrollY);
        float alpha;
        // Inside the carousel the header fades linearly: with topLayoutBottom 600 and scrollY 150,
        // alpha is 0.25, so iconBack is at 0.75 and iconBack2, topBg and title are at 0.25.
        if (scrollY <= topLayoutBottom) {
            alpha = 0;
            if (scrollY > 0) {
                alpha = scrollY * 1.0f / (topLayoutBottom * 1.0f);
            }
            iconBack.setAlpha(1 - alpha);
            iconBack2.setAlpha(alpha);
            topBg.setAlpha(alpha);
            title.setAlpha(alpha);
        } else {
            // Past the carousel, the background, title and second back icon are fully opaque;
            // iconBack is set to 1 - alpha, with alpha above 1 here.
            alpha = scrollY * 1.0f / (topLayoutBottom * 1.0f);
            iconBack2.setAlpha(1f);
            iconBack.setAlpha(1 - alpha);
            topBg.setAlpha(1f);
            title.setAlpha(1f);
        }
    }

}
