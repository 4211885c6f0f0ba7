/*
 * Drives an order screen in two modes: with an ORDER_ID extra it loads an existing order from the
 * server, otherwise it confirms a purchase whose goods were cached under BUY_LIST. Both modes fill
 * mListGoods, show it in the expandable list, put the default shipping contact into the first
 * group and ask the server for a price breakdown, which picking a coupon or voucher requests
 * again. Server replies arrive in onSuccess, which branches on the request id and often sends the
 * next request: create the order, fetch payment parameters, then start Alipay or WeChat. Alipay
 * runs on a worker thread and reports back through mHandler, while the LOVING_CASH route checks
 * account status and balance, then takes a password in a popup before it creates and pays the
 * order. orderId, PAY_WAY, contactMechId and the card ids are shared across these callbacks, so
 * their values depend on which replies have already arrived.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.OrderStatus;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.OrderDetailContent;
import com.dalbemex.base.model.ShopCart;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.base.model.shop.MoneyResult;
import com.dalbemex.base.model.shop.MoneyResultResponse;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.CreateOrderResponse;
import com.dalbemex.base.response.DeliveryAddress;
import com.dalbemex.base.response.DeliveryListResponse;
import com.dalbemex.base.response.DeliveryResponse;
import com.dalbemex.base.response.OrderResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Helper_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Recharge_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Verify_cellphone_number_Activity;
import com.dalbemex.tyhealthapp.activity.shopping.InvoiceListActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopCouponCardActivity;
import com.dalbemex.tyhealthapp.adapter.OrderDetailAdp;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.shopcart.ShoppingCartBiz;
import com.dalbemex.tyhealthapp.util.ACache;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DecimalUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.OnPasswordInputFinish;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CustomDialog;
import com.dalbemex.tyhealthapp.view.PasswordInputView;
import com.dalbemex.tyhealthapp.view.ScrollExpandableListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Serves as the click listener for its own rows and as the ResponseListener passed to its
 * HttpRequest calls, so one onSuccess switch handles every reply kind shown here, keyed by the
 * request id given when the request was sent.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Views marked with ViewInject are looked up by the id in the annotation, from the layout that
     * setLayout returns; findView therefore has nothing left to do.
     */
    @ViewInject(id = R.id.expandableListView)
    ScrollExpandableListView expandableListView;
    @ViewInject(id = R.id.rlSettle)
    RelativeLayout rlSettle;        // 结算
    @ViewInject(id = R.id.rlPay)
    RelativeLayout rlPay;
    @ViewInject(id = R.id.btnPay)
    TextView btnPay;                // 支付
    @ViewInject(id = R.id.tvCountMoney)
    TextView tvCountMoney;          // 合计
    @ViewInject(id = R.id.tvGoodsPrice)
    TextView tvGoodsPrice;          // 商品价格
    @ViewInject(id = R.id.tvCouponPrice)
    TextView tvCouponPrice;         // 已优惠
    @ViewInject(id = R.id.tvVoucherPrice)
    TextView tvVoucherPrice;        // 健康券
    @ViewInject(id = R.id.tvFreightPrice)
    TextView tvFreightPrice;        // 运费

    @ViewInject(id = R.id.rlCoupon)
    RelativeLayout rlCoupon;        // 优惠券
    @ViewInject(id = R.id.tvPayCoupon)
    TextView tvPayCoupon;           // 优惠卷 价格
    @ViewInject(id = R.id.rlVoupon)
    RelativeLayout rlVoupon;        // 健康卷 rl
    @ViewInject(id = R.id.tvPayVoupon)
    TextView tvPayVoupon;           // 健康卷 价格
    @ViewInject(id = R.id.rlInvoice)
    RelativeLayout rlInvoice;       // 发票 rl
    @ViewInject(id = R.id.tvPayInvoice)
    TextView tvPayInvoice;          // 发票 价格
    @ViewInject(id = R.id.rlExchange)
    RelativeLayout rlExchange;
    @ViewInject(id = R.id.tvPayWay)
    TextView tvPayWay;              // 支付方式

    /**
     * Groups of goods shown by the adapter. Group 0 also carries the shipping contact text
     * (address, name, phone) that the adapter displays, and the address callbacks write into
     * get(0), so they need at least one group. The list is replaced wholesale by the BUY_LIST
     * parse and rebuilt from order items in detail mode.
     */
    List<ShoppingCartBean> mListGoods = new ArrayList<>();
    private OrderDetailAdp adapter;
    /**
     * Id of the chosen shipping contact. It comes from the default shipping info reply or from an
     * UpdateGreaInfo event, and btnPay refuses to create an order while it is null.
     */
    private String contactMechId;
    /**
     * Read from the noAddress extra. When true the adapter hides the address group, no shipping
     * info is requested, and btnPay pays orderId directly without any address check.
     */
    private boolean mNoAddress;         // 是否隐藏地址： true 隐藏  false 显示
    /**
     * Payment parameters from the most recent payMoney reply. The delayed PAY_SUCCESS step in
     * mHandler reads its order id, so it must be set before an Alipay payment succeeds.
     */
    private PayMoney payMoney;

    /**
     * Null means confirm-order mode. It is overwritten with the server's new order id when an
     * order is created, so a second tap on btnPay in cart mode pays that order instead of creating
     * another.
     */
    private String orderId;
    /**
     * PAY_TYPE extra; PAY_TYPE_SINGLE makes btnPay create the order from the first good of group 0
     * alone, with quantity "1", instead of from the whole cart.
     */
    private String payType;

    /**
     * Message code for the Alipay result posted from the worker thread; PAY_SUCCESS below is the
     * code of the delayed status query. mHandler handles both.
     */
    private final int SDK_PAY_FLAG = 1;
    public static final String PAY_TYPE_CART = "PAY_TYPE_CART";
    public static final String PAY_TYPE_SINGLE = "PAY_TYPE_SINGLE";
    private final int PAY_SUCCESS = 2;


    private IWXAPI api;
    private PopupWindow shareWindow;
    /**
     * Current payment way, always one of the three constants below. It is sent to the server
     * unchanged, and onSuccess compares it to choose the Alipay or WeChat SDK after payment
     * parameters arrive.
     */
    private String PAY_WAY = "ALIPAY";       //支付方式 默认为 ALIPAY
    private final String PAY_WAY_ALI = "ALIPAY";  //支付宝
    private final String PAY_WAY_WX = "WECHAT";  //微信
    private final String PAY_WAY_aixin = "LOVING_CASH";  //爱心币

    /**
     * Product list text built by getResultData. It stays null until that method first runs, and
     * the coupon and voucher rows pass its text to the picker screen.
     */
    private StringBuffer selectedProductsJson;
    /**
     * Empty until a coupon is picked. It is sent both to the price calculation and to order
     * creation, so a pick changes the displayed prices and the order that is created.
     */
    private String couponCardId = new String();     // 优惠券卡号
    private String voucherCardId = new String();        // 健康卷卡号

    /**
     * invoiceId below is what goes to order creation; invoiceJson is not read or written by the
     * methods shown here.
     */
    private String invoiceJson = new String();
    private String invoiceId = new String();       // 发票ID

    /**
     * Together with contactMechId this gates order creation in btnPay. It is set by an address
     * event, by a default shipping contact, or by a non-empty address list, and cleared only when
     * that list comes back empty.
     */
    private boolean mIsHaveAddress = false;     // 是否有收货地址


    @Override
    public int setLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        rlPay.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlVoupon.setOnClickListener(this);
        rlInvoice.setOnClickListener(this);

        // 将该app注册到微信
        Log.e("lw", "是否注册成功：" + PayTools.getInstance().getWxPay().crateWXAPI(this));
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code UpdateGreaInfo carries an address picked elsewhere under the "data" key. A null
        // bundle, or code UpdatePosition, makes the screen re-query the default shipping info. Both
        // paths write into mListGoods.get(0), so the list must hold at least one group by then.
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateGreaInfo:
                Bundle bundle = msg.getBundle();
                if (bundle != null) {
                    // The bundle value must be a DeliveryAddress; its getAddress2 text is what the
                    // adapter shows as the phone.
                    DeliveryAddress address = (DeliveryAddress) bundle.get("data");
                    contactMechId = address.getContactMechId();
                    mListGoods.get(0).setMerAddrss(address.getAddressDesc());
                    mListGoods.get(0).setMerchantName(address.getToName());
                    mListGoods.get(0).setMerPhone(address.getAddress2());
                    adapter.refresh(mListGoods);
                    mIsHaveAddress = true;
                } else {
                    // Without a bundle the default contact is fetched again; the reply goes to the
                    // req_code_get_ship_info branch of onSuccess, which refills group 0.
                    HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                            R.id.req_code_get_ship_info, 0, this, this);
                }
                break;

            case EventBusCode.UpdatePosition:
                HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                        R.id.req_code_get_ship_info, 0, this, this);
                break;
        }
    }


    /**
     * Runs while the activity is created and picks a mode by whether ORDER_ID was passed. Confirm
     * mode works entirely from the cached BUY_LIST data plus the shipping and price requests it
     * sends.
     */
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        // This must be enabled so onEventMainThread receives the address codes UpdateGreaInfo and
        // UpdatePosition.
        setOpenEventBus(true);
        PAY_WAY = PAY_WAY_ALI;     // 默认支付宝支付

        Intent intent = getIntent();
        orderId = intent.getStringExtra("ORDER_ID");
        mNoAddress = intent.getBooleanExtra("noAddress", false);
        payType = intent.getStringExtra("PAY_TYPE");

        // PayTools is set up for shop payments here, before btnPay can reach the WeChat helper
        // that it returns.
        PayTools.getInstance().init(this, PayTools.TYPE_SHOP);

        adapter = new OrderDetailAdp(this);
        expandableListView.setGroupIndicator(null);
        // Returning true consumes group clicks so groups never collapse; with expandAllGroup this
        // keeps every good visible.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        expandableListView.setAdapter(adapter);

        // Detail mode: the order is fetched, and its reply in onSuccess rebuilds mListGoods,
        // requests prices and shows the pay bars only for orders still in ORDER_CREATED status.
        if (orderId != null) {      // 订单详情 副填充
            setAppTitle("订单详情");
            showWaitDialog();
            HttpRequest.OrderDetail(orderId, R.id.req_code_task_detail, this, this);
        } else {    // 订单填充

            setAppTitle("确认订单");

            // The goods list was stored as JSON under BUY_LIST in ACache; a null parse result is
            // reported with a toast and skips the list, pay bar and price setup.
            String strDatas = ACache.get(this).getAsString("BUY_LIST");
            mListGoods = JSON.parseArray(strDatas, ShoppingCartBean.class);

            if (mNoAddress) {
                adapter.setGropViewGone(true);
            } else {
                adapter.setGropViewGone(false);
                // Both the default shipping info and the address list are requested; their replies
                // fill or clear the contact text in group 0 and set mIsHaveAddress.
                HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                        R.id.req_code_get_ship_info, 0, this, this);

                HttpRequest.getShippingAddr(1, this, this);
            }

            if (mListGoods == null) {
                ToastUtils.getInstance().showToast("查询订单失败！");
            } else {
                adapter.refresh(mListGoods);
                rlPay.setVisibility(View.VISIBLE);
                rlSettle.setVisibility(View.VISIBLE);

                // expandAllGroup shows a locally summed total at once; the server breakdown
                // requested by getResultData later overwrites it through setMoney.
                expandAllGroup();
                getResultData();
            }
        }


    }

    // 全部扩展
    private void expandAllGroup() {
        // Expands each group, then sums price times number for each good, each product rounded to
        // 2 places through DecimalUtil on decimal strings. For example 12.50 × 3 gives 37.50 and
        // 8.00 × 1 gives 8.00, so the total text reads ¥45.50. Every group must return a non-null
        // goods list.
        for (int i = 0; i < mListGoods.size(); i++) {
            expandableListView.expandGroup(i);
        }

        String selectedMoney = "0";
        for (int i = 0; i < mListGoods.size(); i++) {
            for (int j = 0; j < mListGoods.get(i).getGoods().size(); j++) {
                String price = mListGoods.get(i).getGoods().get(j).getPrice();
                String num = mListGoods.get(i).getGoods().get(j).getNumber();
                String countMoney = DecimalUtil.multiplyWithScale(price, num, 2);
                selectedMoney = DecimalUtil.add(selectedMoney, countMoney);
            }
        }
        tvCountMoney.setText(String.format("¥%s", selectedMoney));
    }


    /**
     * Builds the pay-way popup on the first call; later calls only dismiss it, and the rlPay click
     * shows it again right after, so the same window and its check marks are reused.
     */
    private void getShareWindow() {
        if (shareWindow == null)
            initPopupWindow();
        else
            shareWindow.dismiss();
    }

    /**
     * Creates a focusable, outside-touchable popup listing the three pay ways. Each row dismisses
     * the popup, updates the check icons, sets PAY_WAY and writes the matching label into
     * tvPayWay, which btnPay then reads.
     */
    public void initPopupWindow() {
        //加载popupwindow布局
        View view = LayoutInflater.from(this).inflate(R.layout.window_pay_way, null, false);

        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A fully transparent background (color 0) so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);
        LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);

        final ImageView ivCheckAl = (ImageView) view.findViewById(R.id.ivCheckAl);
        final ImageView ivCheckWx = (ImageView) view.findViewById(R.id.ivCheckWx);

        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.VISIBLE);
                ivCheckWx.setVisibility(View.GONE);
                PAY_WAY = PAY_WAY_ALI;
                tvPayWay.setText("支付宝");
            }
        });

        lyWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.GONE);
                ivCheckWx.setVisibility(View.VISIBLE);
                PAY_WAY = PAY_WAY_WX;
                tvPayWay.setText("微信支付");
            }
        });
        lyLovePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.GONE);
                ivCheckWx.setVisibility(View.VISIBLE);
                PAY_WAY = PAY_WAY_aixin;
                tvPayWay.setText("爱心币支付");
            }
        });


        // Restores full window alpha, undoing the 0.7 dimming that the rlPay click applies when it
        // shows the popup.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(OrderDetailActivity.this, 1);

            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            // Shows the pay-way popup at the bottom of the main view and dims the screen; the
            // dismiss listener set in initPopupWindow undoes the dimming.
            case R.id.rlPay:
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                break;
            case R.id.rlInvoice:        // 发票
                Intent invoiceListIntent = new Intent(this, InvoiceListActivity.class);
                // Request code 0x459 is matched in onActivityResult only when the result code is
                // also 0x459.
                startActivityForResult(invoiceListIntent, 0x459);
                break;

            case R.id.rlCoupon:         // 优惠券
                // pageType 1 lists coupons and answers with request 100 and result 101; the
                // voucher row uses pageType 2 with 200 and 201. Both hand over the current
                // selectedProductsJson text.
                intent = new Intent(this, ShopCouponCardActivity.class);
                intent.putExtra("pageType", 1);
                intent.putExtra("selectedProductsJson", selectedProductsJson.toString());
                startActivityForResult(intent, 100);
                break;
            case R.id.rlVoupon:         // 健康卷
                intent = new Intent(this, ShopCouponCardActivity.class);
                intent.putExtra("pageType", 2);
                intent.putExtra("selectedProductsJson", selectedProductsJson.toString());
                startActivityForResult(intent, 200);
                break;

            // Three routes: with mNoAddress the existing orderId is paid at once; with LOVING_CASH
            // the pay status is queried first; otherwise an order is created, single product or
            // whole cart, unless an orderId already exists, and payMoney follows in onSuccess.
            case R.id.btnPay:
                if (mNoAddress) {
                    HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, OrderDetailActivity.this, this);
                } else {
                    // Both an address flag and a contact id are required; either missing only
                    // shows a toast asking for an address.
                    if (mIsHaveAddress && contactMechId != null) {
                        showWaitDialog();
                        if (PAY_WAY.equals(PAY_WAY_aixin)) {
                            HttpRequest.queryPaymentBalance(R.id.req_code_queryPaymentBalance, this, this);
                        } else {
                            SharedPreUtil.saveObject(CWApplication.getContext(), "1", "updatamodle");
                            if (PAY_TYPE_SINGLE.equals(payType)) {
                                // Single mode orders the first good of group 0 with quantity "1",
                                // an empty fourth argument, the picked voucher, coupon and invoice
                                // ids; the reply is handled under req_code_create_order.
                                HttpRequest.createOrderById(contactMechId,
                                        mListGoods.get(0).getGoods().get(0).getProductID(), "1", "", voucherCardId, couponCardId,
                                        invoiceId,
                                        R.id.req_code_create_order, this, this);
                            } else {
                                // An orderId exists in detail mode or after an earlier creation;
                                // the id is also given to the WeChat helper before the payment
                                // parameters are fetched.
                                if (!TextUtils.isEmpty(orderId)) {
                                    PayTools.getInstance().getWxPay().setOrderId(orderId);
                                    HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, OrderDetailActivity.this, this);
                                } else {
                                    // Cart mode gathers the shopping list item sequence id of
                                    // every good in every group, so the server builds the order
                                    // from those cart lines.
                                    ArrayList<String> itmes = new ArrayList<>();
                                    for (int i = 0; i < mListGoods.size(); i++) {
                                        for (int j = 0; j < mListGoods.get(i).getGoods().size(); j++) {
                                            itmes.add(mListGoods.get(i).getGoods().get(j).getShoppingListItemSeqId());
                                        }
                                    }
                                    HttpRequest.createOrder(contactMechId, itmes, voucherCardId, couponCardId, invoiceId, R.id.req_code_create_order, this, this);
                                }
                            }
                        }
                    } else {
                        ToastUtils.getInstance().showToast("请添加收货地址");
                    }
                }
                break;
        }
    }


    /**
     * Parses each reply with fastjson into the response class for its request id. Several branches
     * send the next request themselves, which chains create, pay and status steps without further
     * user taps.
     */
    @Override
    public void onSuccess(int requestID, String response) {

        switch (requestID) {
            case R.id.req_code_get_ship_info:
                DeliveryResponse deliveryResponse = JSON.parseObject(response, DeliveryResponse.class);
                // A non-empty contact id means a default address exists; group 0 gets its text and
                // mIsHaveAddress is set. The merchant id goes to the group chosen by getReqseq,
                // and every getShippingInfo call here passes 0 as its third argument.
                if (!TextUtils.isEmpty(deliveryResponse.getContent().getShippingAddr().getContactMechId())) {
                    contactMechId = deliveryResponse.getContent().getShippingAddr().getContactMechId();
                    mListGoods.get(0).setMerAddrss(deliveryResponse.getContent().getShippingAddr().getAddressDesc());
                    mListGoods.get(0).setMerchantName(deliveryResponse.getContent().getCustomerName());
                    mListGoods.get(0).setMerPhone(deliveryResponse.getContent().getContactPhone().getContactNumber());
                    mListGoods.get(deliveryResponse.getReqseq()).setMerID(deliveryResponse.getContent().getContactPhone().getContactMechId());

                    adapter.refresh(mListGoods);
                    mIsHaveAddress = true;
                } else {
                    mListGoods.get(0).setMerAddrss("");
                    mListGoods.get(0).setMerchantName("");
                    mListGoods.get(0).setMerPhone("");
                    adapter.refresh(mListGoods);
                }
                break;
            // An address list reply: any entry sets mIsHaveAddress, an empty list clears it and
            // blanks the contact text in group 0.
            case 1:
                DeliveryListResponse deliveryListResponse = JSON.parseObject(response, DeliveryListResponse.class);
                if (deliveryListResponse.getContent().size() > 0) {
                    mIsHaveAddress = true;
                } else {
                    mIsHaveAddress = false;
                    mListGoods.get(0).setMerAddrss("");
                    mListGoods.get(0).setMerchantName("");
                    mListGoods.get(0).setMerPhone("");
                    adapter.refresh(mListGoods);
                }
                break;
            // Code UpdateShopCart is broadcast before the reply is parsed. Then the new order id
            // replaces orderId and is paid at once with the current PAY_WAY.
            case R.id.req_code_create_order:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateShopCart);
                EventBus.getDefault().post(msg);
                CreateOrderResponse order = JSON.parseObject(response, CreateOrderResponse.class);
                orderId = order.getContent().getOrderDetail().getOrderHeader().getOrderId();
                HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, OrderDetailActivity.this, this);
                break;
            // Cancels the wait dialog, then stores the payment parameters; a null content shows a
            // toast and stops the chain.
            case R.id.req_code_pay_money:
                cancelWaitDialog();
                PayMoneyResponse payMoneyResponse = JSON.parseObject(response, PayMoneyResponse.class);
                payMoney = payMoneyResponse.getContent();
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    return;
                }
                // For Alipay the signed order string is needed; an empty string ends the branch
                // without any message.
                if (PAY_WAY.equals(PAY_WAY_ALI)) {
                    String orderInfo = payMoney.getOrderInfoSign();
                    if (!TextUtils.isEmpty(orderInfo)) {
                        /**
                         *  封装数据 开启线程调支付
                         */
                        final Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.payV2 blocks until the user leaves the Alipay flow, so
                                // it runs on a worker thread and sends the result map to mHandler,
                                // which handles it on the main thread.
                                PayTask alipay = new PayTask(OrderDetailActivity.this);
                                Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);

                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        ThreadTool.getInstance().newSingleThreadPool(payRunnable);

                    }
                } else if (PAY_WAY.equals(PAY_WAY_WX)) {
                    PayTools.getInstance().getWxPay().setOrderId(payMoney.getOrderId());
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;
            // Maps the server's isPaySuccess flag to "9000" or "8000" for PayResultActivity,
            // passes orderId and PAY_WAY_ALI, and closes this screen.
            case R.id.req_code_pay_status:
                Intent intent = new Intent(this, PayResultActivity.class);
                PayResultResponse resultResponse = JSON.parseObject(response, PayResultResponse.class);
                if (resultResponse.getContent().isPaySuccess()) {
                    intent.putExtra("result", "9000");
                } else {
                    intent.putExtra("result", "8000");
                }
                intent.putExtra("ORDER_ID", orderId);
                intent.putExtra("payType", PAY_WAY_ALI);
                startActivity(intent);
                finish();
                break;
            // The server's breakdown replaces the locally summed total; moneyResult is set here
            // only, and setMoney reads it.
            case R.id.req_code_result_money:
                Log.e("resultresult", response);
                MoneyResultResponse moneyResultResponse = JSON.parseObject(response, MoneyResultResponse.class);
                moneyResult = moneyResultResponse.getContent();
                setMoney();
                break;
            // Pay bars appear only for orders still in ORDER_CREATED status. Items are merged one
            // by one into mListGoods through turnToCartBiz before prices are requested and the
            // list is refreshed and expanded.
            case R.id.req_code_task_detail:
                cancelWaitDialog();
                OrderResponse orderResponse = JSON.parseObject(response, OrderResponse.class);
                OrderDetailContent content = orderResponse.getContent();
                if (content.getStatusId().equals(OrderStatus.ORDER_CREATED.getStatus())) {
                    rlExchange.setVisibility(View.VISIBLE);
                    rlPay.setVisibility(View.VISIBLE);
                    rlSettle.setVisibility(View.VISIBLE);
                }
                List<ShopCart> shopCarts = content.getOrderItems();
                for (int i = 0; i < shopCarts.size(); i++) {
                    mListGoods = ShoppingCartBiz.turnToCartBiz(mListGoods, shopCarts.get(i));
                }
                getResultData();
                if (mListGoods.size() > 0) {
                    if (mNoAddress) {
                        adapter.setGropViewGone(true);
                    } else {
                        adapter.setGropViewGone(false);
                        HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                                R.id.req_code_get_ship_info, 0, this, this);
                    }
                }
                adapter.refresh(mListGoods);
                expandAllGroup();
                break;
            // Compares the total parsed from tvCountMoney, with "¥" removed, against the
            // LOVING_CASH balance formatted by the remaining_TWO resource. For example "¥45.50"
            // gives 45.5; a balance of 50 opens the payment confirmation, a balance of 30 opens
            // the recharge dialog. tvCountMoney must hold only a number after "¥".
            case R.id.req_code_money://爱心币余额
                VirBalanceResponse balancemoney = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance bal = balancemoney.getContent();
                Double totalMoney = Double.parseDouble(String.format("%s", tvCountMoney.getText().toString().replace("¥", "").trim()));
                Double remainingMoney = Double.parseDouble(MyUtils.doubleToString((Double.parseDouble(String.format(getString(R.string.remaining_TWO), bal.getLovingCash())))));
                if (totalMoney <= remainingMoney) {
                    cancelWaitDialog();
                    showWindowTwo(findViewById(R.id.main), tvCountMoney.getText() + "", MyUtils.doubleToString((Double.parseDouble(String.format(getString(R.string.remaining_TWO), bal.getLovingCash())))));
                } else {
                    cancelWaitDialog();
                    CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage("您的爱心币不足，需要充值");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("前往充值",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(OrderDetailActivity.this, LovePay_Recharge_Activity.class));
                                }
                            });
                    builder.setNegativeButton("暂不充值",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
            // Flags are compared as the text "false". Without a pay password a dialog offers to
            // set one up; with an unchanged mobile the balance is fetched under req_code_money;
            // otherwise the phone verification screen opens.
            case R.id.req_code_queryPaymentBalance://爱心支付开通状态
                VirBalanceResponse balance = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance balancecontent = balance.getContent();
                if (balancecontent.getLovingPayPasswordSetFlag().equals("false")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(OrderDetailActivity.this);
                    builder.setMessage("您还没有开通爱心支付功能");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("前往开通",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Asks for the status again under
                                    // req_code_queryPaymentBalancetwo, whose branch picks the
                                    // setup, recharge or verification screen.
                                    HttpRequest.queryPaymentBalance(R.id.req_code_queryPaymentBalancetwo, OrderDetailActivity.this, this);
                                }
                            });
                    builder.setNegativeButton("暂不开通",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else if (balancecontent.getLovingPayMobileChanged().equals("false")) {
                    HttpRequest.queryPaymentBalance(R.id.req_code_money, this, this);
                } else {
                    startActivity(new Intent(OrderDetailActivity.this, LovePay_Verify_cellphone_number_Activity.class));
                }
                break;
            // Chooses by the same two flags: no password opens the verification code screen, an
            // unchanged mobile opens recharge, anything else opens phone verification.
            case R.id.req_code_queryPaymentBalancetwo://判断开通提醒？开通:充值
                VirBalanceResponse balancetwo = JSON.parseObject(response, VirBalanceResponse.class);
                VirtureBalance balancecontenttwo = balancetwo.getContent();
                if (balancecontenttwo.getLovingPayPasswordSetFlag().equals("false")) {//开通
                    startActivity(new Intent(OrderDetailActivity.this, LovePay_VerificationCode_Activity.class));
                } else if (balancecontenttwo.getLovingPayMobileChanged().equals("false")) {
                    //充值
                    startActivity(new Intent(OrderDetailActivity.this, LovePay_Recharge_Activity.class));
                } else {
                    //验证
                    startActivity(new Intent(OrderDetailActivity.this, LovePay_Verify_cellphone_number_Activity.class));
                }
                break;
            // Reply to the order that the password popup created. After the UpdateShopCart event
            // it pays the new order from the LOVING_CASH balance with the password typed into
            // pwdView, which showWindow has built by then.
            case R.id.req_code_req_code_create_order://爱心支付创建订单
                EventMsg lovePayOrderMsg = new EventMsg();
                lovePayOrderMsg.setMsgCode(EventBusCode.UpdateShopCart);
                EventBus.getDefault().post(lovePayOrderMsg);
                CreateOrderResponse lovePayOrder = JSON.parseObject(response, CreateOrderResponse.class);
                orderId = lovePayOrder.getContent().getOrderDetail().getOrderHeader().getOrderId();
                HttpRequest.payByVirtualMoney(orderId, PAY_WAY, pwdView.getStrPassword(), R.id.req_code_queryPaymentAIXIN, this, this);
                break;
            case R.id.req_code_queryPaymentAIXIN://爱心支付
                // successStatusCode is turned into text before the comparison, so a boolean true
                // and the string "true" both count. Success passes "9000" to PayResultActivity,
                // any other value passes "38384".
                JSONObject jsonObject = JSON.parseObject(response);
                if ("true".equals("" + jsonObject.get("successStatusCode"))) {
                    Intent payResultIntent = new Intent(this, PayResultActivity.class);
                    payResultIntent.putExtra("result", "9000");
                    payResultIntent.putExtra("ORDER_ID", orderId);
                    payResultIntent.putExtra("payType", PAY_WAY_aixin);
                    startActivity(payResultIntent);
                } else {
                    Intent payResultIntent = new Intent(this, PayResultActivity.class);
                    payResultIntent.putExtra("result", "38384");
                    payResultIntent.putExtra("ORDER_ID", orderId);
                    payResultIntent.putExtra("payType", PAY_WAY_aixin);
                    startActivity(payResultIntent);
                }
                break;
        }
    }

    /**
     * Password popup for LOVING_CASH. It is built once and reused until input finishes or cancel
     * is tapped, both of which null it so the next call builds a fresh one.
     */
    private void showWindow(View parent) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.activity_password, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwdView = (PasswordInputView) view.findViewById(R.id.passwordInputView);
            pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    Log.e("ZHIXING", "ok");
                    HttpRequest.createOrderById(contactMechId,
                            mListGoods.get(0).getGoods().get(0).getProductID(), "1", "", voucherCardId, couponCardId,
                            invoiceId,
                            R.id.req_code_req_code_create_order, OrderDetailActivity.this, this);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        // Dims the screen to 0.5 while the popup shows; the dismiss listener, set again on each
        // call, restores full alpha.
        MyUtils.setBackgroundAlpha(0.5f, this);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.setBackgroundAlpha(1.0f, OrderDetailActivity.this);
            }
        });
    }

    /**
     * Fields of the payment confirmation popup that showWindowTwo builds; viewtwo holds its
     * inflated layout.
     */
    private PopupWindow popupWindowtwo;
    private View viewtwo;

    /**
     * min is the displayed total including its "¥", and max is the balance without it. Both texts
     * are set only when the window is built. Any dismissal nulls the window, so the next call
     * shows current values.
     */
    private void showWindowTwo(View parent, String min, String max) {
        if (popupWindowtwo == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            viewtwo = layoutInflater.inflate(R.layout.dialog_confirmation_of_payment, null);
            popupWindowtwo = new PopupWindow(viewtwo, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            TextView textView = (TextView) viewtwo.findViewById(R.id.queren_Immediate_payment);
            // Confirming closes this popup and opens the password popup, so the balance is checked
            // before a password is ever asked for.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowtwo.dismiss();
                    popupWindowtwo = null;
                    showWindow(findViewById(R.id.main));
                }
            });
            ImageView queren_HelperUse_of_rules = (ImageView) viewtwo.findViewById(R.id.queren_HelperUse_of_rules);
            queren_HelperUse_of_rules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CWApplication.getContext(), LovePay_Helper_Activity.class));
                }
            });
            ImageView queren_aipayHelper_imgBack = (ImageView) viewtwo.findViewById(R.id.queren_aipayHelper_imgBack);
            queren_aipayHelper_imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowtwo.dismiss();
                    popupWindowtwo = null;
                }
            });

            TextView chongzhi_TextView = (TextView) viewtwo.findViewById(R.id.chongzhi_TextView);
            chongzhi_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CWApplication.getContext(), LovePay_Recharge_Activity.class));
                }
            });
            TextView queren_aipaynumber = (TextView) viewtwo.findViewById(R.id.queren_aipaynumber);
            TextView ueren_money = (TextView) viewtwo.findViewById(R.id.ueren_money);
            TextView queren_Account_balance = (TextView) viewtwo.findViewById(R.id.queren_Account_balance);

            ueren_money.setText(min);
            queren_Account_balance.setText("¥" + max);
            // Shows the signed-in user's mobile number beside the amounts.
            queren_aipaynumber.setText(CWGlobal.instance().getUser().MOBILE);
        }


        MyUtils.setBackgroundAlpha(0.5f, this);
        popupWindowtwo.setFocusable(true);

        popupWindowtwo.setOutsideTouchable(true);
        popupWindowtwo.setBackgroundDrawable(new BitmapDrawable());
        popupWindowtwo.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Nulling the window on any dismissal makes the next call rebuild it with fresh total and
        // balance text.
        popupWindowtwo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.setBackgroundAlpha(1.0f, OrderDetailActivity.this);
                popupWindowtwo = null;
            }
        });
    }

    /**
     * Set when showWindow builds its popup; the req_code_req_code_create_order reply reads its
     * password.
     */
    PasswordInputView pwdView;

    /**
     * Password popup and its inflated layout, built by showWindow and nulled on input finish or
     * cancel.
     */
    private PopupWindow popupWindow;
    private View view;

    /**
     * Every failed request only closes the wait dialog; no message is shown and the screen stays
     * as it was.
     */
    @Override
    public void onFailure(int requestID, String response) {
        cancelWaitDialog();
    }

    /**
     * Last price breakdown from the server.
     */
    private MoneyResult moneyResult;


    /**
     * 填充各项金额
     */
    private void setMoney() {
        tvGoodsPrice.setText("¥" + moneyResult.getProductsPrice());
        tvCouponPrice.setText("- ¥" + moneyResult.getCouponPrice());
        tvVoucherPrice.setText("- ¥" + moneyResult.getVoucherPrice());
        tvFreightPrice.setText("- ¥" + moneyResult.getExpressPrice());
        tvCountMoney.setText(String.format("¥%s", moneyResult.getFinalPayPrice()));

    }

    /**
     * 支付宝支付结果处理
     **/
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    if (PAY_WAY_ALI.equalsIgnoreCase(PAY_WAY) ||
                            PAY_WAY_ALI.equalsIgnoreCase(PAY_WAY_aixin)) {

                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 同步返回需要验证的信息
                         */
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {

                            showWaitDialog();
                            ToastUtils.getInstance().showToast("正在处理订单", 3000);
                            mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                        } else {

                            Intent intent = new Intent(OrderDetailActivity.this, PayResultActivity.class);
                            intent.putExtra("result", resultStatus);
                            intent.putExtra("ORDER_ID", orderId);
                            intent.putExtra("payType", PAY_WAY_ALI);
                            startActivity(intent);
                            finish();
                        }
                    } else if (PAY_WAY_WX.equalsIgnoreCase(PAY_WAY)) {

                    }

                    break;

                case PAY_SUCCESS:
                    // Queries the status of the order in the last payment parameters; the reply
                    // opens PayResultActivity under req_code_pay_status.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, OrderDetailActivity.this, this);
                    break;
            }
        }
    };


    /**
     * 组装所选商品并请求计算金额
     */
    private void getResultData() {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mListGoods.size(); i++) {
            // A JSONException from org.json put is only printed, so the goods of that group
            // written after the failure are not sent.
            try {
                for (int j = 0; j < mListGoods.get(i).getGoods().size(); j++) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("productId", mListGoods.get(i).getGoods().get(j).getProductID());
                    jsonObject.put("quantity", mListGoods.get(i).getGoods().get(j).getNumber());
                    jsonArray.add(j, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebuilt on every call; the same text is what the coupon and voucher rows hand to the
        // picker screen.
        selectedProductsJson = new StringBuffer();
        selectedProductsJson.append("[");
        for (int i = 0; i < jsonArray.size(); i++) {
            selectedProductsJson.append(jsonArray.get(i).toString());
        }
        selectedProductsJson.append("]");


        Log.e("couponCardId", couponCardId);

        HttpRequest.calcSelectedProductsPrice(selectedProductsJson.toString(), couponCardId, voucherCardId, this, R.id.req_code_result_money, this);
    }

    /**
     * 返回页面获取值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the matching request and result code pairs are acted on; any other pair, such as a
        // back press, changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            couponCardId = new String();
            // The picked amount defaults to 0 and is shown as a double, so 10 displays as "¥10.0";
            // prices are then requested again with the new coupon id.
            couponCardId = data.getStringExtra("couponCardId");
            double amout = data.getDoubleExtra("amout", 0);

            tvPayCoupon.setText("¥" + amout);
            getResultData();
        } else if (requestCode == 200 && resultCode == 201) {
            voucherCardId = new String();
            // Same flow as the coupon pick, but stores the voucher id and updates the voucher row.
            voucherCardId = data.getStringExtra("voucherCardId");
            double amout = data.getDoubleExtra("amout", 0);

            tvPayVoupon.setText("¥" + amout);
            getResultData();
        } else if (requestCode == 0x459 && resultCode == 0x459) {
            // An invoice pick only stores the id and its tip text; prices are not recalculated,
            // and invoiceId is used only when an order is created.
            invoiceId = data.getStringExtra("invoiceId");
            String invoiceTip = data.getStringExtra("invoiceTip");
            tvPayInvoice.setText(invoiceTip);
        }
    }
}
