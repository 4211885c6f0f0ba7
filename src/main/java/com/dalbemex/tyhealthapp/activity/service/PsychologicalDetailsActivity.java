/*
 * Shows one counsellor's service detail screen and turns a tap on submit into a service order and,
 * when the order is not free, a payment. underCreate requests the detail by the intent's id.
 * onSuccess stores the parsed content in entity, and initView fills the views and preselects
 * online consultation. showSelectConsult sets price and orderServiceType, which createNewOrder
 * sends. For a non-zero price the pay popup first records PAY_WAY, and the create-order reply then
 * drives either the LOVING_CASH flow in PayTools or a payServiceOrder request whose reply starts
 * the ALIPAY or WECHAT payment. entity, price, PAY_WAY and orderId are shared state read across
 * these callbacks, told apart by request id.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.MsgType;
import com.dalbemex.base.model.VideoContent;
import com.dalbemex.base.model.newmyservice.PsychologicalDetailsBean;
import com.dalbemex.base.model.newmyservice.createServiceOrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.VideoResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PermissionsActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MCCustomToast;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.util.VideoChatUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener for all of its own HTTP requests. onSuccess and
 * onFailure therefore receive every reply, keyed by the request id given with the call.
 */
public class PsychologicalDetailsActivity extends BaseActivity implements ResponseListener {

