/*
 * Runs checkout for an order through Alipay, WeChat Pay or the in-app loving-cash balance, all
 * around one shared instance that holds the current activity, order id and order type. Callers run
 * init and setOrderId before using the ALIPay, WXPay or LovePay helper, because the helpers read
 * those outer fields directly. Alipay results and the outer response handlers open
 * PayResultActivity with the extras "result", "ORDER_ID", "payType" and, in most paths, "type".
 * LovePay chains server balance checks, dialogs and two popup windows before the caller's listener
 * is asked to create the order. clear drops the activity and the helpers.
 */
package com.dalbemex.tyhealthapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Helper_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Recharge_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Verify_cellphone_number_Activity;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;
import com.dalbemex.tyhealthapp.view.CustomDialog;
import com.dalbemex.tyhealthapp.view.PasswordInputView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

/**支付工具类
 */
public class PayTools implements ResponseListener {
    /**
     * Sent as the "payType" extra so PayResultActivity knows which route produced the result.
     */
    public static final String PAY_WAY_ALI = "ALIPAY";
    public static final String PAY_WAY_WX = "WECHAT";
    /**
     * Stored in currentType and passed on as the "type" extra; currentType starts as TYPE_SHOP.
     */
    public static final int TYPE_SERVICE = 0x100;//服务
    public static final int TYPE_SHOP = 0x101;//商城

    /**
     * Sent as the pay way by payByVirtualMoney and as "payType" for loving-cash results.
     */
    private static final String PAY_WAY_LOVE = "LOVING_CASH";
    /**
     * Created eagerly and held by this static field, so the object lives as long as the class
     * does.
     */
    private static final PayTools payTools = new PayTools();
    /**
     * getInstance replaces this with a new weak reference on every call; because payTools still
     * holds the object strongly, get() returns it.
     */
    public static Reference<PayTools> reference;
    private WXPay wxPay;
    private ALIPay aliPay;
    /**
     * Read by the Alipay result screen and by both loving-cash requests, so it must be set before
     * payment starts.
     */
    private String orderId = "";
    private LovePay lovePay;
    /**
     * Most paths use this without a null check, so init must run first; ALIPay.build is the one
     * place that checks it and shows a toast instead.
     */
    private BaseActivity activity;
    private int currentType = TYPE_SHOP;

    private PayTools() {
    }

    public final static PayTools getInstance() {
        reference = new WeakReference<>(payTools);
        return reference.get();
    }

    public void init(BaseActivity activity, int type) {
        this.activity = activity;
        currentType = type;
    }

    /**
     * After this, the getters build fresh helpers and the singleton itself stays; getInstance
     * creates a new reference next time.
     */
    public void clear() {
        if (activity != null) activity = null;
        if (wxPay != null) wxPay = null;
        if (aliPay != null) aliPay = null;
        if (lovePay != null) lovePay = null;
        if (reference != null && reference.get() != null) {
            reference.clear();
            reference = null;
        }
    }

    /**
     * Created on first use and kept until clear, so fields such as the Alipay sign or the LovePay
     * price carry over to later payments.
     */
    public WXPay getWxPay() {
        if (wxPay == null) wxPay = new WXPay();
        return wxPay;
    }


    public ALIPay getAliPay() {
        if (aliPay == null) aliPay = new ALIPay();
        return aliPay;
    }

