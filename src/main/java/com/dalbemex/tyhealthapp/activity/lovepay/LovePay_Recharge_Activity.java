/*
 * Runs a recharge screen where the user picks a price product from a grid, a payment way (WeChat
 * by default, or Alipay), optionally another person to recharge for and invoice data, then pays.
 * On creation it starts two requests, user detail and the product price list; both responses land
 * in onSuccess and fill the header and the grid. Confirming creates an order (request code 81),
 * whose response triggers a payment-parameter request, whose response hands the parameters to the
 * Alipay SDK on a worker thread or to the shared WeChat helper. The Alipay result returns through
 * mHandler, which opens the result screen. The resert_* events re-request payment for the last
 * order id.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Address;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Gridusremoney;
import com.dalbemex.base.model.InvoiceInfomAtion;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.UseSwtchingModel;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.CreateOrderResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GridViewAdapter;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.StationaryGridview;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LovePay_Recharge_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private TextView Confirmationofpayment, Recharge_help;

    private CircleImageView aipayRecharge_userHead;
    private TextView aipayRecharge_name, useraipay_number;
    private ImageView back, zhifu_inmage, wechat_inmage;

    private RelativeLayout zhifu_inmageRelativeLayout, wechat_inmageRelativeLayout, fapiao;

    StationaryGridview grid_photo;
    /**
     * Products from the price-list response; null until it arrives, and grid position i always
     * maps to mData index i.
     */
    private List<Gridusremoney> mData = null;
    private BaseAdapter mAdapter = null;

    /**
     * Selection marker for the extra "more" choice; Itemsetting shows it, and clicking any grid
     * item hides it again.
     */
    private ImageView lastImageView;// 最后一个图标
    private String tvRemarkName;

    private int chosetype = 1;
    /**
     * Sale price of the current selection, passed to the invoice screen as "zhemymoney".
     */
    private String mymoney;
    private RelativeLayout chongzhi_more;
    private String aipayid = "CL000033";

    /**
     * The user's mobile number, set in updateData; it is the SharedPreUtil key for saved invoice
     * data and is sent to the invoice screen as "savekey", so it stays null until user detail
     * loads.
     */
    private String userMOBILEid = null;
    /**
     * Payment parameters from the latest req_code_pay_money response; the Alipay handler reads its
     * order id.
     */
    private PayMoney payMoney;

    private String PAY_WAY_ALI = "ALIPAY";
    private String PAY_WAY_WX = "WECHAT";
    /**
     * Current payment way; it is saved on confirm and decides both which SDK onSuccess calls and
     * whether mHandler acts on a result.
     */
    private String PAY_type = PAY_WAY_WX;
    private TextView xiangshou, aipay_bazhe;
    private final int SDK_PAY_FLAG = 1;
    private final int PAY_SUCCESS = 2;
    private GsonBuilder builder;
    private Gson gson;
    private String productId;
    /**
     * Party the order is made for when another person was picked; null means the logged-in user,
     * which is sent to the order request as an empty string.
     */
    private String buyForPartyId = null;
    /**
     * Holds only the name chosen in the switching screen, so it can be sent back when that screen
     * is reopened.
     */
    UseSwtchingModel useSwtchingModel = null;
    /**
     * Order id from the order-creation response, or restored from preferences key "ORDER_ID" by
     * the resert_* events.
     */
    String orderId;

    /**
     * Built on the thread that constructs the activity, so the Alipay result posted from the pay
     * thread is handled there, where starting an activity is allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The result is acted on only while Alipay is still the selected way; if the
                    // user switched to WeChat while paying, the message is ignored.
                    if (PAY_WAY_ALI.equalsIgnoreCase(PAY_type)) {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        String susseOrfails = "0";
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付成功，允许更新页面
                            EventMsg msgevnt = new EventMsg();
                            // Code updateaipayMainmoney tells other subscribers that a recharge
                            // succeeded, so they can refresh. It is posted before the result screen
                            // starts.
                            msgevnt.setMsgCode(EventBusCode.updateaipayMainmoney);
                            EventBus.getDefault().post(msgevnt);
                            susseOrfails = "1";
                        }
                        Intent intent = new Intent(LovePay_Recharge_Activity.this, LovePay_result_Activity.class);
                        intent.putExtra("susseOrfails", susseOrfails);
                        intent.putExtra("result", resultStatus);
                        // Two ids go to the result screen: the one from order creation or
                        // preferences, and the one from the payment-parameter response.
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("ORDER_ID", payMoney.getOrderId());
                        intent.putExtra("payType", PAY_WAY_ALI);
                        startActivity(intent);

                    }


                }
                break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_aipay_recharge;
    }

    @Override
    public void findView() {
        grid_photo = (StationaryGridview) findViewById(R.id.Recharge_gview);

        lastImageView = (ImageView) findViewById(R.id.chongzhi_lastinmage);
        chongzhi_more = (RelativeLayout) findViewById(R.id.chongzhi_more);
        aipayRecharge_userHead = (CircleImageView) findViewById(R.id.aipayRecharge_userHead);
        useraipay_number = (TextView) findViewById(R.id.useraipay_name);
        aipayRecharge_name = (TextView) findViewById(R.id.aipayRecharge_name);
        zhifu_inmage = (ImageView) findViewById(R.id.zhifu_choice);
        wechat_inmage = (ImageView) findViewById(R.id.weixn_choice);
        zhifu_inmageRelativeLayout = (RelativeLayout) findViewById(R.id.Recharge_Alipay_RelativeLayout);
        wechat_inmageRelativeLayout = (RelativeLayout) findViewById(R.id.aipayRecharge_WeChat_RelativeLayout);
        fapiao = (RelativeLayout) findViewById(R.id.recharge_fapiao);
        Confirmationofpayment = (TextView) findViewById(R.id.Recharge_Confirmation);

        xiangshou = (TextView) findViewById(R.id.xiangshou);
        aipay_bazhe = (TextView) findViewById(R.id.aipay_bazhe);

        Recharge_help = (TextView) findViewById(R.id.Recharge_help);
        back = (ImageView) findViewById(R.id.aipayRecharge_imgBack);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.resert_weixin:
                if (orderId == null) {
                    // Falls back to the id that the order-creation branch stored; concatenating
                    // with "" turns the stored object into a String.
                    orderId = SharedPreUtil.readObject(this, "ORDER_ID") + "";
                }
                HttpRequest.payMoney(orderId, PAY_WAY_WX, R.id.req_code_pay_money, this, this);
                break;
            case EventBusCode.resert_zhifubao:
                if (orderId == null) {
                    orderId = SharedPreUtil.readObject(this, "ORDER_ID") + "";
                }
                HttpRequest.payMoney(orderId, PAY_WAY_ALI, R.id.req_code_pay_money, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        // 设置监听
        setOpenEventBus(true);
        aipay_bazhe.setOnClickListener(this);
        aipayRecharge_userHead.setOnClickListener(this);
        Recharge_help.setOnClickListener(this);
        xiangshou.setOnClickListener(this);
        chongzhi_more.setOnClickListener(this);
        zhifu_inmageRelativeLayout.setOnClickListener(this);
        wechat_inmageRelativeLayout.setOnClickListener(this);
        fapiao.setOnClickListener(this);
        back.setOnClickListener(this);
        Confirmationofpayment.setOnClickListener(this);
        // Registers this activity with the shared WeChat helper and logs the outcome; the WeChat
        // branch in onSuccess later uses the same PayTools instance.
        Log.e("lw", "是否注册成功：" + PayTools.getInstance().getWxPay().crateWXAPI(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID, R.id.req_code_get_user_detail, this, this);
        HttpRequest.QueryTheCurrentRrice(R.id.all_req_code_loving_payCharge_products, this, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 438:
                if (data != null) {
                    // A fresh model is built for each result, so a name picked earlier is dropped
                    // unless the screen returns it again.
                    useSwtchingModel = new UseSwtchingModel();
                    // Each extra is applied only when non-empty, so a missing key keeps the value
                    // already shown, except the head image, which falls back to the default icon.
                    if (!TextUtils.isEmpty(data.getStringExtra("buyForgetName"))) {
                        String buyForName = data.getStringExtra("buyForgetName");
                        aipayRecharge_name.setText(buyForName);
                        useSwtchingModel.setName(buyForName);
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("buyForinmageurl"))) {
                        String buyForImageUrl = data.getStringExtra("buyForinmageurl");
                        ImageLoader.getInstance().displayImage(buyForImageUrl, aipayRecharge_userHead);
                    } else {
                        aipayRecharge_userHead.setImageResource(R.mipmap.family_tv_icon);

                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("userLoginId"))) {
                        String userLoginId = data.getStringExtra("userLoginId");
                        useraipay_number.setText(userLoginId);
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("buyForPartyId"))) {
                        buyForPartyId = data.getStringExtra("buyForPartyId");
                    }
                } else {
                    // No data returned means going back to the user's own account; offline, the
                    // screen keeps the previous choice and shows a toast instead.
                    if (!NetworkUtils.isConnected(this)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                        return;
                    }
                    // Clearing this makes later orders go to the user's own account.
                    buyForPartyId = null;
                    HttpRequest.getUserDetail(CWGlobal.instance().getUser().USER_ID,
                            R.id.req_code_get_user_detail, this, this);
                }
                break;
        }

    }

    /**
     * Selects the extra "more" choice: it hides the markers of grid children 0 to 8, shows
     * lastImageView and takes price and product from mData index 9. It needs at least nine
     * laid-out grid children and at least ten products.
     */
    private void Itemsetting() {
        for (int i = 0; i < 9; i++) {
            View item = grid_photo.getChildAt(i).findViewById(R.id.item_choces);
            item.setVisibility(View.INVISIBLE);
        }
        lastImageView.setVisibility(View.VISIBLE);
        mymoney = mData.get(9).getSalePrice();
        productId = mData.get(9).getProductId();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Recharge_Confirmation:
                // Saves the payment way under key "PAY_type" and "0" under "updatamodle";
                // SharedPreUtil takes the value before the key.
                SharedPreUtil.saveObject(this, PAY_type, "PAY_type");
                // 更新页面使用
                SharedPreUtil.saveObject(this, "0", "updatamodle");
                // Invoice data saved under the user's mobile number is serialised with Gson as
                // InvoiceInfomAtion and sent with the order; without it an empty string is sent.
                // The four calls differ only in this JSON and in the party id.
                if (SharedPreUtil.readObject(this, userMOBILEid) != null) {
                    //json转换
                    builder = new GsonBuilder();
                    gson = builder.create();
                    if (buyForPartyId != null) {
                        // Request code 81 ties this order response to the first branch of
                        // onSuccess.
                        HttpRequest.createOrderByIdaixinAixin(null, productId, "1", buyForPartyId, null,
                                null, gson.toJson(SharedPreUtil.readObject(this, userMOBILEid), InvoiceInfomAtion.class),
                                81, this, this);

                    } else {
                        HttpRequest.createOrderByIdaixinAixin(null, productId, "1", "", null,
                                null, gson.toJson(SharedPreUtil.readObject(this, userMOBILEid), InvoiceInfomAtion.class),
                                81, this, this);
                    }

                } else {
                    if (buyForPartyId != null) {
                        HttpRequest.createOrderByIdaixinAixin(null, productId, "1", buyForPartyId, null,
                                null, "", 81, this, this);
                    } else {
                        HttpRequest.createOrderByIdaixinAixin(null, productId, "1", "", null,
                                null, "", 81, this, this);
                    }
                }
                break;
            case R.id.aipayRecharge_imgBack:

                finish();
                break;

            case R.id.Recharge_help:
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    return;
                }
                Intent helperIntent = new Intent(this, LovePay_Helper_Activity.class);
                startActivity(helperIntent);
                break;
            case R.id.aipayRecharge_userHead:

                // Switching the person needs the network, so the screen is not opened offline.
                if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    return;
                }
                Intent switchUserIntent = new Intent(this, LovePay_UserSwitching_Activity.class);
                if (useSwtchingModel != null) {
                    // The name of a previously chosen person is passed only when one was chosen
                    // through that screen.
                    switchUserIntent.putExtra("useSwtchingModel", useSwtchingModel.getName());
                }
                startActivityForResult(switchUserIntent, 438);
                // Cleared right after launch; a result with data creates a new one, a result
                // without data leaves it null.
                useSwtchingModel = null;
                break;

            case R.id.Recharge_Alipay_RelativeLayout:
                // Only the markers and PAY_type change here; the way is read later, at confirm and
                // when payment parameters arrive.
                zhifu_inmage.setVisibility(View.VISIBLE);
                wechat_inmage.setVisibility(View.INVISIBLE);
                PAY_type = PAY_WAY_ALI;
                break;
            case R.id.aipayRecharge_WeChat_RelativeLayout:
                wechat_inmage.setVisibility(View.VISIBLE);
                zhifu_inmage.setVisibility(View.INVISIBLE);
                PAY_type = PAY_WAY_WX;
                break;

            // The three views all pick the same extra choice.
            case R.id.chongzhi_more:
                Itemsetting();
                break;
            case R.id.xiangshou:
                Itemsetting();
                break;
            case R.id.aipay_bazhe:
                Itemsetting();
                break;

            case R.id.recharge_fapiao:
                Intent intent = new Intent(this, LovePay_InvoiceInformation_Activity.class);
                // The invoice screen gets the current price and, once user detail has loaded, the
                // key under which invoice data is saved.
                intent.putExtra("zhemymoney", mymoney);
                if (userMOBILEid != null) {
                    intent.putExtra("savekey", userMOBILEid);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            //生成的订单
            case 81:
                CreateOrderResponse wxrespones = JSON.parseObject(result, CreateOrderResponse.class);
                // The id is nested in content, orderDetail and orderHeader; payment is requested
                // with the PAY_type selected now, then the id is saved so the resert_* events can
                // reuse it.
                orderId = wxrespones.getContent().getOrderDetail().getOrderHeader().getOrderId();
                // 订单生成之后请求
                HttpRequest.payMoney(orderId, PAY_type, R.id.req_code_pay_money, this, this);
                SharedPreUtil.saveObject(this, orderId, "ORDER_ID");

                break;
            case R.id.req_code_pay_money:
                cancelWaitDialog();
                PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = payMoneyResponse.getContent();
                // Without payment parameters only a toast is shown and no SDK is called.
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    break;
                }
                if (PAY_type.equals(PAY_WAY_ALI)) {
                    // 支付宝支付
                    if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(LovePay_Recharge_Activity.this);
                                Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                                com.tencent.mm.opensdk.utils.Log.i("msp", result.toString());
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        ThreadTool.getInstance().newSingleThreadPool(payRunnable);
                    }
                } else if (PAY_type.equals(PAY_WAY_WX)) {
                    // The order id is set on the shared WeChat helper before the pay request is
                    // made.
                    PayTools.getInstance().getWxPay().setOrderId(payMoney.getOrderId());
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;
            case R.id.all_req_code_loving_payCharge_products:
                // 自己添加的进入页面就的请求
                JSONObject jsonObject = JSON.parseObject(result);
                String productsJson = jsonObject.getString("content");

                JSONArray jsonArray = JSON.parseArray(productsJson);

                int size = jsonArray.size();
                //封装数据
                mData = new ArrayList<Gridusremoney>();
                for (int i = 0; i < size; i++) {
                    JSONObject productJson = jsonArray.getJSONObject(i);
                    Gridusremoney gridusremoney = new Gridusremoney();
                    gridusremoney.setTitle(productJson.getString("title"));
                    gridusremoney.setSalePrice(MyUtils.doubleToString(Double.parseDouble(productJson.getString("salePrice"))));
                    gridusremoney.setProductId(productJson.getString("productId"));
                    mData.add(gridusremoney);
                }
                // 默认显示第一个的productId
                productId = mData.get(0).getProductId();
                mAdapter = new GridViewAdapter<Gridusremoney>(mData, R.layout.item_grid_icon) {

                    @Override
                    public void bindView(GridViewAdapter.ViewHolder holder, Gridusremoney obj) {
                        // Shows the title and "售价： " plus the formatted price for each cell.
                        holder.setText(R.id.img_icon, obj.getTitle());

                        holder.setText(R.id.txt_icon, "售价： " + obj.getSalePrice());
                    }
                };
                grid_photo.setAdapter(mAdapter);
                grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        lastImageView.setVisibility(View.INVISIBLE);
                        // Toggles markers for every position but the last; e.g. with 10 products,
                        // clicking position 3 shows marker 3 and hides 0–2 and 4–8, while the last
                        // cell's marker is never touched here.
                        for (int i = 0; i < parent.getCount() - 1; i++) {
                            View item = grid_photo.getChildAt(i).findViewById(R.id.item_choces);
                            if (position == i) {
                                item.setVisibility(View.VISIBLE);
                            } else {
                                item.setVisibility(View.INVISIBLE);
                            }
                        }
                        // 保存点击的金额和productId
                        mymoney = mData.get(position).getSalePrice();
                        productId = mData.get(position).getProductId();

                    }
                });
                // Delayed 300 ms so the grid has laid out its children before getChildAt(0) is
                // used; productId is already set above, so only the price is added here.
                grid_photo.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        View item = grid_photo.getChildAt(0).findViewById(R.id.item_choces);
                        item.setVisibility(View.VISIBLE);
                        // 保存默认选中的金额
                        mymoney = mData.get(0).getSalePrice();
                    }
                }, 300);
                break;
            case R.id.req_code_get_user_detail:
                cancelWaitDialog();
                // Copies the profile fields into the global user, builds the display address,
                // writes the user back and refreshes the header.
                UserDetailResponse res = JSON.parseObject(result, UserDetailResponse.class);
                PersonDetailContent content = res.getContent();
                // 备注名 存储操作
                tvRemarkName = res.getContent().getTvRemarkName();
                SYS_USER user = CWGlobal.instance().getUser();
                user.USER_NAME = content.getNickname();
                user.setFirstName(content.getFirstName());
                user.setSex(content.getGender());
                user.setLastName(content.getLastName());
                user.setBirthday(content.getBirthDate());
                user.HEAD_PORTRAIT = content.getProfileImgUrl();
                user.setHeight(content.getHeight());

                Address myAdr = content.getAddress();
                if (myAdr != null) {
                    String address;
                    // If the city text contains the province text, the province is left out:
                    // province "A", city "A市", county "C" gives "A市C". Otherwise province "A",
                    // city "B", county "C" gives "A省BC".
                    if (myAdr.getCityText().contains(myAdr.getStateProvinceGeoText())) {
                        //直辖市不需要+省
                        address = myAdr.getCityText() + myAdr.getCountyGeoText();
                    } else {
                        address = myAdr.getStateProvinceGeoText() + "省" + myAdr.getCityText()
                                + myAdr.getCountyGeoText();
                    }
                    if (!TextUtils.isEmpty(myAdr.getAddress1())) {
                        String address1 = myAdr.getAddress1();
                        user.setAddress1(address1);
                    } else {
                        // An empty address1 is stored as "" so an older value is not kept.
                        user.setAddress1("");
                    }
                    user.setUserAddress(address);
                    user.setProvinceId(myAdr.getStateProvinceGeoId());
                    user.setCityId(myAdr.getCity());
                    user.setGeoId(myAdr.getCountyGeoId());

                } else {
                    // Without an address only the display address is cleared; province, city and
                    // county ids keep their old values.
                    user.setUserAddress("");
                }

                CWGlobal.instance().setUser(user);
                updateData();

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }

    /**
     * Refreshes the header from the global user: head image with a gender flag (0 for SexType.MAN,
     * else 1), the remark name or else last name plus first name, and the mobile number, which
     * also becomes the invoice key read at confirm.
     */
    private void updateData() {
        Log.e("DSSD", "LLLLLLLLLL");
        BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT,
                aipayRecharge_userHead, CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        if (!TextUtils.isEmpty(tvRemarkName)) {
            aipayRecharge_name.setText(tvRemarkName);
        } else {
            aipayRecharge_name.setText(CWGlobal.instance().getUser().getLastName()
                    + CWGlobal.instance().getUser().getFirstName());
        }
        useraipay_number.setText(CWGlobal.instance().getUser().MOBILE);
        userMOBILEid = CWGlobal.instance().getUser().MOBILE;
        aipayRecharge_name.invalidate();
        useraipay_number.invalidate();
        aipayRecharge_userHead.invalidate();
    }
}
