/*
 * Shows the outcome of an Alipay or WeChat payment for an order and lets the user view the order,
 * return home, or pay again. underCreate reads the result code, order id and pay type from the
 * launching intent and picks one of four screen states; onClick later reads those states' button
 * labels to choose where to go. Paying again asks the server for payment parameters, and onSuccess
 * either runs the Alipay PayTask on a background thread or sends a WeChat PayReq through the
 * IWXAPI. The Alipay result reaches mHandler and the WeChat one reaches onResp. Each either
 * relaunches this activity with a result code, or shows a wait dialog and queries the payment
 * status two seconds later, which relaunches it with a success or pending code.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.NewOrderDetailActivity;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Implements IWXAPIEventHandler so that WeChat responses handed to api.handleIntent reach onReq
 * and onResp.
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener,
        ResponseListener, IWXAPIEventHandler {

    @Override
    public int setLayout() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        // onNewIntent and onSuccess both use api, so they depend on this assignment having run
        // first. handleIntent passes any WeChat response carried by the start intent to onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // intent that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @ViewInject(id = R.id.ivResult)
    ImageView ivResult;

    @ViewInject(id = R.id.tvResult)
    TextView tvResult;

    @ViewInject(id = R.id.btn1)
    Button btn1;

    @ViewInject(id = R.id.btn2)
    Button btn2;

    @ViewInject(id = R.id.lyBtn)
    LinearLayout lyBtn;

    /**
     * Assigned only in underCreate from the "result" extra. onClick and onResp read it later, so
     * SDK results received afterwards never change it.
     */
    private String resultStatus;

    /**
     * mHandler message codes: SDK_PAY_FLAG carries an SDK pay result, and PAY_SUCCESS triggers the
     * server status query.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int PAY_SUCCESS = 2;

    private String orderId;

    /**
     * Filled by the req_code_pay_money reply. The Alipay runnable and the PAY_SUCCESS query read
     * it, so both depend on that reply having arrived.
     */
    PayMoney payMoney;

    public static final String ALIPAY = "ALIPAY";
    public static final String WXPAY = "WXPAY";

    /**
     * The default is overwritten in underCreate by the "payType" extra, which is null when the
     * extra is absent.
     */
    private String currentType = "ALIPAY";//  支付类型: ALIPAY-支付宝   WXPAY-微信

    private int type = PayTools.TYPE_SHOP;
    /**
     * WeChat API handle created in setListener and used to decode intents and send pay requests.
     */
    private IWXAPI api;

    @Override
    public void underCreate() {

        setTheme(R.style.AppThemeBaby);
        setAppTitle("支付结果");
        Resolution.getInstance().setViewParms(ivResult, 88, 88);
        Resolution.getInstance().setViewMargin(ivResult, 0, 190, 0, 0);
        Resolution.getInstance().setViewMargin(tvResult, 0, 45, 0, 0);
        Resolution.getInstance().setViewMargin(lyBtn, 0, 90, 0, 0);
        Resolution.getInstance().setViewMargin(btn2, 30, 0, 0, 0);

        Intent intent = getIntent();
        // The caller must supply a "result" extra, because every branch below calls equals on it
        // directly.
        resultStatus = intent.getStringExtra("result");
        orderId = intent.getStringExtra("ORDER_ID");
        // A missing payType leaves currentType null. underCreate then reads the code as an Alipay
        // code, while onClick's TextUtils.isEmpty checks route the same screen into its WeChat
        // branches.
        currentType = intent.getStringExtra("payType");
        // TYPE_SHOP is also the field default. onClick sends TYPE_SHOP to NewOrderDetailActivity
        // and any other value to MyServiceOrderMainActivity.
        type = intent.getIntExtra("type", PayTools.TYPE_SHOP);

        // Example: payType "alipay" in any case with result "6001" gives cancelStatue, while
        // "4000" matches none of the listed codes and gives failStatue.
        if (ALIPAY.equalsIgnoreCase(currentType)) {
            if (resultStatus.equals("9000"))//支付成功
            {
                successStatue();
            } else if (resultStatus.equals("8000"))//正在处理中，
            {
                payingStatue();
            } else//交易取消
            {
                if (resultStatus.equals("6001")) {
                    cancelStatue();
                } else {
                    failStatue();

                }
            }
        } else if (WXPAY.equalsIgnoreCase(currentType)) {
            // WeChat codes use a different scheme: "1" is success, "-2" is cancel, "-1" is
            // failure, and any other value is treated as still processing.
            if (resultStatus.equals("1"))//支付成功
            {
                successStatue();
            } else//交易取消
            {
                if (resultStatus.equals("-2")) {
                    cancelStatue();
                } else if (resultStatus.equals("-1")) {
                    failStatue();
                } else {
                    payingStatue();
                }
            }
        } else {
            // This branch takes any other or absent pay type. The relaunches from onSuccess and
            // onResp carry no payType, so they land here and use the Alipay codes.
            if (resultStatus.equals("9000"))//支付成功
            {
                successStatue();
            } else if (resultStatus.equals("8000"))//正在处理中，
            {
                payingStatue();
            } else//交易取消
            {
                if (resultStatus.equals("6001")) {
                    cancelStatue();
                } else {
                    failStatue();

                }
            }
        }


    }


    /**
     * Success and pending states put "查看订单" on btn1 and "返回首页" on btn2. onClick compares these
     * exact labels, so changing the text changes navigation.
     */
    private void successStatue() {
        ivResult.setImageResource(R.mipmap.pay_success);
        tvResult.setText("支付成功!");
        btn1.setBackgroundResource(R.drawable.btn_fail_selector);
        btn1.setText("查看订单");
        btn2.setBackgroundResource(R.drawable.btn_success_selector);
        btn2.setText("返回首页");
    }

    /**
     * Sets the same buttons as failStatue; only the message differs. btn1 then reads "重新支付", which
     * onClick treats as a request to pay again.
     */
    private void cancelStatue() {
        ivResult.setImageResource(R.mipmap.pay_fail);
        tvResult.setText("取消支付!");
        btn1.setBackgroundResource(R.drawable.btn_success_selector);
        btn1.setText("重新支付");
        btn2.setBackgroundResource(R.drawable.btn_fail_selector);
        btn2.setText("查看订单");
    }

    private void failStatue() {
        ivResult.setImageResource(R.mipmap.pay_fail);
        tvResult.setText("支付失败!");
        btn1.setBackgroundResource(R.drawable.btn_success_selector);
        btn1.setText("重新支付");
        btn2.setBackgroundResource(R.drawable.btn_fail_selector);
        btn2.setText("查看订单");
    }

    /**
     * Uses the same labels as successStatue, so from this state the buttons lead to the order and
     * the home screen, not to a new payment.
     */
    private void payingStatue() {
        ivResult.setImageResource(R.mipmap.pay_timeout);
        tvResult.setText("订单正在处理，稍后查询订单记录！");
        btn1.setBackgroundResource(R.drawable.btn_fail_selector);
        btn1.setText("查看订单");
        btn2.setBackgroundResource(R.drawable.btn_success_selector);
        btn2.setText("返回首页");
    }

    /**
     * Each pay type repeats the same pattern: a finished or pending result opens the order or goes
     * home, and otherwise btn1 starts a new payment request.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.btn1:
                if (ALIPAY.equalsIgnoreCase(currentType)) {
                    // Example: result "6001" shows "重新支付", so none of the three conditions hold
                    // and the click requests new Alipay parameters. Result "8000" opens the order
                    // instead.
                    if (resultStatus.equals("9000") || resultStatus.equals("8000") || btn1.getText().equals("查看订单")) {
                        // Shop orders open NewOrderDetailActivity, and any other type opens
                        // MyServiceOrderMainActivity. The order id goes both as a plain extra and
                        // inside an OrderBean.
                        if (type == PayTools.TYPE_SHOP) {
                            intent.setClass(this, NewOrderDetailActivity.class);
                        } else {
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }
                        intent.putExtra("ORDER_ID", orderId);

                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(orderId);
                        intent.putExtra("ORDER_DETAIL", orderBean);

                        startActivity(intent);
                        finish();
                    } else {
                        // The request code routes the server reply to the req_code_pay_money case
                        // of onSuccess.
                        HttpRequest.payServiceOrder(orderId, ALIPAY, R.id.req_code_pay_money, this, this);
                    }
                } else if (WXPAY.equalsIgnoreCase(currentType) || TextUtils.isEmpty(currentType)) {
                    // Reads the shared WeChat status that onResp stores as the errCode string, not
                    // resultStatus. "0" is the only value accepted here without the label check.
                    if (PayTools.getInstance().getWxPay().getResultStatue().equalsIgnoreCase("0") || btn1.getText().equals("查看订单")) {
                        if (type == PayTools.TYPE_SHOP) {
                            intent.setClass(this, NewOrderDetailActivity.class);
                        } else {
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }
                        intent.putExtra("ORDER_ID", orderId);

                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(orderId);
                        intent.putExtra("ORDER_DETAIL", orderBean);

                        startActivity(intent);
                        finish();
                    } else {
                        // The server call names this channel "WECHAT", while the intent extra uses
                        // WXPAY.
                        HttpRequest.payServiceOrder(orderId, "WECHAT", R.id.req_code_pay_money, this, this);
                    }
                } else {
                    if (resultStatus.equals("9000") || resultStatus.equals("8000") || btn1.getText().equals("查看订单")) {
                        if (type == PayTools.TYPE_SHOP) {
                            intent.setClass(this, NewOrderDetailActivity.class);
                        } else {
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }
                        intent.putExtra("ORDER_ID", orderId);

                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(orderId);
                        intent.putExtra("ORDER_DETAIL", orderBean);

                        startActivity(intent);
                        finish();

                    } else {
                        // Passes currentType to the server unchanged for pay types other than
                        // Alipay and WeChat.
                        HttpRequest.payServiceOrder(orderId, currentType, R.id.req_code_pay_money, this, this);
                    }
                }


                break;
            case R.id.btn2:
                if (ALIPAY.equalsIgnoreCase(currentType)) {
                    if (resultStatus.equals("9000") || resultStatus.equals("8000") || btn2.getText().equals("返回首页")) {
                        // CLEAR_TOP finishes any activities above an existing MainActivity in the
                        // task. This branch does not call finish itself.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        if (type == PayTools.TYPE_SHOP) {
                            intent.setClass(this, NewOrderDetailActivity.class);
                        } else {
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }
                        intent.putExtra("ORDER_ID", orderId);

                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(orderId);
                        intent.putExtra("ORDER_DETAIL", orderBean);

                        startActivity(intent);
                        finish();
                    }
                } else if (WXPAY.equalsIgnoreCase(currentType) || TextUtils.isEmpty(currentType)) {
                    // Same shared WeChat status as the btn1 branch. When the status is not "0" and
                    // the label is not "返回首页", btn2 opens the order.
                    if (PayTools.getInstance().getWxPay().getResultStatue().equalsIgnoreCase("0") || btn2.getText().equals("返回首页")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        if (type == PayTools.TYPE_SHOP) {
                            intent.setClass(this, NewOrderDetailActivity.class);
                        } else {
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }
                        intent.putExtra("ORDER_ID", orderId);

                        OrderBean orderBean = new OrderBean();
                        orderBean.setOrderId(orderId);
                        intent.putExtra("ORDER_DETAIL", orderBean);

                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Unknown pay types always go home from btn2, whatever the result was.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        switch (requestCode) {

            case R.id.req_code_pay_status:
                // Relaunches this activity with only a result code and order id. The new instance
                // has no payType and therefore shows "9000" as success and "8000" as pending.
                Intent intent = new Intent(this, PayResultActivity.class);
                PayResultResponse response = JSON.parseObject(result, PayResultResponse.class);
                PayResultContent content = response.getContent();
                // The server reply must contain content, because isPaySuccess is called on it
                // without a check.
                if (content.isPaySuccess()) {
                    intent.putExtra("result", "9000");

                } else {
                    intent.putExtra("result", "8000");
                }

                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
                finish();

                break;

            case R.id.req_code_pay_money:
                // Closes the wait dialog shown before the request; onFailure closes it too.
                cancelWaitDialog();
                PayMoneyResponse reponse = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = reponse.getContent();
                // A null content means the server returned no pay parameters, which is reported
                // with a toast.
                if (payMoney != null) {
                    if (ALIPAY.equalsIgnoreCase(currentType)) {
                        // An empty signed order string does nothing here: no SDK call and no
                        // message.
                        if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayResultActivity.this);
                                    // payV2 blocks until the Alipay flow ends, so it runs off the
                                    // main thread and hands the result map to mHandler.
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

                    } else if (WXPAY.equalsIgnoreCase(currentType) || TextUtils.isEmpty(currentType)) {
                        // Every PayReq field is copied from the server reply; the payment itself
                        // is signed on the server.
                        PayReq request = new PayReq();
                        request.appId = payMoney.getAppid();
                        request.partnerId = payMoney.getPartnerid();
                        request.prepayId = payMoney.getPrepayid();
                        request.packageValue = payMoney.getPackageName();
                        request.nonceStr = payMoney.getNoncestr();
                        request.timeStamp = payMoney.getTimestamp();
                        request.sign = payMoney.getSign();
                        request.openId = payMoney.getAppid();
                        request.extData = "app data"; // optional
                        Toast.makeText(PayResultActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();

                        // WeChat reports the outcome later through an intent that reaches onResp
                        // by way of onNewIntent and handleIntent.
                        api.sendReq(request);
                    }
                } else {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                }

                break;


        }


    }


    /**
     * Created while the activity is being built, so it binds to that thread's looper and processes
     * the pay thread's messages there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (ALIPAY.equalsIgnoreCase(currentType)) {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        payResult.getResult();//同步返回需要验证的信息
                        // This local variable shadows the field, so the SDK's code does not update
                        // the field that onClick reads.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showWaitDialog();
                            ToastUtils.getInstance().showToast("正在处理订单", 3000);
                            // After 2000 ms, PAY_SUCCESS asks the server for the order's real
                            // status, and onSuccess relaunches with "9000" or "8000".
                            mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                        } else {

                            // Non-success codes such as "6001" or "8000" relaunch with payType
                            // ALIPAY, so underCreate maps them through the Alipay codes.
                            Intent intent = new Intent(PayResultActivity.this, PayResultActivity.class);
                            intent.putExtra("result", resultStatus);
                            intent.putExtra("ORDER_ID", orderId);
                            intent.putExtra("payType", ALIPAY);
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                            startActivity(intent);
                            finish();

                        }
                    } else if ("LOVING_CASH".equalsIgnoreCase(currentType)) {
                        // Handles the same Alipay result map for the "LOVING_CASH" type, but the
                        // relaunch below omits payType, so underCreate uses its fallback branch.
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        payResult.getResult();//同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showWaitDialog();
                            ToastUtils.getInstance().showToast("正在处理订单", 3000);
                            mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                        } else {

                            Intent intent = new Intent(PayResultActivity.this, PayResultActivity.class);
                            intent.putExtra("result", resultStatus);
                            intent.putExtra("ORDER_ID", orderId);
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                            startActivity(intent);
                            finish();

                        }
                    }

                    break;
                }

                case PAY_SUCCESS: {
                    // Uses the order id from payMoney, not the orderId extra, so a pay-money reply
                    // must have arrived first.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, PayResultActivity.this, this);
                    break;
                }
            }
        }

    };

    @Override
    public void onFailure(int requestCode, String errorMsg) {
        // Any failed request, for either request code, closes the dialog and shows the same
        // network error toast.
        cancelWaitDialog();
        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent by WeChat to the app are only logged.
        Log.e("lw", "微信的回调BaseReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("lw", "微信的回调BaseResp");
        // Only payment responses are handled; other response types are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // This message has no obj. With currentType WXPAY, mHandler's SDK_PAY_FLAG case
            // matches neither branch, so nothing reads it.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            mHandler.sendMessage(msg);
            // Stores the errCode as a string in the shared PayTools WeChat state that onClick
            // checks against "0".
            PayTools.getInstance().getWxPay().setResultStatue(String.valueOf(baseResp.errCode));

            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                successStatue();
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                cancelStatue();
            }else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                failStatue();
            }else{
                // Any other code is treated as pending: the screen stays open and the server is
                // queried after 2000 ms instead of relaunching.
                payingStatue();

                showWaitDialog();
                ToastUtils.getInstance().showToast("正在处理订单", 3000);
                mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                return;
            }

            // The relaunch carries this instance's own resultStatus field, the value it started
            // with, rather than baseResp.errCode, and it carries no payType extra.
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("result", resultStatus);
            intent.putExtra("ORDER_ID", orderId);
            startActivity(intent);
            finish();
        }
    }
}