    public LovePay getLovePay() {
        if (lovePay == null) lovePay = new LovePay();
        return lovePay;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Gets the responses for which PayTools itself was passed as listener: the loving-cash payment
     * requests and the pay-status query.
     */
    @Override
    public void onSuccess(int requestCode, String data) {
        switch (requestCode) {
            case R.id.req_code_queryPaymentAIXIN://根据orderId和payPassword来查询爱心币支付状态
                JSONObject jsonObject = JSON.parseObject(data);
                Intent intent = new Intent(activity, PayResultActivity.class);
                intent.putExtra("ORDER_ID", orderId);
                intent.putExtra("payType", PAY_WAY_LOVE);
                intent.putExtra("type", currentType);
                // The value is turned into a string, so a Boolean true and the text "true" both
                // count as success; a missing value becomes "null" and takes the failure branch.
                // "9000" is the success code PayResultActivity shares with Alipay.
                if ("true".equals("" + jsonObject.get("successStatusCode"))) {//支付成功
                    intent.putExtra("result", "9000");
                } else {
                    intent.putExtra("result", "38384");
                }
                activity.startActivity(intent);
                break;
            case R.id.req_code_pay_status:
                final Intent intent1 = new Intent(activity, PayResultActivity.class);
                final PayResultResponse payResultResponse = JSON.parseObject(data, PayResultResponse.class);
                payResultResponse.getContent();
                // Reuses the status that ALIPay.payResultHandler stored, so aliPay must already
                // have been created.
                intent1.putExtra("result", aliPay.resultStatue);
                intent1.putExtra("ORDER_ID", orderId);
                intent1.putExtra("type", currentType);
                intent1.putExtra("payType", PAY_WAY_ALI);
                activity.startActivity(intent1);
                activity.finish();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // The wait dialog is closed for every failed request; only the pay-status failure goes on
        // to the result screen.
        activity.cancelWaitDialog();
        switch (requestCode) {
            case R.id.req_code_pay_status:
                activity.cancelWaitDialog();
                final Intent intent1 = new Intent(activity, PayResultActivity.class);
                intent1.putExtra("result", aliPay.resultStatue);
                intent1.putExtra("ORDER_ID", orderId);
                intent1.putExtra("payType", PAY_WAY_ALI);
                activity.startActivity(intent1);
                activity.finish();
                break;
        }
    }

    /**
     * Checks the loving-cash account before paying: build asks whether a pay password is set,
     * whether the phone changed and whether the balance covers price. The user then passes a
     * confirm popup and a password popup, after which onCreateOrder is called. payByMoney sends
     * the collected password.
     */
    public class LovePay implements ResponseListener {

        /**
         * Tags that tell tipDialog's positive button what to do; both tipDialog calls in this
         * class pass OPEN_LOVE_PAY.
         */
        private static final int OPEN_LOVE_PAY = 0x01;//开通爱心支付
        private static final int BUY_LOVE_COIN = 0x02;//购买爱心币
        /**
         * Password from the password popup, written in inputFinish and sent by payByMoney.
         */
        private String ssh;
        private OnLovePayListener onLovePayListener;
        /**
         * Balance parsed from the req_code_money response; compared with price and shown in the
         * confirm popup.
         */
        double resultPrice;

        /**
         * Amount to pay, set by add and shown unformatted in the confirm popup.
         */
        double price;

        public LovePay addPayListener(OnLovePayListener _onLovePayListener) {
            onLovePayListener = _onLovePayListener;
            return this;
        }
       public LovePay add(double price){
           this.price=price;
           return this;
       }
        /**
         * LovePay is the listener, so the reply comes back to LovePay.onSuccess under
         * req_code_queryPaymentBalance.
         */
        public void build() {
            HttpRequest.queryPaymentBalance(R.id.req_code_queryPaymentBalance, this, this);
        }

        @Override
        public void onSuccess(int requestCode, String data) {
            switch (requestCode) {
                // The flags are compared as the strings "false", so any other value, including
                // "true", takes the else branch.
                case R.id.req_code_queryPaymentBalance: //查询是否设置爱心支付密码
                    VirBalanceResponse virBalanceResponse=JSON.parseObject(data,VirBalanceResponse.class);
                    VirtureBalance virtureBalance=virBalanceResponse.getContent();
                    if(virtureBalance.getLovingPayPasswordSetFlag().equals("false")){ //没有设置支付密码，提示是否去开通
                       tipDialog(OPEN_LOVE_PAY,"您还没有开通爱心支付功能","温馨提示","前往开通","暂不开通");
                    }else {
                        // An unchanged phone leads to a second balance query under req_code_money;
                        // a changed phone sends the user to verify the number first.
                        if(virtureBalance.getLovingPayMobileChanged().equals("false")){//设置过了,验证余额
                            HttpRequest.queryPaymentBalance(R.id.req_code_money,this,this);
                        }else {    //是否更换过手机，更换过，验证手机
                            activity.startActivity(new Intent(activity, LovePay_Verify_cellphone_number_Activity.class));
                        }
                    }
                    break;
                // Reached only from the dialog's positive button, after the user chose to set up
                // or top up; it picks the screen that fits the account's current state.
                case R.id.req_code_queryPaymentBalancetwo:
                    VirBalanceResponse virBalanceResponse2=JSON.parseObject(data,VirBalanceResponse.class);
                    VirtureBalance virtureBalance2=virBalanceResponse2.getContent();
                    if(virtureBalance2.getLovingPayPasswordSetFlag().equals("false")){ //第二次判断没有设置支付密码,去开通了
                        activity.startActivity(new Intent(activity, LovePay_VerificationCode_Activity.class));
                    }else {
                        if(virtureBalance2.getLovingPayMobileChanged().equals("false")){//设置过了,去充值
                           activity.startActivity(new Intent(activity, LovePay_Recharge_Activity.class));
                        }else {    //是否更换过手机，更换过，验证手机
                            activity.startActivity(new Intent(activity, LovePay_Verify_cellphone_number_Activity.class));
                        }
                    }
                    break;
                case R.id.req_code_money: //判断余额是否够
                    VirBalanceResponse virBalanceResponse3=JSON.parseObject(data,VirBalanceResponse.class);
                    VirtureBalance virtureBalance3=virBalanceResponse3.getContent();
                    // The balance goes through the remaining_TWO format and is parsed back; the
                    // formatted text must be a plain number, or parseDouble throws
                    // NumberFormatException.
                    String value = String.format(activity.getResources().getString(R.string.remaining_TWO), virtureBalance3.getLovingCash());
                  resultPrice = Double.parseDouble(MyUtils.doubleToString(Double.parseDouble(value)));
                    // Equal amounts count as enough: price 50.0 with balance 80 opens the confirm
                    // popup, price 100 with the same balance shows the top-up dialog.
                    if(price<=resultPrice){
                        showConfirmWindow(); //确认支付框
                    }else {
                        tipDialog(OPEN_LOVE_PAY,"您的爱心币不足，需要充值","温馨提示","前往充值","暂不充值");
                    }
                    break;
            }
        }

        /**
         * HttpUtil tells the user of a refusal or a network error; nothing more is done here.
         */
        @Override
        public void onFailure(int requestCode, String msg) {

        }

        /**
         * Builds a two-button dialog; the negative button only dismisses, the positive one acts on
         * tag and then dismisses.
         */
        private void tipDialog(final int tag, String msg, String title, String btn1, String btn2) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage(msg);
            builder.setTitle(title);
            builder.setPositiveButton(btn1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                           if(tag==OPEN_LOVE_PAY){
                               //再次请求，判断
                               HttpRequest.queryPaymentBalance(R.id.req_code_queryPaymentBalancetwo,LovePay.this,this);
                           }
                            if(tag==BUY_LOVE_COIN ){
                                activity.startActivity(new Intent(activity,LovePay_Recharge_Activity.class));
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(btn2,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        /*查询爱心币支付状态*/
        private void payResultHandler() {
            HttpRequest
                    .QueryPayStatus(orderId, R.id.req_code_queryPaymentAIXIN, PayTools.this, this);
        }

        /*爱心币支付*/
        public void payByMoney() {
            // Shares req_code_queryPaymentAIXIN with the status query, so the outer onSuccess
            // reads successStatusCode and opens the result screen; ssh must already hold the
            // password.
            HttpRequest.payByVirtualMoney(orderId, PAY_WAY_LOVE,ssh, R.id.req_code_queryPaymentAIXIN,
                    PayTools.this, this);
        }

        /**
         * Password popup; set to null after input or cancel so the next showWindow builds a new
         * one.
         */
        private PopupWindow popupWindow;
        /**
         * Confirm popup; set to null on every dismiss, so its texts are filled again with the
         * current price and balance.
         */
        private PopupWindow popupWindowtwo;
        @SuppressLint({"SetTextI18n", "InflateParams"})
        private void showConfirmWindow() {

            // The layout of the activity must contain R.id.main, which anchors showAtLocation.
            View parent  = activity.findViewById(R.id.main);
            // Views are looked up and texts set only while building, which is why the window is
            // dropped on dismiss.
            if (popupWindowtwo == null) {
                popupWindowtwo = PopWindowHelper.instance().initPopWindow(activity, R.layout.dialog_confirmation_of_payment,
                        R.style.popwin_anim_style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                View viewtwo = popupWindowtwo.getContentView();

                //立即支付
                TextView textView=(TextView)viewtwo.findViewById(R.id.queren_Immediate_payment);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing also runs the dismiss listener, which restores the dim and
                        // clears the field, before the password popup opens.
                        popupWindowtwo.dismiss();
                        popupWindowtwo =null;
                        showWindow();

                    }
                });

                //使用帮助
                ImageView queren_HelperUse_of_rules=(ImageView)viewtwo.findViewById(R.id.queren_HelperUse_of_rules);
                queren_HelperUse_of_rules.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity,LovePay_Helper_Activity.class));
                    }
                });

                //关闭当前窗口
                ImageView queren_aipayHelper_imgBack=(ImageView)viewtwo.findViewById(R.id.queren_aipayHelper_imgBack);
                queren_aipayHelper_imgBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindowtwo.dismiss();
                        popupWindowtwo =null;
                    }
                });

                //去充值的点击事件
                TextView chongzhi_TextView=(TextView)viewtwo.findViewById(R.id.chongzhi_TextView);
                chongzhi_TextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity,LovePay_Recharge_Activity.class));
                    }
                });

                 //手机号
                TextView queren_aipaynumber=(TextView)viewtwo.findViewById(R.id.queren_aipaynumber);

                 //支付金额
                TextView ueren_money=(TextView)viewtwo.findViewById(R.id.ueren_money);

                 //账户余额
                TextView queren_Account_balance=(TextView)viewtwo.findViewById(R.id.queren_Account_balance);
                // Shown by plain concatenation, so 50.0 appears as "50.0".
                ueren_money.setText(""+price);
                queren_Account_balance.setText("¥"+String.valueOf(resultPrice));
                queren_aipaynumber.setText(CWGlobal.instance().getUser().MOBILE);
            }

            //设置灰色背景
            MyUtils.setBackgroundAlpha(0.5f, CWApplication.getLastActivity());
            popupWindowtwo.setFocusable(true);
            popupWindowtwo.setOutsideTouchable(true);
            // A background drawable is what lets outside touches and the back key close the window
            // on older platform versions.
            popupWindowtwo.setBackgroundDrawable(new BitmapDrawable());
            popupWindowtwo.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // Set again on each show, so the latest listener restores the dim and clears
            // popupWindowtwo.
            popupWindowtwo.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.setBackgroundAlpha(1f, CWApplication.getLastActivity());
                    popupWindowtwo = null;
                }
            });
        }
        /**
         * Shows the password popup, building it only when none is held.
         */
        private void showWindow() {
            View parent = activity.findViewById(R.id.main);
            if (popupWindow == null) {
                popupWindow = PopWindowHelper.instance().initPopWindow(activity, R.layout.activity_password,
                        R.style.popwin_anim_style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                View view = popupWindow.getContentView();
                final PasswordInputView pwdView = (PasswordInputView) view.findViewById(R.id.passwordInputView);
                //支付主密码输入完整事件
                pwdView.setOnFinishInput(new OnPasswordInputFinish() {
                    @Override
                    public void inputFinish() {
                        // Read once input is complete, before the listener runs, so order creation
                        // and payByMoney see the password.
                        ssh = pwdView.getStrPassword();

                        if (onLovePayListener != null) onLovePayListener.onCreateOrder();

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

            //设置灰色背景
            MyUtils.setBackgroundAlpha(0.5f, CWApplication.getLastActivity());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // This listener does not clear popupWindow, so a popup closed by an outside touch is
            // reused as is on the next showWindow.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.setBackgroundAlpha(1f, CWApplication.getLastActivity());
                }
            });
        }
    }

    /**
     * Wraps the WeChat SDK: crateWXAPI stores the context and registers the app, payRequest sends
     * a PayReq built from the server's prepay data, and handleIntent routes SDK callbacks through
     * onReq and onResp to the registered OnWXPayCallBack.
     */
    public class WXPay implements IWXAPIEventHandler, OnWXPayCallBack {
        private Context context;
        private IWXAPI msgApi;
        /**
         * Kept only for callers through the getter and setter; nothing in this class writes it.
         */
        private String resultStatue = "";
        /**
         * Separate from the outer orderId; only its own setter writes it.
         */
        private String orderId;
        private OnWXPayCallBack onWXPayCallBack;

        /**
         * 创建微信支付API
         */
        public boolean crateWXAPI(Context context) {
            // Also stores the context that every later getMsgApi call uses, so this must run
            // before payRequest or handleIntent.
            return getMsgApi(context).registerApp("YOUR_WX_APP_ID");
        }

        /**
         * 微信支付
         *
         * @param payMoney: appid :---appid
         *                partnerid:---part
         *                prepayid:---prepayid
         *                packageName:---packageName
         *                noncestr:--noncestr
         *                timestamp:--timestamp
         *                sign:---sign
         */
        public void payRequest(PayMoney payMoney) {

            // Every field is copied unchanged from the server's prepay response, because the sign
            // covers those values.
            PayReq payReq = new PayReq();
            payReq.appId = payMoney.getAppid();   // 应用ID
            payReq.partnerId = payMoney.getPartnerid();  // 商户号
            payReq.prepayId = payMoney.getPrepayid();  //预支付交易会话ID
            payReq.packageValue = payMoney.getPackageName();  //商家根据财付通文档填写的数据和签名
            payReq.nonceStr = payMoney.getNoncestr();  //随机串
            payReq.timeStamp = payMoney.getTimestamp();  //时间戳
            payReq.sign = payMoney.getSign();  //签名
            payReq.openId = payMoney.getAppid();// 应用ID
            // Sent through a newly created API object that uses the context stored by crateWXAPI.
            getMsgApi().sendReq(payReq);
        }


        /**
         * Creates a new IWXAPI on each call and overwrites msgApi with it.
         */
        IWXAPI getMsgApi() {
            return msgApi = WXAPIFactory.createWXAPI(context, null);
        }

        IWXAPI getMsgApi(Context context) {
            this.context = context;
            return getMsgApi();
        }

        @Override
        public void onReq(BaseReq baseReq) {
            if (onWXPayCallBack != null) onWXPayCallBack.onReq(baseReq);
        }

        /**
         * Does nothing when no callback is registered.
         */
        @Override
        public void onResp(BaseResp baseResp) {
            if (onWXPayCallBack != null) onWXPayCallBack.onResp(baseResp);

        }

        public void setOnWXPayCallBack(OnWXPayCallBack onWXPayCallBack) {
            this.onWXPayCallBack = onWXPayCallBack;
        }

        public String getResultStatue() {
            return resultStatue;
        }

        public void setResultStatue(String resultStatue) {
            this.resultStatue = resultStatue;
        }

        public boolean handleIntent(Intent intent) {
            // Passes this as the handler, so results reach onReq and onResp and then the
            // registered callback.
            return handleIntent(intent, this);
        }

        public boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
            return getMsgApi().handleIntent(intent, iwxapiEventHandler);
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Starts an Alipay payment from a signed order string: add sets the sign and showPay, and
     * build checks them. PayTask runs on a worker thread, then the UI thread stores the status and
     * opens the result screen.
     */
    public class ALIPay {
        /**
         * sign : signture
         */

        public String sign;
        /**
         * Passed to payV2 as its second argument; true by default.
         */
        public boolean b = true;
        /**
         * Written on the worker thread and read later on the UI thread by payResultHandler.
         */
        public Map<String, String> result;
        /**
         * Status from the last Alipay result; the outer response handlers read it for the "result"
         * extra.
         */
        String resultStatue;

        /**
         * 支付宝支付参数
         */
        public ALIPay add(String sign) {
            this.sign = sign;
            return this;
        }

        public ALIPay add(boolean showPay) {
            this.b = showPay;
            return this;
        }

        public void build() {
            // A null or empty sign only shows a toast; no payment starts.
            if (!TextUtils.isEmpty(sign)) {
                if (activity != null) {
                    aliPay(activity, sign, b);
                } else
                    ToastUtils.getInstance().showToast("调起支付失败");

            } else {
                ToastUtils.getInstance().showToast("签名无效");
            }
        }

        private void aliPay(final BaseActivity activity, final String sign, final boolean showPay) {
            // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
            ThreadTool.getInstance().newSingleThreadPool(new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    result = alipay.payV2(sign, showPay);
                    payResultHandler();
                }
            });
        }


        private void payResultHandler() {
            // Goes back to the UI thread because it touches dialogs and starts an activity.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();

                    // Writes through the outer aliPay field, which is this instance when it was
                    // made by getAliPay.
                    aliPay.resultStatue = resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务器端的异步通知。

                        activity.showWaitDialog();
                        // Success shows a wait dialog and a toast, but every status goes on to the
                        // result screen.
                        ToastUtils.getInstance().showToast("正在处理订单", 3000);
                    }
                    Intent intent = new Intent(activity, PayResultActivity.class);
                    intent.putExtra("result", aliPay.resultStatue);
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("type", currentType);
                    intent.putExtra("payType", PAY_WAY_ALI);
                    activity.startActivity(intent);
                    // The paying activity closes, so the result screen replaces it in the back
                    // stack.
                    activity.finish();

                }
            });
        }
    }

    /**
     * Same callbacks as IWXAPIEventHandler, so callers get WeChat results without implementing the
     * SDK interface.
     */
    public interface OnWXPayCallBack {
        void onReq(BaseReq baseReq);

        void onResp(BaseResp baseResp);
    }

    /**
     * Called by LovePay once the full password has been entered.
     */
    public interface OnLovePayListener {
        void onCreateOrder();
    }
}