    @Override
    public int setLayout() {
        return R.layout.activity_psychological_details;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    /**
     * A wait dialog opens here and stays up until onSuccess or onFailure closes it. PayTools is
     * set up for service payments before any pay flow can use it. A missing intent id is passed on
     * to the request as null.
     */
    @Override
    public void underCreate() {
        setAppTitle("咨询师详情");
        String id = getIntent().getStringExtra("id");
        showWaitDialog();
        PayTools.getInstance().init(this, PayTools.TYPE_SERVICE);
        HttpRequest.getWorkerDetailByPsyc(id, R.id.req_code_first, this, this);
    }

    /**
     * ButterKnife binding runs only after super.onCreate returns. The bound fields are read later,
     * from click and reply callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The ViewBinder fills these fields and clears them on unbind. They are package-visible
     * because the binder assigns them directly.
     */
    @Bind(R.id.service_detail_ivHead)
    CircleImageView serviceDetailIvHead;
    @Bind(R.id.service_detail_name)
    TextView serviceDetailName;
    @Bind(R.id.service_detail_function)
    TextView serviceDetailFunction;
    @Bind(R.id.service_details_amount)
    TextView serviceDetailsAmount;
    @Bind(R.id.rl_service_people)
    RelativeLayout rlServicePeople;
    @Bind(R.id.tv_service_count)
    TextView tvServiceCount;
    @Bind(R.id.webView_personal_profile)
    WebView webViewPersonalProfile;

    @Bind(R.id.iv_consult_net)
    ImageView ivConsultNet;
    @Bind(R.id.rl_consult_net)
    RelativeLayout rlConsultNet;
    @Bind(R.id.iv_consult_face)
    ImageView ivConsultFace;
    @Bind(R.id.rl_consult_face)
    RelativeLayout rlConsultFace;

    @Bind(R.id.tv_service_address)
    TextView tvServiceAddress;
    @Bind(R.id.tv_service_phone)
    TextView tvServicePhone;
    @Bind(R.id.iv_phone)
    ImageView ivPhone;
    @Bind(R.id.tv_total_amount_title)
    TextView tvTotalAmountTitle;
    @Bind(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @Bind(R.id.tv_submit_order)
    TextView tvSubmitOrder;
    @Bind(R.id.main)
    RelativeLayout main;
    @Bind(R.id.tv_consult_face_amount)
    TextView tv_consult_face_amount;
    @Bind(R.id.tv_consult_face_unit)
    TextView tv_consult_face_unit;
    @Bind(R.id.tv_consult_net_amount)
    TextView tv_consult_net_amount;
    @Bind(R.id.tv_consult_net_unit)
    TextView tv_consult_net_unit;
    @Bind(R.id.tv_consult_net)
    TextView tv_consult_net;
    @Bind(R.id.tv_consult_net_yuan)
    TextView tv_consult_net_yuan;
    @Bind(R.id.tv_consult_face)
    TextView tv_consult_face;
    @Bind(R.id.tv_consult_face_yuan)
    TextView tv_consult_face_yuan;


    /**
     * One handler serves every clickable view, and the switch on the view id picks the action. The
     * ViewBinder has already debounced the taps before they arrive here.
     */
    @OnClick({R.id.iv_phone, R.id.ll_voice, R.id.rl_consult_net,
            R.id.rl_consult_face, R.id.tv_submit_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                // deniedPermissions holds only the call permissions not yet granted. An empty
                // array dials at once. Otherwise the system dialog is shown, and
                // onRequestPermissionsResult dials under PERMISSION_CALL_PHONE once all are
                // granted.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSION_CALL_PHONE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(PsychologicalDetailsActivity.this, deniedPermissions, PERMISSION_CALL_PHONE);
                } else {
                    callPhone();
                }
                break;
            case R.id.ll_voice:
                // RxPermissions emits true only when all four PERMISSIONS are granted. In that
                // case a voice chat is requested with the counsellor's login id, and its reply
                // arrives under req_code_start_voice. If any permission is refused,
                // PermissionsActivity is opened instead.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(PERMISSIONS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // All requested permissions are granted
                                    showWaitDialog();
                                    HttpRequest.startVideoChat(entity.getPersonVO().getUserLoginId(), "APP", MsgType.VoiceMsg,
                                            R.id.req_code_start_voice, PsychologicalDetailsActivity.this, this);
                                } else {
                                    // At least one permission is denied
                                    startPermissionsActivity();
                                }
                            }
                        });
                break;
            // 1 selects online consultation and 2 selects face-to-face. showSelectConsult treats
            // any value other than 1 as face-to-face.
            case R.id.rl_consult_net:
                showSelectConsult(1);
                break;
            case R.id.rl_consult_face:
                showSelectConsult(2);
                break;

            // Nothing happens until the detail has loaded. A price of exactly 0 skips the pay
            // popup and orders directly, and the create-order reply then shows success and closes
            // the screen.
            case R.id.tv_submit_order:
                //如果库存是免费，直接下单
                if (entity == null)
                    break;
                if (price == 0)
                    createNewOrder();
                else
                    getPayWindow();
                break;

        }
    }


    /**
     * Result of the latest call-permission check, refreshed on each tap of the phone icon.
     */
    private String[] deniedPermissions;

    /**
     * Request code handed to PermissionsActivity. It differs from PERMISSION_CALL_PHONE (3), so
     * the two requests are not confused.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Camera, external storage read and write, and audio recording must all be granted before a
     * voice chat starts.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    /**
     * Dials the contact phone from entity, so this must only run after the detail reply has set
     * entity.
     */
    private void callPhone() {
        MyUtils.getInstance().diallPhone(PsychologicalDetailsActivity.this, entity.getPersonVO().getContactPhone());
    }

    private static final String TYPE_NONE = "None";
    /**
     * These values are sent as orderServiceType, one for each consult option.
     */
    private static final String TYPE_ONLINE = "Online";
    private static final String TYPE_FACE_2_FACE = "Face2Face";

    /**
     * Switches the selected option and keeps price, orderServiceType and the total label in step,
     * so the order and the pay popup use what is on screen. The chosen card gets the highlighted
     * background, the selected icon and white text. The other card reverts to the gray background
     * and dark text, with its amount in the accent colour. For example, with priceOnline 80 and
     * myPrice 120, type 1 sets price to 80 and type 2 sets price to 120.
     */
    private void showSelectConsult(int type) {
        if (type == 1) {//网络咨询
            orderServiceType = TYPE_ONLINE;
            price = entity.getPriceOnline();
            tvTotalAmount.setText(MyUtils.getRMBsignal() + " " + MyUtils.Settingprice(String.valueOf(entity.getPriceOnline())));
            rlConsultNet.setBackgroundResource(R.drawable.exit_login_btn_shape);
            ivConsultNet.setImageResource(R.mipmap.icon_consult_net_select);
            tv_consult_net.setTextColor(getResources().getColor(R.color.white));
            tv_consult_net_yuan.setTextColor(getResources().getColor(R.color.white));
            tv_consult_net_amount.setTextColor(getResources().getColor(R.color.white));
            tv_consult_net_unit.setTextColor(getResources().getColor(R.color.white));

            rlConsultFace.setBackgroundResource(R.drawable.gray_btn);
            ivConsultFace.setImageResource(R.mipmap.icon_consult_face);
            tv_consult_face.setTextColor(getResources().getColor(R.color.c333333));
            tv_consult_face_yuan.setTextColor(getResources().getColor(R.color.c333333));
            tv_consult_face_amount.setTextColor(getResources().getColor(R.color.cfe0414));
            tv_consult_face_unit.setTextColor(getResources().getColor(R.color.c333333));


        } else {//面对面
            orderServiceType = TYPE_FACE_2_FACE;
            price = entity.getMyPrice();
            tvTotalAmount.setText(MyUtils.getRMBsignal() + " " + MyUtils.Settingprice(String.valueOf(entity.getMyPrice())));
            rlConsultNet.setBackgroundResource(R.drawable.gray_btn);
            ivConsultNet.setImageResource(R.mipmap.icon_consult_net);
            tv_consult_net.setTextColor(getResources().getColor(R.color.c333333));
            tv_consult_net_yuan.setTextColor(getResources().getColor(R.color.c333333));
            tv_consult_net_amount.setTextColor(getResources().getColor(R.color.cfe0414));
            tv_consult_net_unit.setTextColor(getResources().getColor(R.color.c333333));


            rlConsultFace.setBackgroundResource(R.drawable.exit_login_btn_shape);
            ivConsultFace.setImageResource(R.mipmap.icon_consult_face_select);
            tv_consult_face.setTextColor(getResources().getColor(R.color.white));
            tv_consult_face_yuan.setTextColor(getResources().getColor(R.color.white));
            tv_consult_face_amount.setTextColor(getResources().getColor(R.color.white));
            tv_consult_face_unit.setTextColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * Content of the detail reply. It stays null until req_code_first succeeds, and the click,
     * order and chat steps all read it.
     */
    private PsychologicalDetailsBean.ContentBean entity;
    /**
     * Order id from the create-order reply, kept so the later pay reply can hand it to PayTools.
     */
    private String orderId;

    /**
     * Fills the screen from entity, writing the price range lowest first. If both prices are 0,
     * the free label is shown. With myPrice 120 and priceOnline 80 the range reads 80 - 120. Equal
     * prices such as 50 and 50 take the else branch and show 50 - 50.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        BitmapUtil.displayImage(entity.getPersonVO().getFullProfileImgUrl(), serviceDetailIvHead, 0);

        serviceDetailName.setText(entity.getPersonVO().getCertName());

        if (entity.getMyPrice() == 0 && entity.getPriceOnline() == 0) {
            serviceDetailsAmount.setText("免费");

        } else if (entity.getMyPrice() > entity.getPriceOnline()) {
            serviceDetailsAmount.setText(MyUtils.getRMBsignal() + " " + MyUtils.Settingprice(entity.getPriceOnline() + "") + " - " + MyUtils.Settingprice(entity.getMyPrice() + ""));
        } else {
            serviceDetailsAmount.setText(MyUtils.getRMBsignal() + " " + MyUtils.Settingprice(entity.getMyPrice() + "") + " - " + MyUtils.Settingprice(entity.getPriceOnline() + ""));
        }

        tvServiceCount.setText("已在示例机构服务" + entity.getServiceInfo().getSellCount() + "人次");


        // The profile page loads only when a URL is given, with JavaScript enabled.
        // setNestedScrollingEnabled needs API 21, which is why @TargetApi is on this method.
        if (entity.getPersonVO().getDetailCommentsUrl()!=null) {
            webViewPersonalProfile.setWebChromeClient(new WebChromeClient());
            webViewPersonalProfile.setWebViewClient(new WebViewClient());
            webViewPersonalProfile.getSettings().setJavaScriptEnabled(true);
            webViewPersonalProfile.setNestedScrollingEnabled(false);
            webViewPersonalProfile.loadUrl(entity.getPersonVO().getDetailCommentsUrl());
        }

        // The same unit label and currency sign go on both option cards; only the amounts differ.
        tv_consult_face_unit.setText(entity.getServiceInfo().getUnit());
        tv_consult_net_unit.setText(entity.getServiceInfo().getUnit());
        tv_consult_face_amount.setText(MyUtils.Settingprice(String.valueOf(entity.getMyPrice())));
        tv_consult_net_amount.setText(MyUtils.Settingprice(String.valueOf(entity.getPriceOnline())));
        tv_consult_face_yuan.setText(MyUtils.getRMBsignal());
        tv_consult_net_yuan.setText(MyUtils.getRMBsignal());

        tvServicePhone.setText(entity.getPersonVO().getContactPhone());
        tvServiceAddress.setText(entity.getGroupVO().getRegistAddress().getAddressDesc());
        // Preselecting the online option sets price and orderServiceType before submit can be
        // tapped.
        showSelectConsult(1);

        // Closes the wait dialog that onSuccess reopened just before calling this method.
        cancelWaitDialog();
    }

    /**
     * Toggles the pay popup: it opens a new one when none is shown and otherwise dismisses the
     * current one. The dismiss listener also nulls shareWindow.
     */
    private void getPayWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
            shareWindow = null;
        }
    }

    /**
     * Amount of the selected option, set by showSelectConsult. It is compared with 0 both on
     * submit and when the order reply arrives.
     */
    private float price;
    /**
     * Pay method chosen in the popup, defaulting to ALIPAY. The create-order and pay replies read
     * it to pick the payment path.
     */
    String PAY_WAY = "ALIPAY";
    private final String PAY_WAY_ALI = "ALIPAY";
    private final String PAY_WAY_WX = "WECHAT";
    private final String PAY_WAY_LOVE = "LOVING_CASH";

    /**
     * The open pay popup, or null when none is shown.
     */
    private PopupWindow shareWindow;

    /**
     * Builds the pay popup and shows it at the bottom of the main layout, dimming the screen to
     * 0.7 alpha until dismissal restores 1. Each pay row closes the popup and records PAY_WAY
     * before the order is started.
     */
    public void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.window_pay_way, null, false);
        shareWindow = new PopupWindow(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background drawable is set together with setOutsideTouchable, so a
        // touch outside the popup can dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        RelativeLayout payPriceLayout = (RelativeLayout) view.findViewById(R.id.payPriceLayout);
        LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);
        TextView textView = (TextView) view.findViewById(R.id.payPrice);

        payPriceLayout.setVisibility(View.VISIBLE);

        // The shown amount starts from string concatenation, so a price of 80.0f goes to
        // Settingprice as the text 80.0.
        textView.setText(MyUtils.Settingprice("" + price) + "元");

        final ImageView ivCheckAl = (ImageView) view.findViewById(R.id.ivCheckAl);
        final ImageView ivCheckWx = (ImageView) view.findViewById(R.id.ivCheckWx);
        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.VISIBLE);
                ivCheckWx.setVisibility(View.GONE);
                PAY_WAY = PAY_WAY_ALI;
                // The order request goes out at once, and the pay request follows in onSuccess
                // after the order id comes back.
                createNewOrder();
            }
        });

        lyWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                ivCheckAl.setVisibility(View.GONE);
                ivCheckWx.setVisibility(View.VISIBLE);
                PAY_WAY = PAY_WAY_WX;
                createNewOrder();
                // A flag is saved under updatamodle for the WECHAT path; the pay reply saves it
                // again.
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
                // LOVING_CASH does not create the order straight away. PayTools' love-pay flow
                // receives the price and calls onCreateOrder, and only then is the order created.
                PayTools.getInstance().getLovePay().add(price).addPayListener(new PayTools.OnLovePayListener() {
                    @Override
                    public void onCreateOrder() {
                        createNewOrder();
                    }
                }).build();
            }
        });

        // However the popup closes, full alpha returns and shareWindow becomes null, so the next
        // getPayWindow builds a fresh popup.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(PsychologicalDetailsActivity.this, 1f);
                shareWindow = null;
            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MyUtils.getInstance().backgroundAlpha(PsychologicalDetailsActivity.this, 0.7f);
        shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    PayMoney payMoney;
    private String orderServiceType;

    /**
     * Builds the order body from entity and the current selection. Each address, service and
     * contact value is set only when it is non-null, and is left unset otherwise. The body is
     * serialised with fastjson, and its reply returns under create_new_order.
     */
    private void createNewOrder() {
        createServiceOrderBean bean = new createServiceOrderBean();

        if (entity.getGroupVO().getRegistAddress().getStateProvinceGeoId() != null) {
            bean.setProvinceId(entity.getGroupVO().getRegistAddress().getStateProvinceGeoId());
        }
        if (entity.getGroupVO().getRegistAddress().getCity() != null) {
            bean.setCityId(entity.getGroupVO().getRegistAddress().getCity());
        }
        if (entity.getGroupVO().getRegistAddress().getCountyGeoId() != null) {
            bean.setAreaId(entity.getGroupVO().getRegistAddress().getCountyGeoId());
        }
        if (entity.getGroupVO().getRegistAddress().getAddressDesc() != null) {
            bean.setAddress1(entity.getGroupVO().getRegistAddress().getAddressDesc());
        }

        if (entity.getServiceInfo().getServiceId() != null) {
            bean.setServiceId(entity.getServiceInfo().getServiceId());
        }
        if (entity.getPersonVO().getPartyId() != null) {
            bean.setServicePersonalId(entity.getPersonVO().getPartyId());
        }
        // The appointment date is the current time in epoch milliseconds, written as a string.
        bean.setAppointmentDate(String.valueOf(System.currentTimeMillis()));
        // String.valueOf keeps the float's decimal, so a price of 80.0f is sent as 80.0 and 0f as
        // 0.0.
        bean.setPrice(String.valueOf(price));
        if (entity.getPersonVO().getCertName() != null) {
            bean.setContactsName(entity.getPersonVO().getCertName());
        }
        if (entity.getPersonVO().getContactPhone() != null) {
            bean.setContactsPhone(entity.getPersonVO().getContactPhone());
        }
        bean.setOrderServiceType(orderServiceType);
        // Every order is for a quantity of one.
        bean.setQuantity("1");

        HttpRequest.createSimpleServiceOrder(JSON.toJSONString(bean), R.id.create_new_order, this, this);
    }

    /**
     * An empty grantResults array, as the platform reports for an interrupted request, shows a
     * generic error. If any result is not granted, the method stops, and for the call request it
     * first explains why the permission is needed. Only when all are granted does the call request
     * dial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == PERMISSION_CALL_PHONE) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.call_phone_permission_tips));
                    }
                    return;
                }
            }
            if (requestCode == PERMISSION_CALL_PHONE) {
                callPhone();
            }
        } else {
            Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Request code for the call-phone permission, matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_CALL_PHONE = 3;


    /**
     * The wait dialog closes first, whichever request replied. The request id then selects how the
     * body is parsed.
     */
    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();

        switch (code) {
            case R.id.req_code_first:
                // If the body or its content is missing, entity stays null and the views stay
                // empty. Submit then does nothing, because onClick checks entity.
                PsychologicalDetailsBean bean = JSON.parseObject(result, PsychologicalDetailsBean.class);
                if (bean != null && bean.getContent() != null) {
                    entity = bean.getContent();
                    showWaitDialog();
                    initView();
                }
                break;
            // price still holds the value selected when the order was sent. A price of 0 means no
            // payment step, so the screen shows success and closes.
            case R.id.create_new_order:
                //如果库存是免费，直接下单成功
                if (price == 0) {
                    ToastUtils.showToastInCenter(this, MCCustomToast.TYPE_SUCCESS, "下单成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    //下单成功后跳转，一定时支付操作
                    orderId = (String) JSON.parseObject(result).get("content");
                    if (TextUtils.equals(PAY_WAY, PAY_WAY_LOVE)) {
                        PayTools.getInstance().setOrderId(orderId);
                        PayTools.getInstance().getLovePay().payByMoney();
                    } else {
                        HttpRequest.payServiceOrder(orderId, PAY_WAY, R.id.req_code_pay_money, this, this);

                    }
                }
                break;
            case R.id.req_code_pay_money:
                // PayTools gets the order id before either payment flow starts.
                PayTools.getInstance().setOrderId(orderId);
                //若选择支付宝，根据参数跳转到支付宝
                if (TextUtils.equals(PAY_WAY, PAY_WAY_ALI)) {
                    try {
                        // For ALIPAY the signed order string sits in content.orderInfoSign. A
                        // malformed reply is only printed, and no payment starts.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject orderContent = jsonObject.optJSONObject("content");
                        String sign = orderContent.optString("orderInfoSign");
                        PayTools.getInstance().getAliPay().add(sign).add(true).build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //若选择微信支付，根据参数跳转到微信支付
                if (TextUtils.equals(PAY_WAY, PAY_WAY_WX)) {
                    // For WECHAT the WeChat API is created first. The reply's content is then
                    // parsed into payMoney and handed to the payment request.
                    PayTools.getInstance().getWxPay().crateWXAPI(this);
                    SharedPreUtil.saveObject(CWApplication.getContext(), "1", "updatamodle");
                    PayMoneyResponse response = JSON.parseObject(result, PayMoneyResponse.class);
                    payMoney = response.getContent();
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;


            // The chat opens only when the reply carries a non-empty chat key. It uses the
            // counsellor's login id, name and image from entity.
            case R.id.req_code_start_voice:
                VideoResponse response = JSON.parseObject(result, VideoResponse.class);
                final VideoContent content = response.getContent();
                if (!TextUtils.isEmpty(content.getChatKey())) {
                    VideoChatUtil.OpenVideoChat(1, content.getMode(), content.getChatKey(), entity.getPersonVO().getUserLoginId(),  "APP", entity.getPersonVO().getCertName(), entity.getPersonVO().getFullProfileImgUrl(), false);
                }
                break;

        }
    }

    /**
     * A failed request only closes the wait dialog. entity, orderId and price keep their previous
     * values.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }


}
