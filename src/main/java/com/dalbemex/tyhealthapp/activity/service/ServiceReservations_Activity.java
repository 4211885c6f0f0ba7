/*
 * Booking screen for one service. It shows the service passed in the launch intent, loads the
 * user's shipping address, and lets the user set a quantity, pick a time and tick the agreement
 * before submitting an order. Every network reply comes back through onSuccess or onFailure and is
 * routed by its request id. Click handlers, the time picker, EventBus messages and those replies
 * all write shared fields (count, price, time, the address ids, mListGoods), which submitOrder and
 * createNewOrder read later. A second path runs through the pay-way popup: createOrder, then the
 * order id from its reply goes to payMoney, then that reply goes to PayTools according to PAY_WAY.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.DeliveryBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.ServiceDetailsBean;
import com.dalbemex.base.model.newmyservice.createServiceOrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.DeliveryAddress;
import com.dalbemex.base.response.DeliveryResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MCCustomToast;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and network listener, so onClick dispatches on the view id and
 * onSuccess dispatches on the request id given to each HttpRequest call.
 */
public class ServiceReservations_Activity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private RelativeLayout Reservation_xieyi, Reservation_chosetime;
    private ImageView Reservation_psyImgSelect, Reservation_jie, Reservation_add;
    private TextView Reservation_moretime, Reservation_showcountmoney, Reservation_paymoneyall, Reservation_fuwujiner, Reservation_filterPrice,
            Reservation_filterDesc, username, Reservation_paymoney, Reservation_Inventory, Reservation_yuancount;
    private TimePickerView pvTime;
    /**
     * Set only by the popup's pay-way options and read when the req_code_pay_money reply arrives;
     * a value other than the three constants below would make every pay branch in onSuccess skip.
     */
    String PAY_WAY = "ALIPAY";//默认支付宝支付
    private final String PAY_WAY_ALI = "ALIPAY";
    private final String PAY_WAY_WX = "WECHAT";
    private final String PAY_WAY_LOVE = "LOVING_CASH";
    private ImageView useriocn;
    /**
     * Becomes true only when a shipping-info reply has a non-empty contactMechId, in the same
     * branch that fills mListGoods; no shown line sets it back to false.
     */
    private boolean ishavaAddr = false;
    private EditText etComment;
    /**
     * serviceDate, timeRangeBegin and consultMethodId are only filled from a 999 result in
     * onActivityResult; customerNote and serviceCount are filled in submitOrder and keep their
     * last non-empty value if the field is later cleared.
     */
    private String serviceProductId, serviceDate, timeRangeBegin, timeRangeEnd, consultMethodId, contactMechId, customerNote, serviceCount;
    /**
     * Starts as the unit price and is replaced by totalPrice() after each quantity change, so it
     * always holds the current total; createNewOrder leaves it out when it is 0.
     */
    private double price;
    /**
     * Chosen service time in epoch milliseconds; 0 means nothing valid was picked, and submitOrder
     * refuses to go on while it is 0.
     */
    private long time;
    private ServiceDetailsBean.ContentBean sRb = null;
    /**
     * Agreement checkbox state, checked by default; submitOrder needs it true.
     */
    private boolean ischeckinmage = true;
    /**
     * Non-null only while a popup exists; the dismiss listener resets it to null, and
     * getShareWindow uses that null check to decide between creating and dismissing.
     */
    private PopupWindow shareWindow;
    /**
     * Ordered quantity; the minus button keeps it at 1 or more.
     */
    int count = 1;

    /**
     * Holds at most one entry, the latest shipping info, rebuilt on each successful fetch;
     * createNewOrder reads the contact name and phone from index 0.
     */
    private List<DeliveryBean> mListGoods;
    private String provinceId, cityId, areaId, orderId, addressText;

    /////////////////////////声明控件/////////////////

    ImageView Reservations_colorLine, colorLine;
    RelativeLayout  layoutMain;
    LinearLayout llPosition;
    TextView tvGroupName, tvGroupTel, tvGroupAdr;
    ImageView ivSetDelivery;
    private TextView tvSubmit;

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_servicereservations;
    }

    @Override
    public void findView() {
        // Sets up the shared PayTools singleton for service payments before any pay call can run;
        // onDestroy clears it again.
        PayTools.getInstance().init(this, PayTools.TYPE_SERVICE);
        Reservation_xieyi = (RelativeLayout) findViewById(R.id.Reservation_xieyi);

        //收货地址
        layoutMain = (RelativeLayout) findViewById(R.id.aReservations_ddPositionLayout);
        tvGroupName = (TextView) findViewById(R.id.Reservations_tvGroupName);
        tvGroupTel = (TextView) findViewById(R.id.Reservations_tvGroupTel);
        tvGroupAdr = (TextView) findViewById(R.id.Reservations_tvGroupAdr);
        ivSetDelivery = (ImageView) findViewById(R.id.Reservations_ivSetDelivery);
        Reservations_colorLine = (ImageView) findViewById(R.id.Reservations_colorLine);
        // Looks up the same id as Reservations_colorLine, so both fields refer to one view; only
        // Reservations_colorLine is toggled in onSuccess.
        colorLine = (ImageView) findViewById(R.id.Reservations_colorLine);
        llPosition = (LinearLayout) findViewById(R.id.Reservations_llPosition);
        Reservation_moretime = (TextView) findViewById(R.id.Reservation_moretime);
        Reservation_chosetime = (RelativeLayout) findViewById(R.id.Reservation_chosetime);
        Reservation_psyImgSelect = (ImageView) findViewById(R.id.Reservation_psyImgSelect);
        Reservation_jie = (ImageView) findViewById(R.id.Reservation_jie);
        Reservation_add = (ImageView) findViewById(R.id.Reservation_add);
        Reservation_showcountmoney = (TextView) findViewById(R.id.Reservation_showcountmoney);
        Reservation_paymoneyall = (TextView) findViewById(R.id.Reservation_paymoneyall);
        Reservation_fuwujiner = (TextView) findViewById(R.id.Reservation_fuwujiner);
        Reservation_filterPrice = (TextView) findViewById(R.id.Reservation_filterPrice);//价格
        Reservation_filterDesc = (TextView) findViewById(R.id.Reservation_filterDesc);//服务简介
        Reservation_Inventory = (TextView) findViewById(R.id.Reservation_Inventory);//库存
        username = (TextView) findViewById(R.id.Reservation_UserName);
        useriocn = (ImageView) findViewById(R.id.Reservation_UserIcon);
        Reservation_paymoney = (TextView) findViewById(R.id.Reservation_paymoney);
        etComment = (EditText) findViewById(R.id.Reservation_EditText);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        Reservation_yuancount = (TextView) findViewById(R.id.Reservation_yuancount);
        etComment.clearFocus();//不获取edittext的焦点
    }


    @Override
    public void underCreate() {
        // Reads the service bean from the "sRb" extra. price starts at the unit price, and the
        // amount labels show that same value because count starts at 1.
        if (getIntent() != null) {
            sRb = (ServiceDetailsBean.ContentBean) getIntent().getSerializableExtra("sRb");
            price = sRb.getPrice();
            BitmapUtil.displayImage(sRb.getTitleImgKeyFull(), useriocn, 0);
            username.setText(sRb.getServiceName());
            Reservation_filterDesc.setText(sRb.getSimpleDesc());
            // The optional "haveservice" extra decides whether the inventory line is shown at all.
            if (getIntent().getStringExtra("haveservice") != null) {
                Reservation_Inventory.setVisibility(View.VISIBLE);
                Reservation_Inventory.setText(getIntent().getStringExtra("haveservice").toString());
            } else {
                Reservation_Inventory.setVisibility(View.GONE);
            }
            Reservation_filterPrice.setText("" + sRb.getPrice());
            Reservation_fuwujiner.setText(sRb.getPrice() + "元");
            Reservation_paymoneyall.setText(sRb.getPrice() + "元");
            Reservation_yuancount.setText(sRb.getUnit());
            serviceProductId = sRb.getServiceId();
        }
        // EventBus must be on for onEventMainThread to receive address changes. The shipping-info
        // request that follows is answered in onSuccess under req_code_get_ship_info, which
        // decides which address layout is visible.
        setOpenEventBus(true);
        setAppTitle("预约下单");
        HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                R.id.req_code_get_ship_info, 0, this, this);
    }

    @Override
    public void setListener() {
        Reservation_xieyi.setOnClickListener(this);

        llPosition.setOnClickListener(this);
        layoutMain.setOnClickListener(this);

        Reservation_chosetime.setOnClickListener(this);
        Reservation_psyImgSelect.setOnClickListener(this);
        Reservation_paymoney.setOnClickListener(this);
        Reservation_jie.setOnClickListener(this);
        Reservation_add.setOnClickListener(this);

        tvSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // layoutMain is visible only when no address exists, so it opens the add screen.
            // llPosition is visible only when one exists, so it opens the choose screen. Both
            // screens report back through EventBus messages rather than onActivityResult.
            case R.id.aReservations_ddPositionLayout:
                startActivity(new Intent(ServiceReservations_Activity.this, AddDeliveryActivity.class));
                break;
            case R.id.Reservations_llPosition:
                startActivity(new Intent(ServiceReservations_Activity.this, SetDeliveryActivity.class));
                break;
            case R.id.Reservation_chosetime:
                // The picker is built once on first use and reused afterwards, so its allowed
                // range is fixed at that first open.
                if (pvTime == null) {
                    initSelectTime();
                }
                pvTime.show();
                break;
            case R.id.Reservation_add:
                // Quantity buttons do nothing without a service bean because totalPrice reads the
                // unit price from sRb.
                if (sRb != null) {
                    count++;
                    Reservation_jie.setImageDrawable(getResources().getDrawable(R.mipmap.service_order_rduce_activation));
                    Reservation_showcountmoney.setText(count + "");
                    Reservation_fuwujiner.setText(totalPrice() + "元");
                    Reservation_paymoneyall.setText(totalPrice() + "元");
                    price = totalPrice();
                }
                break;
            case R.id.Reservation_jie:
                if (sRb != null) {
                    // The count is clamped at 1. With count 1, a tap first gives 0, which is reset
                    // to 1, and the minus icon stays in its inactive look.
                    count--;
                    if (count == 0)
                        count = 1;
                    if (1 == count)
                        Reservation_jie.setImageDrawable(getResources().getDrawable(R.mipmap.service_order_reduce_icon));
                    else
                        Reservation_jie.setImageDrawable(getResources().getDrawable(R.mipmap.service_order_rduce_activation));
                    Reservation_showcountmoney.setText(count + "");
                    Reservation_fuwujiner.setText(totalPrice() + "元");
                    Reservation_paymoneyall.setText(totalPrice() + "元");
                    price = totalPrice();
                }
                break;
            case R.id.Reservation_xieyi:
                Intent intent = new Intent(ServiceReservations_Activity.this, ServiceWeb_Activity.class);
                intent.putExtra("title", "《亲伴服务协议》");
                // The agreement page URL carries the user's session token as the sessionID query
                // value.
                intent.putExtra("weburl", HttpInterfaceRequest.getApiDomain() + "/app/servicepage?sessionID=" + CWGlobal.instance().getUser().TOKEN);
                startActivity(intent);
                break;
            case R.id.Reservation_psyImgSelect:
                // Flips the agreement flag and swaps the checkbox image to match.
                if (ischeckinmage) {
                    ischeckinmage = false;
                    Reservation_psyImgSelect.setImageDrawable(getResources().getDrawable(R.mipmap.ic_squre_uncheck));
                } else {
                    Reservation_psyImgSelect.setImageDrawable(getResources().getDrawable(R.mipmap.ic_squre_check));
                    ischeckinmage = true;
                }
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
            default:
                break;
        }

    }

    /**
     * 时间筛选器
     */
    private void initSelectTime() {

        // Starts the picker at the current moment; the allowed range set below starts later than
        // that.
        Calendar calendar = Calendar.getInstance();

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A past time is rejected: time goes back to 0 and the label is cleared, so
                // submitOrder will ask for a time again. The lower bound below is now plus
                // 1000*60*120 ms, that is 7,200,000 ms or two hours.
                if (date.getTime() < System.currentTimeMillis()) {
                    ToastUtils.getInstance().showToast("请选择合适的服务时间");
                    Reservation_moretime.setText("");
                    time = 0;
                } else {
                    time = date.getTime();
                    Reservation_moretime.setText(DateUtil.ToYMDHm_bySymbolDivide(time));
                }
            }
        }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).
                setRangDate(DateUtil.longToCalender(System.currentTimeMillis() + 1000 * 60 * 120),
                        DateUtil.longToCalender(System.currentTimeMillis() + 1295100000L))
                .setDate(calendar).build();

    }


    /**
     * 提交到后台
     */

    private void submitOrder() {
        // The note and the count are read from the views only when not empty, so an empty field
        // keeps the previous value.
        if (!TextUtils.isEmpty(etComment.getText().toString()))
            customerNote = etComment.getText().toString();
        if (!TextUtils.isEmpty(Reservation_showcountmoney.getText().toString()))
            serviceCount = Reservation_showcountmoney.getText().toString();
        // Checks run in a fixed order (address, then time, then agreement); the first failure
        // shows its toast and no order is sent.
        if (!ishavaAddr) {
            ToastUtils.getInstance().showToast("请添加地址");
        } else {
            if (time == 0) {
                ToastUtils.getInstance().showToast("请选择服务时间");
            } else {
                if (!ischeckinmage) {
                    ToastUtils.getInstance().showToast("请勾选亲伴相关协议");
                } else {
                    createNewOrder();
                }
            }
        }

    }

    /**
     * 创建新的预约订单
     */

    private void createNewOrder() {

        // Every optional field is set only when non-null, so a missing value is left out of the
        // JSON rather than sent as null.
        createServiceOrderBean sob = new createServiceOrderBean();
        if (provinceId != null)
            sob.setProvinceId(provinceId);

        if (cityId != null)
            sob.setCityId(cityId);

        if (areaId != null)
            sob.setAreaId(areaId);

        if (addressText != null)
            sob.setAddress1(addressText);

        if (serviceProductId != null)
            sob.setServiceId(serviceProductId);

        if (customerNote != null)
            sob.setComments(customerNote);

        // Sent as a decimal string of epoch milliseconds; submitOrder has already ensured it is
        // not 0.
        sob.setAppointmentDate(time + "");

        // The total goes as a string: unit 50.0 with count 3 gives price 150.0 and "150.0".
        if (price != 0)
            sob.setPrice(price + "");

        // Contact name and phone always come from the fetched shipping info. An address picked
        // through event UpdateGreaInfo changes only the address and area ids.
        if (mListGoods.get(0).getCustomerName() != null) {
            sob.setContactsName(mListGoods.get(0).getCustomerName());
        }
        // mListGoods is non-null here, because submitOrder only reaches this method when
        // ishavaAddr is true, and that flag is set together with the list.
        if (mListGoods.get(0).getContactPhone().getContactNumber() != null) {
            sob.setContactsPhone(mListGoods.get(0).getContactPhone().getContactNumber());
        }
        // The quantity goes separately from the total price; the reply arrives in onSuccess under
        // create_new_order.
        sob.setOrderServiceType("None");
        sob.setQuantity(count + "");
        HttpRequest.createSimpleServiceOrder(JSON.toJSONString(sob),
                R.id.create_new_order, this, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 is handled. serviceDate and timeRangeBegin must be numeric strings,
        // or Long.parseLong throws. This updates only the shown text, not time, so submitOrder
        // still needs a picker choice.
        if (resultCode == 999) {
            serviceDate = data.getStringExtra("serviceDate");
            timeRangeBegin = data.getStringExtra("timeRangeBegin");
            consultMethodId = data.getStringExtra("consultMethodId");
            Log.e("sadasdada", serviceDate);
            Log.e("sadasdada", timeRangeBegin);
            Reservation_moretime.setText(DateUtil.ToYMD_bySymbolDivide(Long.parseLong(serviceDate)) + " " + DateUtil.ToHM(Long.parseLong(timeRangeBegin)));
        }
    }

    /**
     * 接受eventbus的通知
     *
     * @param msg
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only the two address codes are handled; other codes are ignored.
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateGreaInfo:
                // Code UpdateGreaInfo carries a DeliveryAddress under "data". It replaces the
                // address fields and ids but leaves ishavaAddr and mListGoods as they are.
                DeliveryAddress address = (DeliveryAddress) msg.getBundle().getSerializable("data");

                tvGroupName.setText(address.getToName());
                tvGroupTel.setText(address.getAddress1());
                tvGroupAdr.setText(address.getAddressDesc());
                addressText = address.getAddressDesc();
                provinceId = address.getStateProvinceGeoId();
                cityId = address.getCity();
                areaId = address.getCountyGeoId();
                break;
            case EventBusCode.UpdatePosition:
                // Code UpdatePosition fetches the shipping info again. The response rebuilds
                // mListGoods and overwrites every address field.
                HttpRequest.getShippingInfo(CWGlobal.instance().getUser().USER_ID,
                        R.id.req_code_get_ship_info, 0, this, this);

                break;
            default:
                break;
        }

    }


    /**
     * 请求成功
     *
     * @param what
     * @param result
     */
    @Override
    public void onSuccess(int what, String result) {
        // The wait dialog is dismissed for every reply before the request id is checked.
        cancelWaitDialog();
        switch (what) {
            case R.id.create_new_order:
                cancelWaitDialog();
                // statusCode must be an integer in the reply. 0 means success: open the order list
                // and finish this screen. Any other value only shows a failure toast, and the
                // screen stays open for a retry.
                int statusCode = (int) JSON.parseObject(result).get("statusCode");
                if (statusCode == 0) {
                    ToastUtils.showToastInCenter(this, MCCustomToast.TYPE_SUCCESS, "下单成功", Toast.LENGTH_SHORT);
                    startActivity(new Intent(ServiceReservations_Activity.this, MyServiceOrderMainActivity.class));
                    finish();
                } else {
                    ToastUtils.showToastInCenter(this, MCCustomToast.TYPE_FAIL, "下单失败", Toast.LENGTH_SHORT);
                }
                break;

            //创建订单
            case R.id.create_order:
                try {
                    // The order id sits at content.orderDetail.orderHeader.orderId. It is kept in
                    // a field because the pay reply needs it, and the pay request is sent straight
                    // away with the pay way chosen in the popup.
                    orderId = new JSONObject(result).optJSONObject("content")
                            .optJSONObject("orderDetail").optJSONObject("orderHeader").optString("orderId");
                    HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, this, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("订单生成失败");
                }
                break;
            case R.id.req_code_get_ship_info:
                DeliveryResponse deliveryResponse = JSON.parseObject(result, DeliveryResponse.class);
                // An address counts as present only when the content and a non-empty contactMechId
                // exist. Otherwise the add-address layout is shown and ishavaAddr stays as it was.
                if (deliveryResponse.getContent() != null && !TextUtils.isEmpty(deliveryResponse.getContent().getShippingAddr().getContactMechId())) {
                    ishavaAddr = true;
                    mListGoods = new ArrayList<>();
                    mListGoods.add(deliveryResponse.getContent());
                    Reservations_colorLine.setVisibility(View.VISIBLE);
                    layoutMain.setVisibility(View.GONE);
                    llPosition.setVisibility(View.VISIBLE);
                    ivSetDelivery.setVisibility(View.VISIBLE);

                    // The contact mechanism id comes from the contact phone and is sent by
                    // createOrder as contactMechId.
                    contactMechId = mListGoods.get(0).getContactPhone().getContactMechId();
                    tvGroupName.setText(mListGoods.get(0).getCustomerName());
                    tvGroupTel.setText(mListGoods.get(0).getContactPhone().getContactNumber());
                    tvGroupAdr.setText(mListGoods.get(0).getShippingAddr().getAddressDesc());
                    addressText = mListGoods.get(0).getShippingAddr().getAddressDesc();
                    provinceId = mListGoods.get(0).getShippingAddr().getStateProvinceGeoId();

                    cityId = mListGoods.get(0).getShippingAddr().getCity();
                    areaId = mListGoods.get(0).getShippingAddr().getCountyGeoId();
                } else {
                    Reservations_colorLine.setVisibility(View.GONE);
                    layoutMain.setVisibility(View.VISIBLE);
                    llPosition.setVisibility(View.GONE);
                    ivSetDelivery.setVisibility(View.GONE);
                }
                break;
            //支付
            case R.id.req_code_pay_money:
                // PayTools gets the order id before paying. The three checks are separate ifs, but
                // PAY_WAY can equal only one constant, so at most one runs.
                PayTools.getInstance().setOrderId(orderId);
                if (TextUtils.equals(PAY_WAY, PAY_WAY_ALI)) {
                    try {
                        // The ALIPAY way needs only the orderInfoSign string from content. A parse
                        // failure is only logged, so no payment starts.
                        String sign = new JSONObject(result).optJSONObject("content").optString("orderInfoSign");
                        PayTools.getInstance().getAliPay().add(sign).add(true).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(PAY_WAY, PAY_WAY_WX)) {
                    // The WECHAT way creates the API first, then parses the whole reply into
                    // PayMoneyResponse and hands its content to the pay request.
                    PayTools.getInstance().getWxPay().crateWXAPI(this);
                    PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
                    payMoney = payMoneyResponse.getContent();
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                if (TextUtils.equals(PAY_WAY, PAY_WAY_LOVE)) {
                    // The LOVING_CASH way needs no data from the reply; the amount was given to
                    // the builder when that option was tapped.
                    PayTools.getInstance().getLovePay().payByMoney();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 请求失败
     *
     * @param what
     * @param msg
     */
    @Override
    public void onFailure(int what, String msg) {
        // A failed request only closes the wait dialog, with no message, so the user can simply
        // try again.
        cancelWaitDialog();
    }

    /**
     * 选择支付方式弹出框
     */
    private void getShareWindow() {
        // Works as a toggle: the first call builds the popup, and a second call while it exists
        // dismisses it and clears the reference.
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
            shareWindow = null;
        }
    }

    private double totalPrice() {
        // BigDecimal keeps decimal prices exact: unit 0.1 times count 3 gives 0.3, where a plain
        // double product would give 0.30000000000000004.
        return BigDecimal.valueOf(sRb.getPrice()).multiply(BigDecimal.valueOf(count)).doubleValue();
    }

    /**
     * Holds the WECHAT payment content from the last pay reply.
     */
    PayMoney payMoney;

    /**
     * 初始化支付方式弹出框布局
     */
    public void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.window_pay_way, null, false);
        // Focusable popup across the full width, with a transparent background drawable set so
        // that touches outside it can dismiss it.
        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        final RelativeLayout payPriceLayout = (RelativeLayout) view.findViewById(R.id.payPriceLayout);
        final LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        final LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        final LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);
        TextView textView = (TextView) view.findViewById(R.id.payPrice);

        payPriceLayout.setVisibility(View.VISIBLE);
        // Shows the current total for the chosen quantity, worked out again rather than read from
        // price.
        textView.setText(totalPrice() + "元");
        final ImageView ivCheckAl = (ImageView) view.findViewById(R.id.ivCheckAl);
        final ImageView ivCheckWx = (ImageView) view.findViewById(R.id.ivCheckWx);

        // Each option dismisses the popup first; the dismiss listener then restores the background
        // alpha and clears shareWindow before the order request starts.
        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.VISIBLE);
                ivCheckWx.setVisibility(View.GONE);
                PAY_WAY = PAY_WAY_ALI;
                createOrder();

            }
        });

        lyWxpay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.GONE);
                ivCheckWx.setVisibility(View.VISIBLE);
                PAY_WAY = PAY_WAY_WX;
                createOrder();
                SharedPreUtil.saveObject(CWApplication.getContext(), "1", "updatamodle");
            }
        });

        lyLovePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.GONE);
                ivCheckWx.setVisibility(View.VISIBLE);
                PAY_WAY = PAY_WAY_LOVE;
                // LOVING_CASH gets the current total in price. Its order is created only when
                // PayTools calls onCreateOrder, not straight away as with the other two options.
                PayTools.getInstance().getLovePay().add(price)
                        .addPayListener(new PayTools.OnLovePayListener() {
                            @Override
                            public void onCreateOrder() {
                                createOrder();
                            }
                        })
                        .build();
            }
        });

        // Undoes the 0.7 dimming and clears the reference, however the popup was closed.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(ServiceReservations_Activity.this, 1.0f);
                shareWindow = null;
            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the screen behind the popup; the dismiss listener sets it back to 1.0.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    /**
     * 选择支付方式后生成订单
     */
    private void createOrder() {
        // The wait dialog stays up until onSuccess or onFailure closes it.
        showWaitDialog();
        Map<String, String> orderParams = new HashMap<>();
        // Only non-null values become form parameters. The reply arrives under create_order, where
        // the order id is read and the pay request follows.
        if (serviceProductId != null)
            orderParams.put("serviceProductId", serviceProductId);
        if (serviceDate != null)
            orderParams.put("serviceDate", serviceDate);
        if (timeRangeBegin != null)
            orderParams.put("timeRangeBegin", timeRangeBegin);
        if (timeRangeEnd != null)
            orderParams.put("timeRangeEnd", timeRangeEnd);
        if (consultMethodId != null)
            orderParams.put("consultMethodId", consultMethodId);
        if (contactMechId != null)
            orderParams.put("contactMechId", contactMechId);
        if (customerNote != null)
            orderParams.put("customerNote", customerNote);
        if (serviceCount != null)
            orderParams.put("serviceCount", serviceCount);
        HttpRequest.createServiceOrder(orderParams, R.id.create_order, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the PayTools singleton set up in findView.
        PayTools.getInstance().clear();
    }
}
