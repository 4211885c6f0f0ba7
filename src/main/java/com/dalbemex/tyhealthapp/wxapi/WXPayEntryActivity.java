/*
 * Shows the result of an Alipay or WeChat payment and lets the user pay again, open the order or
 * go home. Alipay results come in as intent extras read in underCreate; WeChat results come from
 * the WeChat SDK through handleIntent into onResp. Paying again asks the server for pay
 * parameters, handled in onSuccess, then starts Alipay on a worker thread or WeChat via PayTools;
 * Alipay's answer goes to mHandler, which relaunches this screen with a status code or, on
 * success, queries the server first. A stored flag picks a shop-order or recharge layout, and
 * rendering and clicks switch on the same flag.
 */
package com.dalbemex.tyhealthapp.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.PayTools;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 支付宝 微信支付二合一回调
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, ResponseListener, IWXAPIEventHandler {


    /**
     * Compared case-insensitively with the "payType" extra through currentType; the WXPAY branches
     * also run when that type is empty or missing.
     */
    public static final String ALIPAY = "ALIPAY";
    public static final String WXPAY = "WXPAY";

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries an Alipay result map, or nothing when
     * onResp posts it, and PAY_SUCCESS triggers the server status query.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int PAY_SUCCESS = 2;

    @ViewInject(id = R.id.ivResult)
    ImageView ivResult;

    @ViewInject(id = R.id.tvResult)
    TextView tvResult;

    @ViewInject(id = R.id.lyBtn)
    LinearLayout lyBtn;

    @ViewInject(id = R.id.btn1)
    Button btn1;

    @ViewInject(id = R.id.btn2)
    Button btn2;

    /**
     * Filled from the launch intent's "result" and "ORDER_ID" extras; resultStatus is a status
     * string such as "9000".
     */
    private String resultStatus;
    private String orderId;

    /**
     * Static, so every instance of this screen shares it; underCreate overwrites it from the
     * "payType" extra on each create, and each relaunch passes it on so the next instance takes
     * the same branch.
     */
    private static String currentType = ALIPAY;

    @ViewInject(id = R.id.pay_successinmage)
    ImageView InmageSHOW; //支付结果 失败成功 ,失败形式转变

    @ViewInject(id = R.id.loveresult_fnish)
    TextView Okorfinish; //关闭,完成

    @ViewInject(id = R.id.loveresult_title)
    TextView Title;

    @ViewInject(id = R.id.pay_successishow)
    TextView pay_successishow;

    @ViewInject(id = R.id.resulit_show_title)
    TextView wenxinshow;

    @ViewInject(id = R.id.setting_repay)
    TextView repay;

    private IWXAPI api;

    private int type = PayTools.TYPE_SHOP;

    /**
     * Pay parameters from the latest req_code_pay_money reply; the Alipay worker reads the signed
     * order string from it and PAY_SUCCESS prefers its order id.
     */
    PayMoney payMoney;

    /**
     * True only when the stored "PAY_type" value equals "WECHAT"; a missing value gives false,
     * which sends a recharge retry down the Alipay event.
     */
    public static boolean isPAY_type() {
        return SharedPreUtil.readObject(CWApplication.getContext(), "PAY_type") != null && SharedPreUtil.readObject(CWApplication.getContext(), "PAY_type").equals("WECHAT");
    }

    /**
     * True only when the stored "updatamodle" value equals "0", which selects the recharge layout;
     * a missing value keeps the shop-order layout.
     */
    protected static boolean ismodle() {
        return SharedPreUtil.readObject(CWApplication.getContext(), "updatamodle") != null && SharedPreUtil.readObject(CWApplication.getContext(), "updatamodle").equals("0");
    }

    @Override
    public int setLayout() {
        return !ismodle() ? R.layout.activity_pay_result : R.layout.activity_aipay_lovepayresult;
    }

    @Override
    public void findView() {

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {

    }


    @Override
    public void setListener() {
        setOpenEventBus(true);
        // The two layouts hold different views, so listeners go only on the buttons of the layout
        // that setLayout picked from the same flag.
        if (!ismodle()) {
            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
        } else {
            Okorfinish.setOnClickListener(this);
            repay.setOnClickListener(this);
        }


        // The WeChat API is created before handleIntent passes the launch intent with this
        // activity as the event handler, so a WeChat pay result reaches onResp.
        PayTools.getInstance().getWxPay().crateWXAPI(this);
        PayTools.getInstance().getWxPay().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance; only the WeChat SDK callback is
        // processed here, and the extras read in underCreate are not read again.
        setIntent(intent);
        PayTools.getInstance().getWxPay().handleIntent(intent, this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        // A missing extra leaves these null; a null currentType then falls into the WeChat
        // branches, which treat an empty type as WeChat.
        resultStatus = intent.getStringExtra("result");
        orderId = intent.getStringExtra("ORDER_ID");
        currentType = intent.getStringExtra("payType");
        // Only Alipay results are drawn from extras here; a WeChat screen is filled in later by
        // onResp.
        if (ALIPAY.equalsIgnoreCase(currentType)) {
            if (!ismodle()) {
                setAppTitle("支付结果");

                Resolution.getInstance().setViewParms(ivResult, 88, 88);
                Resolution.getInstance().setViewMargin(ivResult, 0, 190, 0, 0);
                Resolution.getInstance().setViewMargin(tvResult, 0, 45, 0, 0);
                Resolution.getInstance().setViewMargin(lyBtn, 0, 90, 0, 0);
                Resolution.getInstance().setViewMargin(btn2, 30, 0, 0, 0);

                // Status mapping: "9000" success, "8000" pending, "6001" cancelled, anything else
                // failure; the button labels each state sets match what onClick does for the same
                // status.
                if (resultStatus.equals("9000")) {
                    successStatue();
                } else if (resultStatus.equals("8000")) {
                    payingStatue();
                } else if (resultStatus.equals("6001")) {
                    cancelStatue();
                } else {
                    failStatue();
                }
            } else {

                // The recharge layout handles only "9000" and "8000"; any other status leaves the
                // layout as inflated.
                if (resultStatus.equals("9000")) {
                    successStatuetwo();
                } else if (resultStatus.equals("8000")) {
                    failStatuetwo();
                }
            }
        }
    }

    /**
     * 充值成功样式
     */
    private void successStatuetwo() {
        Okorfinish.setText("完成");
        Title.setText("充值成功");
        pay_successishow.setText("充值成功");
        InmageSHOW.setImageResource(R.mipmap.pay_success);
        wenxinshow.setVisibility(View.VISIBLE);
        // Undoes the red retry styling that failStatuetwo applies, turning repay into plain time
        // text whose label no longer matches the retry check in onClick.
        repay.setTextColor(getResources().getColor(R.color.c999999));
        repay.setBackgroundResource(0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        // Dashes become dots, so the current time shows as yyyy.MM.dd HH:mm.
        repay.setText("充值时间 " + formatter.format(curDate).replace("-", "."));
    }

    /**
     * Success and pending put View order on btn1 and Home on btn2; cancel and failure put Pay
     * again on btn1 and View order on btn2.
     */
    private void successStatue() {
        ivResult.setImageResource(R.mipmap.pay_success);
        tvResult.setText("支付成功!");

        btn1.setBackgroundResource(R.drawable.btn_fail_selector);
        btn1.setText("查看订单");

        btn2.setBackgroundResource(R.drawable.btn_success_selector);
        btn2.setText("返回首页");
    }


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
     * 支付失败样式
     */
    private void failStatuetwo() {

        Okorfinish.setText("关闭");
        wenxinshow.setVisibility(View.INVISIBLE);
        InmageSHOW.setImageResource(R.mipmap.pay_timeout);
        // onClick matches this exact label, so the repay view acts as a retry button only after
        // this method has run.
        repay.setText("重新充值");
        repay.setTextColor(Color.parseColor("#fff4511e"));
        repay.setBackgroundResource(R.drawable.activity_aipayresult_shape);
        Title.setText("支付失败");

    }

    private void payingStatue() {
        ivResult.setImageResource(R.mipmap.pay_timeout);
        tvResult.setText("订单正在处理，稍后查询订单记录！");

        btn1.setBackgroundResource(R.drawable.btn_fail_selector);
        btn1.setText("查看订单");

        btn2.setBackgroundResource(R.drawable.btn_success_selector);
        btn2.setText("返回首页");
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.loveresult_fnish:
                finish();
                break;
            case R.id.setting_repay:
                // Appending "" turns the CharSequence into a String so the label comparison with
                // equals works.
                if ("重新充值".equals(repay.getText() + "")) {
                    if (isPAY_type()) {
                        // An event goes out only when the screen was launched without an
                        // "ORDER_ID" extra, using the stored order id instead; when orderId is
                        // already set the click does nothing.
                        if (orderId == null) {
                            orderId = SharedPreUtil.readObject(this, "ORDER_ID") + "";
                            EventMsg eventMsgB = new EventMsg();
                            // resert_weixin goes out when the stored pay type is WECHAT, and
                            // resert_zhifubao goes out otherwise.
                            eventMsgB.setMsgCode(EventBusCode.resert_weixin);
                            eventMsgB.setObject(orderId);
                            EventBus.getDefault().post(eventMsgB);
                            finish();
                        }
                    } else {
                        if (orderId == null) {
                            orderId = SharedPreUtil.readObject(this, "ORDER_ID") + "";
                            EventMsg eventMsgB = new EventMsg();
                            eventMsgB.setMsgCode(EventBusCode.resert_zhifubao);
                            eventMsgB.setObject(orderId);
                            EventBus.getDefault().post(eventMsgB);
                            finish();
                        }
                    }
                }
                break;
            case R.id.btn2:
                // For Alipay, "9000" and "8000" open the home screen and leave this one open;
                // other statuses open the order detail with orderId and close this screen.
                if (ALIPAY.equalsIgnoreCase(currentType)) {
                    if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, OrderDetailActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        startActivity(intent);
                        finish();
                    }

                } else if (WXPAY.equalsIgnoreCase(currentType) || TextUtils.isEmpty(currentType)) {
                    // "0" is the errCode onResp stored for a successful WeChat payment; other
                    // codes open the service-order list when PayTools is in service mode,
                    // otherwise the order detail, with the order id kept in PayTools.
                    if (PayTools.getInstance().getWxPay().getResultStatue().equalsIgnoreCase("0")) {
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        if(PayTools.getInstance().getCurrentType()==PayTools.TYPE_SERVICE){
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }else {
                            intent.setClass(this, OrderDetailActivity.class);
                        }
                        intent.putExtra("ORDER_ID", PayTools.getInstance().getWxPay().getOrderId());
                        intent.putExtra("payType", "WXPAY");
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case R.id.btn1:
                // For Alipay, success or pending opens the order detail; otherwise the order is
                // paid again by requesting fresh Alipay parameters, answered in onSuccess.
                if (ALIPAY.equalsIgnoreCase(currentType)) {
                    if (resultStatus.equals("9000") || resultStatus.equals("8000")) {
                        intent.setClass(this, OrderDetailActivity.class);
                        intent.putExtra("ORDER_ID", orderId);
                        startActivity(intent);
                        finish();
                    } else {
                        HttpRequest.payMoney(orderId, ALIPAY, R.id.req_code_pay_money, this, this);
                    }
                } else if (WXPAY.equalsIgnoreCase(currentType) || TextUtils.isEmpty(currentType)) {
                    if (PayTools.getInstance().getWxPay().getResultStatue().equalsIgnoreCase("0")) {
                        if(PayTools.getInstance().getCurrentType()==PayTools.TYPE_SERVICE){
                            intent.setClass(this, MyServiceOrderMainActivity.class);
                        }else {
                            intent.setClass(this, OrderDetailActivity.class);
                        }
                        intent.putExtra("ORDER_ID", PayTools.getInstance().getWxPay().getOrderId());
                        intent.putExtra("payType", "WXPAY");
                        startActivity(intent);
                        finish();
                    } else {
                        // Without a stored WeChat order id there is nothing to pay, so the click
                        // ends with a toast.
                        if (PayTools.getInstance().getWxPay().getOrderId() == null) {
                            ToastUtils.getInstance().showToast("微信登录失败，无法为您付款");
                            return;
                        }
                        // Shares the Alipay retry's request code, so the reply takes the
                        // req_code_pay_money path in onSuccess and starts WeChat from there.
                        HttpRequest.payServiceOrder(PayTools.getInstance().getWxPay().getOrderId(), "WECHAT", R.id.req_code_pay_money, this, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_pay_money:
                cancelWaitDialog();
                // The wait dialog is closed before parsing; a reply without content ends the flow
                // with a toast and leaves payMoney null.
                PayMoneyResponse response = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = response.getContent();
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    return;
                }

                if (ALIPAY.equalsIgnoreCase(currentType)) {
                    // An empty signed order string starts nothing.
                    if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                        // payV2 blocks until the Alipay UI returns, so it runs on a worker thread
                        // and hands the result map to mHandler, which runs on the main thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(WXPayEntryActivity.this);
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
                    // The order id goes into PayTools before the request so onClick and the
                    // PAY_SUCCESS query can read it after the WeChat result arrives.
                    PayTools.getInstance().getWxPay().setOrderId(payMoney.getOrderId());
                    PayTools.getInstance().getWxPay().payRequest(payMoney);
                }
                break;
            case R.id.req_code_pay_status:
                // A paid order relaunches this screen with "9000", anything else with "8000", so
                // underCreate shows success or pending; this instance then closes.
                Intent intent = new Intent(this, WXPayEntryActivity.class);
                PayResultResponse response3 = JSON.parseObject(result, PayResultResponse.class);
                PayResultContent content = response3.getContent();

                if (content.isPaySuccess()) {
                    intent.putExtra("result", "9000");
                } else {
                    intent.putExtra("result", "8000");
                }

                intent.putExtra("ORDER_ID", orderId);
                intent.putExtra("payType", currentType);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the wait dialog is closed; no message is shown and nothing is retried.
        cancelWaitDialog();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (ALIPAY.equalsIgnoreCase(currentType)) {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        payResult.getResult();
                        // This local shadows the field, so the field keeps the status from the
                        // launch intent.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            //支付宝需要自己查询订单
                            showWaitDialog();
                            // Success is not taken from the client result alone: the server status
                            // query is posted two seconds later.
                            ToastUtils.getInstance().showToast("正在处理订单", 3000);
                            mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                        } else {
                            // Any other code relaunches this screen with that code, so underCreate
                            // maps it to pending, cancelled or failed.
                            Intent intent = new Intent(WXPayEntryActivity.this, WXPayEntryActivity.class);
                            intent.putExtra("result", resultStatus);
                            intent.putExtra("ORDER_ID", orderId);
                            intent.putExtra("payType", ALIPAY);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                case PAY_SUCCESS:
                    // payMoney comes from an earlier req_code_pay_money reply; without it the stored
                    // WeChat order id is used. onResp's fallback branch also posts PAY_SUCCESS.
                    HttpRequest.QueryPayStatus(payMoney != null ? payMoney.getOrderId() : PayTools.getInstance().getWxPay().getOrderId(), R.id.req_code_pay_status, WXPayEntryActivity.this, this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged.
        Log.e("lw", "微信的回调BaseReqrrrrr");
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.e("lw", "微信的回调BaseResp :" + baseResp.errCode);
        // Only pay responses are handled here. All other types are just logged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Message msg = new Message();
            // The handler ignores SDK_PAY_FLAG unless currentType is ALIPAY.
            msg.what = SDK_PAY_FLAG;
            mHandler.sendMessage(msg);

            // Stored as a string whatever the errCode, so onClick can later compare it with "0".
            PayTools.getInstance().getWxPay().setResultStatue(String.valueOf(baseResp.errCode));

            // errCode 0 shows success, -1 failure and -2 cancel; the recharge layout shows its
            // failure view for both -1 and -2.
            if (baseResp.errCode == 0) {
                //发送读取积分
                EventMsg msgevnt = new EventMsg();
                // Code updateaipayMainmoney is posted only when errCode is 0.
                msgevnt.setMsgCode(EventBusCode.updateaipayMainmoney);
                EventBus.getDefault().post(msgevnt);

                if (!ismodle()) {
                    successStatue();
                } else {
                    successStatuetwo();
                }
            } else if (baseResp.errCode == -1) {

                if (!ismodle()) {
                    failStatue();
                } else {
                    failStatuetwo();
                }
            } else if (baseResp.errCode == -2) {

                if (!ismodle()) {
                    cancelStatue();
                } else {
                    Log.e("sssssss", "shibaishibai");
                    failStatuetwo();
                }
            } else {
                // Any other errCode counts as pending and triggers the same delayed status query,
                // which uses payMoney or the stored WeChat order id.
                if (!ismodle()) {
                    payingStatue();
                }
                showWaitDialog();
                ToastUtils.getInstance().showToast("正在处理订单", 3000);
                mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
            }
        }
    }
}
