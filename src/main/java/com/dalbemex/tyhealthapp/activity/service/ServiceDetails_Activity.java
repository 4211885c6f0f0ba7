/*
 * Shows one service order, fetched by the orderId extra, and lets the user act on it according to
 * its status. underCreate starts the first details request. onSuccess, keyed by request id, stores
 * the parsed content in response and statusName, fills the views and calls initView to set the
 * status text and the two bottom buttons. leftBtn and rightBtn then switch on statusName to
 * cancel, delete, pay, change the amount, add to the order or book again. onSuccess reacts to the
 * replies it knows by reloading the details, starting a payment, or posting an order-list event
 * and closing the screen. isRefreshing keeps onResume from sending a second details request while
 * one is pending.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.AddOrderAmountBean;
import com.dalbemex.base.model.newmyservice.OrderIdBean;
import com.dalbemex.base.model.newmyservice.ServiceOrderDetailsBean;
import com.dalbemex.base.model.newmyservice.createServiceOrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.myService.ComplainBusinessActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MCCustomToast;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;
import com.dalbemex.tyhealthapp.view.PriceInputView;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as both Context and ResponseListener in most HttpRequest calls, so onSuccess and
 * onFailure get those replies and tell them apart by the R.id request code given with each call.
 */
public class ServiceDetails_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * These five fields are package-visible so that ServiceDetails_Activity$$ViewBinder can fill
     * them. The other views are looked up in findView.
     */
    @Bind(R.id.tv_color_1)
    TextView tvColor1;
    @Bind(R.id.tv_color_2)
    TextView tv_color_2;
    @Bind(R.id.rl_no_people)
    RelativeLayout rlNoPeople;
    @Bind(R.id.rl_has_people)
    RelativeLayout rlHasPeople;
    @Bind(R.id.rl_service_people)
    RelativeLayout rl_service_people;

    private RelativeLayout service_details_RelativeLayout, rl_group,rlComplain;
    private TextView tvOrderNumber;
    private TextView tvOrderStatus;
    private ImageView ivWorkHead;
    private TextView tvWorkName;
    private TextView service_detail_renzheng;
    private TextView service_detail_dengji;
    private TextView detail_servicetitle_name;
    private TextView detail_servicetitle_name_other;
    private TextView detail_service_cotent;
    private TextView detail_service_money;
    private TextView detail_service_numbers;
    private TextView service_detail_Contactsname;
    private TextView tvConPhone;
    private TextView service_detail_Contactsfanshow;
    private TextView service_detail_timeshow;
    private TextView service_detail_adersssshow;
    private TextView service_detail_content;
    private TextView service_detail_xiadantimeshow;
    private ImageView service_detail_othermg;
    private ImageView service_detail_jigouivHead;
    private TextView tvCompanyName;
    private TextView service_detail_jigou;
    private TextView service_detail_fuwumoneyyuan;
    private TextView service_detail_moneyallshow;
    private TextView service_detail_yuyuetime;
    private TextView service_detail_quxiao;
    private TextView service_detail_paymoney;
    private TextView shuangyuebaopei;
    private TextView service_again;
    private ImageView ivCall, iv_phone;
    private TextView tv_modify_amount;
    PopupWindow payWindow;

    /**
     * Read from the launching Intent, and every request here is keyed by it. An empty value closes
     * the screen in underCreate.
     */
    private String orderId;
    private ServiceOrderDetailsBean.ContentBean response;//服务详情数据
    private String orderItemId;

    private PopupWindow popupWindow;
    private View view;
    PriceInputView pwdView;
    /**
     * Raw status string from the last details load. leftBtn and rightBtn switch on it, so the
     * bottom buttons act on the order as last fetched.
     */
    private String statusName;

    private TimePickerView pvTime;
    /**
     * Appointment time in epoch milliseconds chosen in the time picker, which createOrder sends as
     * a string. A past pick sets it to 0 and creates no order.
     */
    private long time;
    private TextView service_detail_add_amount;
    private TextView quanetuikuan;
    private TextView service_detail_add;
    /**
     * True while a details request started by underCreate or after an amount change is pending.
     * onResume skips its own reload while it is set. onSuccess for req_code_first and any
     * onFailure clear it.
     */
    private boolean isRefreshing;
    private int type1;

    /**
     * Copied from the group entity on each details load for the complaint screen. A load without a
     * group entity leaves the previous values, and before any load they are null.
     */
    private String workerGroupId;
    private String workerGroupName;
    private String workerGroupPhone;

    public ServiceDetails_Activity() {
    }

    @Override
    public int setLayout() {
        // Applies MyUtils.fullScreen to this activity each time it is called, then returns the
        // layout id.
        MyUtils.fullScreen(this);
        return R.layout.activity_details;
    }

    /**
     * Payment method names sent to payServiceOrder. PAY_WAY holds the method last tapped in the
     * pay window. onSuccess reads it to choose between the Alipay and WeChat handling of the pay
     * reply, and the love-pay callback checks it before paying.
     */
    private final String PAY_WAY_ALI = "ALIPAY";
    String PAY_WAY = PAY_WAY_ALI;
    private final String PAY_WAY_WX = "WECHAT";
    private final String PAY_WAY_LOVE = "LOVING_CASH";

    @Override
    public void findView() {

        // Looks up the views that ButterKnife does not bind. Each must exist in activity_details,
        // because later code uses them directly.
        service_details_RelativeLayout = (RelativeLayout) findViewById(R.id.service_details_RelativeLayout);
        rlComplain = (RelativeLayout) findViewById(R.id.rlComplain);
        rl_group = (RelativeLayout) findViewById(R.id.rl_group);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        ivWorkHead = (ImageView) findViewById(R.id.service_detail_ivHead);
        tvWorkName = (TextView) findViewById(R.id.service_detail_name);
        service_detail_renzheng = (TextView) findViewById(R.id.service_detail_renzheng);
        service_detail_dengji = (TextView) findViewById(R.id.service_detail_dengji);
        service_detail_jigou = (TextView) findViewById(R.id.service_detail_jigou);
        service_detail_othermg = (ImageView) findViewById(R.id.service_detail_othermg);
        detail_servicetitle_name = (TextView) findViewById(R.id.detail_servicetitle_name);
        detail_servicetitle_name_other = (TextView) findViewById(R.id.detail_servicetitle_name_other);
        detail_service_cotent = (TextView) findViewById(R.id.detail_service_cotent);
        detail_service_money = (TextView) findViewById(R.id.detail_service_money);
        detail_service_numbers = (TextView) findViewById(R.id.detail_service_numbers);
        service_detail_Contactsname = (TextView) findViewById(R.id.service_detail_Contactsname);
        tvConPhone = (TextView) findViewById(R.id.tvConPhone);
        service_detail_Contactsfanshow = (TextView) findViewById(R.id.service_detail_Contactsfanshow);
        service_detail_timeshow = (TextView) findViewById(R.id.service_detail_timeshow);
        service_detail_adersssshow = (TextView) findViewById(R.id.service_detail_adersssshow);
        service_detail_content = (TextView) findViewById(R.id.service_detail_content);
        service_detail_jigouivHead = (ImageView) findViewById(R.id.service_detail_jigouivHead);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        service_detail_xiadantimeshow = (TextView) findViewById(R.id.service_detail_xiadantimeshow);
        service_detail_fuwumoneyyuan = (TextView) findViewById(R.id.service_detail_fuwumoneyyuan);
        service_detail_add_amount = (TextView) findViewById(R.id.service_detail_add_amount);
        service_detail_moneyallshow = (TextView) findViewById(R.id.service_detail_moneyallshow);
        service_detail_yuyuetime = (TextView) findViewById(R.id.service_detail_yuyuetime);
        service_detail_quxiao = (TextView) findViewById(R.id.service_detail_quxiao);
        service_detail_paymoney = (TextView) findViewById(R.id.service_detail_paymoney);
        quanetuikuan = (TextView) findViewById(R.id.quanetuikuan);
        shuangyuebaopei = (TextView) findViewById(R.id.shuangyuebaopei);
        service_again = (TextView) findViewById(R.id.service_again);
        tv_modify_amount = (TextView) findViewById(R.id.tv_modify_amount);
        service_detail_add = (TextView) findViewById(R.id.service_detail_add);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
    }

    @Override
    public void setListener() {
        // Each view registered here is dispatched by id in onClick. rlHasPeople is the bound field
        // for R.id.rl_has_people.
        service_details_RelativeLayout.setOnClickListener(this);
        rlComplain.setOnClickListener(this);
        service_detail_quxiao.setOnClickListener(this);
        service_detail_paymoney.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        tv_modify_amount.setOnClickListener(this);
        rlHasPeople.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("服务详情");
        setOpenEventBus(true);

        orderId = getIntent().getStringExtra("orderId");

        // Without an orderId the screen logs and closes without sending any request.
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.d(ServiceDetails_Activity.class.getSimpleName(), "出错");
            finish();
        } else {
            showWaitDialog();
            // Set before sending, so an onResume during the pending load does not send a duplicate
            // details request.
            isRefreshing = true;
            HttpRequest.serviceOrderDetail(orderId, R.id.req_code_first, this, this);
            // Prepares PayTools for service payments. onDestroy clears it, so the pay handlers in
            // onSuccess rely on this having run.
            PayTools.getInstance().init(this, PayTools.TYPE_SERVICE);

            tvColor1.setText(Html.fromHtml(getString(R.string.service_order_details_waiting_list_2)));

            // Both worker panels start hidden. initView shows one of them only for a pending Trade
            // order that has no worker yet.
            rlNoPeople.setVisibility(View.GONE);
            rlHasPeople.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        // Reloads the order whenever the screen returns to the foreground, so changes made on
        // other screens show up, unless a load is already pending.
        super.onResume();
        if (!isRefreshing) {
            HttpRequest.serviceOrderDetail(orderId, R.id.req_code_first, this, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches read response, the content of the last successful details load, so they
        // assume that load has completed.
        switch (v.getId()) {
            case R.id.imgRight://对话图标
                ToastUtils.getInstance().showToast("点击了服务详情会话图片");
                break;
            case R.id.tv_modify_amount:
                // Opens the amount window in modify mode (type 1). The current final amount is
                // both the price shown and the base of the allowed range.
                showWindow(findViewById(R.id.main), String.valueOf(response.getOrder().getFinalAmount()), 1);
                break;
            case R.id.rl_has_people:
                //选择服务服务人员
                Intent intent = new Intent(this, ChooseServicePersonnelActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("content", response.getItems().get(0).getServiceName());
                intent.putExtra("time", DateUtil.ToYMDHm_bySymbolDivide(response.getServiceTasks().get(0).getAppointmentDate()));
                startActivity(intent);
                break;
            case R.id.iv_phone:
                //拿电话 拨打电话
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(ServiceDetails_Activity.this,
                        PermissionGroup.PERMISSION_CALL_PHONE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(ServiceDetails_Activity.this, deniedPermissions, PERMISSION_CALL_PHONE);
                } else {
                    callPhone();
                }

                break;
            case R.id.ivCall:
                //拨打机构电话
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.getGroupEntity().getComments().replace("-", "")));
                intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCall);
                break;
            case R.id.rlComplain:
                //投诉
                Intent intentComplain = new Intent(this, ComplainBusinessActivity.class);
                // The extras are the three group values cached by the last details load.
                intentComplain.putExtra("targetPartyGroupId", workerGroupId);
                intentComplain.putExtra("targetPartyGroupName", workerGroupName);
                intentComplain.putExtra("workerGroupPhone", workerGroupPhone);
                startActivity(intentComplain);
                break;
            case R.id.service_details_RelativeLayout://服务保障
                startActivity(new Intent(this, ServiceGuarantee_Activity.class));
                break;
            case R.id.service_detail_quxiao:
                leftBtn();
                break;
            case R.id.service_detail_paymoney:
                rightBtn();
                break;
        }
    }

    /**
     * Permissions found denied by the last iv_phone click, as passed to requestPermissions.
     */
    private String[] deniedPermissions;
    /**
     * Request code for the call permission. onRequestPermissionsResult acts only on this code.
     */
    private final int PERMISSION_CALL_PHONE = 3;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, which gets a generic error
        // toast. Otherwise one denied entry is enough to stop: for this code it shows the
        // missing-permission dialog and returns. Only when every entry is granted does the call go
        // ahead.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == PERMISSION_CALL_PHONE) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(ServiceDetails_Activity.this,
                                getString(R.string.call_phone_permission_tips));
                    }
                    return;
                }
            }
            if (requestCode == PERMISSION_CALL_PHONE) {
                callPhone();
            }
        } else {
            Toast.makeText(ServiceDetails_Activity.this, getString(R.string.unknown_error_occurred),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dials the assigned worker's contact phone through MyUtils. It is reached only once
     * CALL_PHONE is held.
     */
    private void callPhone() {
        MyUtils.getInstance().diallPhone(this, response.getWorkerVO().getContactPhoneNum());
    }

    private void rightBtn() {
        // Right-button action by raw status: add to the order when confirmed, pay once the task
        // has started, and book again for finished, cancelled or rejected orders. ORDER_CREATED,
        // ORDER_ASSIGNED and any other value do nothing.
        switch (statusName) {
            case "ORDER_CONFIRMED":
                //去加单
                showWindow(findViewById(R.id.main), String.valueOf(response.getOrder().getFinalAmount()), 2);
                break;
            case "ORDER_TASK_START":
                //去付款
                showPayWindow();
                break;
            case "ORDER_TASK_END":
                //再来一单
            case "ORDER_CANCELLED":
                //重新预约
            case "ORDER_REJECTED":
                //重新预约
                //增加预约的接口  预约相当于增加订单
                requestReappointment();
                break;

        }
    }

    private void requestReappointment() {
        // The picker is built once and reused, so its selectable range stays the one computed at
        // the first build.
        if (pvTime == null) {
            initSelectTime();
        }
        pvTime.show();
    }

    /**
     * Builds a month, day, hour and minute picker that starts at the current time. The selectable
     * range runs from 2 × 60 × 60 × 1000 = 7,200,000 ms after the build time to 1295100000 ms
     * after it.
     */
    private void initSelectTime() {
        Calendar calendar = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(ServiceDetails_Activity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A time earlier than now is refused with a toast and resets time to 0. Only a
                // future time stores the milliseconds and creates the order.
                if (date.getTime() < System.currentTimeMillis()) {
                    ToastUtils.getInstance().showToast("请选择合适的服务时间");
                    time = 0l;
                } else {
                    time = date.getTime();
                    createOrder();
                }
            }
        }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).setRangDate(DateUtil.longToCalender(System.currentTimeMillis() + 2l * 60 * 60 * 1000), DateUtil.longToCalender(System.currentTimeMillis() + 1295100000L)).setDate(calendar).build();
    }

    private void createOrder() {
        // Copies the old order into a new booking: the address and contact fields when non-null,
        // the first item's service id, price and quantity, and the newly picked time. The quantity
        // is sent under the same non-zero price check as the price. The reply comes back as
        // create_new_order, which toasts, refreshes the order list and closes the screen.
        ServiceOrderDetailsBean.ContentBean.AddressBean address = response.getAddress();
        createServiceOrderBean bean = new createServiceOrderBean();
        if (address.getProvinceId() != null)
            bean.setProvinceId(response.getAddress().getProvinceId());
        if (address.getCityId() != null)
            bean.setCityId(address.getCityId());
        if (address.getAreaId() != null)
            bean.setAreaId(address.getAreaId());
        if (address.getAddress1() != null)
            bean.setAddress1(address.getAddress1());
        if (response.getItems().get(0).getServiceId() != null)
            bean.setServiceId(response.getItems().get(0).getServiceId());
        bean.setAppointmentDate(String.valueOf(time));
        if (response.getItems().get(0).getPrice() != 0.0)
            bean.setPrice(String.valueOf(response.getItems().get(0).getPrice()));
        if (address.getContactsName() != null)
            bean.setContactsName(address.getContactsName());
        if (address.getContactsPhone() != null)
            bean.setContactsPhone(address.getContactsPhone());
        if (response.getItems().get(0).getPrice() != 0.0)
            bean.setQuantity("" + response.getItems().get(0).getQuantity());
        // Keeps the same worker only when the old order has one with a non-empty party id.
        // Otherwise the new order goes out without a worker.
        if (null != response.getWorkerVO() && null != response.getWorkerVO().getPartyId() && !TextUtils.isEmpty(response.getWorkerVO().getPartyId())) {

            bean.setServicePersonalId(response.getWorkerVO().getPartyId());

        }

        showWaitDialog();
        HttpRequest.createSimpleServiceOrder(JSON.toJSONString(bean), R.id.create_new_order, this, this);
    }

    /**
     * ORDER_CREATED, ORDER_ASSIGNED and ORDER_CONFIRMED cancel, while the three finished states
     * delete. Any other status, including ORDER_TASK_START, does nothing.
     */
    private void leftBtn() {
        switch (statusName) {
            case "ORDER_CREATED":
            case "ORDER_ASSIGNED":
                //取消预约
            case "ORDER_CONFIRMED":
                //取消预约
                cancelReservation();
                break;
            case "ORDER_TASK_END":
                //删除订单
            case "ORDER_CANCELLED":
                //删除订单
            case "ORDER_REJECTED":
                //删除订单
                deleteOrder();
                break;
            case "ORDER_TASK_START":
                //什么都不做，按钮不显示
                break;
        }
    }

    private void cancelReservation() {
        final UIAlertViewNew dialog = new UIAlertViewNew(this, "提示", "您确定要取消该服务预约吗？", "取消", "确定");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                // Only the confirm button sends the cancel request, with the order id wrapped in
                // OrderIdBean as JSON and tagged req_code_second.
                OrderIdBean bean = new OrderIdBean(orderId);
                String orderParmStr = JSON.toJSONString(bean);
                HttpRequest.cancelOrderService(orderParmStr, R.id.req_code_second, ServiceDetails_Activity.this, this);
                dialog.cancel();
            }

            @Override
            public void doLeft() {
                dialog.cancel();
            }
        });
    }

    private void deleteOrder() {
        final UIAlertViewNew dialog = new UIAlertViewNew(this, "提示", "您确定要删除该订单吗？", "取消", "确定");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                // Same confirmation pattern as cancelReservation, but sends the delete request
                // tagged req_code_third.
                OrderIdBean bean = new OrderIdBean(orderId);
                String orderParmStr = JSON.toJSONString(bean);
                HttpRequest.deleteOrderService(orderParmStr, R.id.req_code_third, ServiceDetails_Activity.this, this);
                dialog.cancel();
            }

            @Override
            public void doLeft() {
                dialog.cancel();
            }
        });
    }

    /**
     * Shows the amount window. type 1 changes the final amount and type 2 adds to the order. PRICE
     * is the final amount as text; it is shown in the window and is the base of the allowed range.
     */
    private void showWindow(View parent, final String PRICE, final int type) {
        // The window and its listeners are built only while popupWindow is null, so PRICE and type
        // are those captured by the call that built it. The field is nulled whenever the window
        // closes so that the next call rebuilds with fresh values.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.activity_password_price, null);
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

            pwdView = (PriceInputView) view.findViewById(R.id.passwordInputView); //价格输入框
            if (PRICE != null)
                pwdView.getjianyi().setText("¥ " + PRICE);
            if (response.getItems().get(0).getServiceSimpleDesc() != null)
                pwdView.getServiceContent().setText(response.getItems().get(0).getServiceSimpleDesc());
            pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {//取消图标点击事件
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            pwdView.getSubmit().setOnClickListener(new View.OnClickListener() {//提交点击事件
                @Override
                public void onClick(View v) {
                    // An empty input only toasts and keeps the window open.
                    if (TextUtils.isEmpty(pwdView.getinput_value().getText())) {
                        ToastUtils.getInstance().showToast("请输入价格");
                    } else {
                        String s = pwdView.getinput_value().getText().toString();
                        // A value ending in a dot, such as 12., is rejected before parsing. Other
                        // decimal input goes on to the range checks.
                        if (pwdView.getinput_value().getText().toString().contains(".")) {
                            if (s.substring(s.length() - 1, s.length()).equals(".")) {
                                ToastUtils.getInstance().showToast("请输入正确的价格");
                                return;
                            }
                        }
                        // Modify mode keeps the new amount within half of the old one either way.
                        // With PRICE 100.0 the accepted range is 50 to 150: 160 fails because 150
                        // < 160, 40 fails because 50 > 40, and 50 or 150 pass.
                        if (type == 1) {
                            //修改费用
                            if ((Float.valueOf(PRICE) * 1.5 < Float.valueOf(s)) || (Float.valueOf(PRICE) / 2 > Float.valueOf(s))) {
                                //金额不对
                                ToastUtils.getInstance().showToast("修改金额不能小于大于原来金额的%50 ！");
                                return;
                            }
                        } else {
                            ///加单金额
                            if ((Float.valueOf(PRICE) * 1.5 < Float.valueOf(s)) || (Float.valueOf(s) <= Float.valueOf(PRICE))) {
                                ToastUtils.getInstance().showToast("加单金额不能低于原价且不能大于原来金额的%50 ！");
                                return;
                            }
                        }

                        // The request is sent before the window closes. Its reply, as
                        // req_code_fource, reloads the details, which updates the shown amounts.
                        requestAddAmount(s, type);
                        // 隐藏窗口
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
        }
        //设置背景颜色变暗
        MyUtils.setBackgroundAlpha(0.5f, this);
        //设置点击弹窗外隐藏自身
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置好参数之后再show
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Every close path, whether the cancel icon, a submit or an outside touch, runs this to
        // restore full brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景颜色变亮
                MyUtils.setBackgroundAlpha(1f, ServiceDetails_Activity.this);
                popupWindow = null;
            }
        });
    }

    /**
     * The last amount sent by requestAddAmount, kept as a float.
     */
    private float addAmount;

    /**
     * Sends the entered amount as the order's new final amount. type goes to HttpRequest
     * unchanged: 1 for a change and 2 for an addition, as set by the callers. The reply arrives as
     * req_code_fource.
     */
    private void requestAddAmount(String s, int type) {
        addAmount = Float.parseFloat(s);
        AddOrderAmountBean bean = new AddOrderAmountBean();
        bean.setFinalAmount(addAmount);
        bean.setOrderId(orderId);
        HttpRequest.updateServiceOrderFinalAmount(JSON.toJSONString(bean), type, R.id.req_code_fource, this, this);
    }

    private void showPayWindow() {
        // The pay window is built once. Later openings reuse it and only rewrite the price, so a
        // new amount after a reload still shows.
        if (payWindow == null) {
            this.initPayPopupWindow();
        }
        ((TextView) payWindow.getContentView().findViewById(R.id.payPrice)).setText(String.format("%.2f", servicePrice) + "元");
        // 显示窗口
        payWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
        // Dimmed to 0.7 until the window's dismiss listener restores 1.
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    @SuppressLint("SetTextI18n")
    public void initPayPopupWindow() {

        // Builds the pay window from window_pay_way at full width and wrapped height, and wires
        // the three payment rows. The price written here is overwritten on each showPayWindow.
        payWindow = PopWindowHelper.instance().initPopWindow(this, R.layout.window_pay_way, R.style.popwin_anim_style, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0);
        View view = payWindow.getContentView();

        RelativeLayout           payPriceLayout = (RelativeLayout) view.findViewById(R.id.payPriceLayout);
        LinearLayout            lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout            lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        LinearLayout            lyLovePay  = (LinearLayout) view.findViewById(R.id.lyLovePay);
        TextView payPrice = (TextView) view.findViewById(R.id.payPrice);
        payPrice.setText(String.format("%.2f", servicePrice) + "元");
        payPriceLayout.setVisibility(View.VISIBLE);

        // Alipay and WeChat both close the window, record the method in PAY_WAY and request
        // payment data for the order as req_code_pay_money. onSuccess then uses PAY_WAY to pick
        // the handler.
        lyAlipay.setOnClickListener(new View.OnClickListener() {//支付宝支付
            @Override
            public void onClick(View v) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_ALI;
                showWaitDialog();
                HttpRequest.payServiceOrder(orderId, PAY_WAY, R.id.req_code_pay_money, ServiceDetails_Activity.this, this);

            }
        });
        lyWxpay.setOnClickListener(new View.OnClickListener() {//微信支付
            @Override
            public void onClick(View v) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_WX;
                showWaitDialog();
                HttpRequest.payServiceOrder(orderId, PAY_WAY, R.id.req_code_pay_money, ServiceDetails_Activity.this, this);

            }
        });
        lyLovePay.setOnClickListener(new View.OnClickListener() {//爱心支付
            @Override
            public void onClick(View v) {
                payWindow.dismiss();
                PAY_WAY = PAY_WAY_LOVE;
                // Love pay sends no request here. It hands servicePrice to the PayTools love-pay
                // builder, and payment happens in the onCreateOrder callback. The float goes
                // through a string, so 99.5f becomes the double 99.5.
                PayTools.getInstance().getLovePay().add(Double.parseDouble(servicePrice + "")).addPayListener(new PayTools.OnLovePayListener() {
                    @Override
                    public void onCreateOrder() {
                        // Pays only if love pay is still the chosen method when the callback
                        // fires, after giving PayTools the order id.
                        if (TextUtils.equals(PAY_WAY, PAY_WAY_LOVE)) {
                            PayTools.getInstance().setOrderId(orderId);
                            PayTools.getInstance().getLovePay().payByMoney();
                        }
                    }
                }).build();
            }
        });
        payWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(ServiceDetails_Activity.this, 1f);
            }
        });

        payWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()){
            case EventBusCode.UpdataMyServiceOrderDetails:
                rlHasPeople.setVisibility(View.GONE);
                HttpRequest.serviceOrderDetail(orderId,R.id.req_code_first,this,this);
                break;
        }
    }


    //显示状态
    private void initView(ServiceOrderDetailsBean.ContentBean response) {
        // Sets the status text, its color and both bottom buttons from the raw status. A status
        // not listed here leaves the views as they were. Any text not set here keeps the
        // statusDesc that onSuccess placed just before.
        switch (response.getOrder().getStatus()) {
            case "ORDER_CREATED":
            case "ORDER_ASSIGNED":
                //待接单
                tvOrderStatus.setText("待接单");
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c009dd9));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_paymoney.setVisibility(View.GONE);
                // With no worker yet, the text depends on the order type. For Trade, a match count
                // of zero shows the bidding panel. A positive count shows the worker-list panel,
                // with the count filled into both formatted strings.
                if (response.getWorkerVO() == null) {
                    switch (response.getOrder().getOrderType()){
                        case "Trade":
                            if (response.getServiceOrderMatchTaskCount() == 0){
                                //正在竞价中: 您的服务项目正在悬赏竞价，请耐心等待
                                rlNoPeople.setVisibility(View.VISIBLE);
                                rlHasPeople.setVisibility(View.GONE);
                                tvOrderStatus.setText("正在竞价中");
                            }else {
                                rlNoPeople.setVisibility(View.GONE);
                                rlHasPeople.setVisibility(View.VISIBLE);
                                tv_color_2.setText(Html.fromHtml(String.format(getString(R.string.service_order_details_waiting_list_5), response.getServiceOrderMatchTaskCount())));
                                tvOrderStatus.setText(Html.fromHtml(String.format(getString(R.string.service_order_details_waiting_list_3), response.getServiceOrderMatchTaskCount())));

                            }
                            break;
                        case "Worker":
                            tvOrderStatus.setText("正在抢单中");
                            break;
                        case "Group":
                            tvOrderStatus.setText("正在接单中");
                            break;
                    }
                }else {
                    // Once a worker is set, neither panel is shown.
                    rlNoPeople.setVisibility(View.GONE);
                    rlHasPeople.setVisibility(View.GONE);
                    tvOrderStatus.setText("正在接单中");
                }
                break;
            // Confirmed orders offer cancel on the left and add-to-order on the right.
            case "ORDER_CONFIRMED":
                tvOrderStatus.setText("待服务");
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c009dd9));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_paymoney.setVisibility(View.VISIBLE);
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_add_single));
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cf39800));
                break;
            case "ORDER_TASK_START":
                //支付状态 待支付 PAY_STATUS_TYPE ORDER_PAY_NONE
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c38b700));
                service_detail_quxiao.setVisibility(View.GONE);
                // A payStatus containing ORDER_PAY_NONE means unpaid and shows the pay button,
                // while any other value hides it. The left button is hidden in both cases.
                if (response.getOrder().getPayStatus().contains("ORDER_PAY_NONE")) {
                    tvOrderStatus.setText("待付款");
                    service_detail_paymoney.setVisibility(View.VISIBLE);
                } else {
                    tvOrderStatus.setText("已付款");
                    service_detail_paymoney.setVisibility(View.GONE);
                }
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_submit));
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cff4e00));
                break;
            case "ORDER_TASK_END":
                tvOrderStatus.setText("已完成");
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c333333));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_quxiao.setText(getResources().getString(R.string.service_order_details_delete_order));
                service_detail_paymoney.setVisibility(View.VISIBLE);
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cf39800));
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_renew));
                break;
            // This case, the non-English status value below and ORDER_REJECTED set no status text,
            // so the server's statusDesc stays shown.
            case "ORDER_CANCELLED":
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c333333));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_quxiao.setText(getResources().getString(R.string.service_order_details_delete_order));
                service_detail_paymoney.setVisibility(View.VISIBLE);
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cf39800));
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_again));
                break;
            case "已失效":
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c333333));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_quxiao.setText(getResources().getString(R.string.service_order_details_delete_order));
                service_detail_paymoney.setVisibility(View.VISIBLE);
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cf39800));
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_rebook));
                break;
            case "ORDER_REJECTED":
                tvOrderStatus.setTextColor(getResources().getColor(R.color.c333333));
                service_detail_quxiao.setVisibility(View.VISIBLE);
                service_detail_quxiao.setText(getResources().getString(R.string.service_order_details_delete_order));
                service_detail_paymoney.setVisibility(View.VISIBLE);
                service_detail_paymoney.setBackgroundColor(getResources().getColor(R.color.cf39800));
                service_detail_paymoney.setText(getResources().getString(R.string.service_order_details_rebook));
                break;
        }
    }

    /**
     * Shows the assigned worker's photo, certified name and group name. onSuccess calls it only
     * when getWorkerVO is non-null.
     */
    private void showWorker(ServiceOrderDetailsBean.ContentBean response) {
        rl_service_people.setVisibility(View.VISIBLE);
        BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://cdn.example/") + response.getWorkerVO().getPhotoKey(), ivWorkHead, 5);
        tvWorkName.setText(response.getWorkerVO().getCertName());
        service_detail_jigou.setText(response.getWorkerVO().getServiceGroupName());
    }

    /**
     * First item of the last loaded order. Only the first item is used on this screen.
     */
    private ServiceOrderDetailsBean.ContentBean.ItemsBean serviceBean;
    /**
     * Final amount of the last loaded order. The pay window shows it and love pay is given it.
     */
    private float servicePrice;

    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is closed for every reply code, including codes this switch ignores.
        cancelWaitDialog();
        switch (code) {
            case R.id.create_new_order:
                //创建新的订单成功
                ToastUtils.showToastInCenter(this, MCCustomToast.TYPE_SUCCESS, "预约成功", Toast.LENGTH_SHORT);
                // The new booking is announced to the order list through EventBus before this
                // screen closes.
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataMyServiceOrderList));
                finish();
                break;
            case R.id.req_code_first:
                // Clearing the flag here lets onResume reload again.
                isRefreshing = false;
                LogUtils.d(ServiceDetails_Activity.class.getSimpleName(), result);
                ServiceOrderDetailsBean bean = JSON.parseObject(result, ServiceOrderDetailsBean.class);

                // A reply without content leaves response and every view from the previous load
                // unchanged.
                if (bean != null && null != bean.getContent()) {
                    response = bean.getContent();
                    tvOrderNumber.setText("订单编号：" + response.getOrder().getOrderId());
                    // The server's description is set first. initView replaces it for the statuses
                    // whose text it sets.
                    tvOrderStatus.setText(response.getOrder().getStatusDesc());
                    statusName = response.getOrder().getStatus();
                    initView(response);

                    // Everything below assumes the content has at least one item, one service task
                    // and an address.
                    serviceBean = response.getItems().get(0);
                    detail_servicetitle_name.setText(serviceBean.getServiceName());
                    detail_service_cotent.setText(serviceBean.getServiceSimpleDesc());
                    detail_service_money.setText(String.format("%.2f", serviceBean.getPrice()));
                    detail_service_numbers.setText("x" + serviceBean.getQuantity());
                    service_detail_Contactsname.setText(response.getAddress().getContactsName());
                    tvConPhone.setText(response.getAddress().getContactsPhone());
                    service_detail_adersssshow.setText(response.getAddress().getAddress1());
                    service_detail_timeshow.setText(DateUtil.ToYMDHm_bySymbolDivide(response.getServiceTasks().get(0).getAppointmentDate()));
                    service_detail_content.setText(serviceBean.getServiceSimpleDesc());
                    Glide.with(this).load(HttpInterfaceRequest.getFileDomain("https://cdn.example/") + serviceBean.getServiceTitleImgKey()).into(service_detail_othermg);

                    // The group block and the cached complaint values follow the group entity.
                    // Without one, the block is hidden.
                    if (null != response.getGroupEntity()) {
                        rl_group.setVisibility(View.VISIBLE);
                        tvCompanyName.setText(response.getGroupEntity().getGroupName());
                        BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://cdn.example/") + response.getGroupEntity().getLogoImageUrl(), service_detail_jigouivHead, 3);
                        workerGroupId = response.getGroupEntity().getPartyId();
                        workerGroupName = response.getGroupEntity().getGroupName();
                        workerGroupPhone = response.getGroupEntity().getComments();
                    } else {
                        rl_group.setVisibility(View.GONE);
                    }

                    if (null != response.getWorkerVO()) {
                        showWorker(response);
                    } else {
                        rl_service_people.setVisibility(View.GONE);
                    }

                    service_detail_xiadantimeshow.setText(DateUtil.ToYMDHm_bySymbolDivide(response.getOrder().getOrderDate()));
                    service_detail_fuwumoneyyuan.setText(String.format("%.2f元", response.getOrder().getOrderAmount()));

                    // The extra over the original amount: a final amount of 120.00 and an order
                    // amount of 100.00 give 20.00元 and show both add-on views. A difference of 0
                    // or less keeps them invisible, though they still take up space.
                    float v = response.getOrder().getFinalAmount() - response.getOrder().getOrderAmount();
                    if (v <= 0) {
                        service_detail_add_amount.setVisibility(View.INVISIBLE);
                        service_detail_add.setVisibility(View.INVISIBLE);
                    } else {
                        service_detail_add_amount.setVisibility(View.VISIBLE);
                        service_detail_add.setVisibility(View.VISIBLE);
                        service_detail_add_amount.setText(String.format("%.2f元", v));
                    }

                    service_detail_moneyallshow.setText(String.format("%.2f元", response.getOrder().getFinalAmount()));
                    service_detail_yuyuetime.setText("预约时间：" + DateUtil.ToYMDHm_bySymbolDivide(response.getServiceTasks().get(0).getAppointmentDate()));
                    // payWindow is built once and reused, and showPayWindow refreshes its price
                    // from servicePrice at each opening.
                    servicePrice = response.getOrder().getFinalAmount();
                    orderItemId = response.getOrder().getOrderId();
                }
                break;
            case R.id.req_code_fource://修改 加单
                ToastUtils.getInstance().showToast("修改成功");
                showWaitDialog();
                // After an amount change the details are reloaded with the wait dialog shown and
                // isRefreshing set, the same way underCreate loads them.
                isRefreshing = true;
                HttpRequest.serviceOrderDetail(orderId, R.id.req_code_first, this, this);
                break;
            //支付
            case R.id.req_code_pay_money:
                LogUtils.d(ServiceDetails_Activity.class.getSimpleName(), "支付: " + result);
                PayTools.getInstance().setOrderId(orderId);
                // Alipay reply: the orderInfoSign string inside content goes to the PayTools
                // Alipay builder, and a parse error is only printed. The if has no braces, so it
                // governs just the try statement.
                if (TextUtils.equals(PAY_WAY, PAY_WAY_ALI))
                    try {
                        String sign = new JSONObject(result).optJSONObject("content").optString("orderInfoSign");
                        PayTools.getInstance().getAliPay().add(sign).add(true).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // WeChat reply: after the flag 1 is stored under the key updatamodle in shared
                // preferences, content is parsed as PayMoney and handed to the WeChat pay request.
                if (TextUtils.equals(PAY_WAY, PAY_WAY_WX)) {
                    PayTools.getInstance().getWxPay().crateWXAPI(ServiceDetails_Activity.this);

                    SharedPreUtil.saveObject(CWApplication.getContext(), "1", "updatamodle");//保存更改标识
                    PayMoneyResponse response = JSON.parseObject(result, PayMoneyResponse.class);
                    PayMoney payMoney = response.getContent();
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;
            case R.id.req_code_second://取消订单
                // A statusCode of 0 means success. Success broadcasts EventMsg
                // UpdataMyServiceOrderList and closes this screen, and any other code keeps it open
                // with a failure toast.
                if ((Integer) JSON.parseObject(result).get("statusCode") == 0) {
                    ToastUtils.getInstance().showToast("取消预约成功");
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataMyServiceOrderList));
                    finish();
                } else
                    ToastUtils.getInstance().showToast("取消预约失败");
                break;
            case R.id.req_code_third://删除订单
                // Delete uses the same statusCode 0 check as cancel. Success refreshes the order
                // list and closes the screen.
                if ((Integer) JSON.parseObject(result).get("statusCode") == 0) {
                    ToastUtils.getInstance().showToast("删除订单成功");
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdataMyServiceOrderList));
                    finish();
                } else
                    ToastUtils.getInstance().showToast("删除订单失败");
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg) {
        // Any failed request clears isRefreshing, so onResume can retry, and closes the wait
        // dialog. Nothing is shown to the user, and the views keep their last state.
        isRefreshing = false;
        cancelWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Releases the PayTools state set up in underCreate.
        super.onDestroy();
        PayTools.getInstance().clear();
    }
}
