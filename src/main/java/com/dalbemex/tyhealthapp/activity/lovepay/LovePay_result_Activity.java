/*
 * Shows the result of a recharge, using the success layout when the susseOrfails extra is "1" and
 * the failure layout otherwise, and lets a failed recharge be paid again. The repay button asks
 * HttpRequest.payMoney for payment parameters. onSuccess then either runs the Alipay PayTask on a
 * pool thread, whose result returns through mHandler, or sends a WeChat PayReq through api. After
 * an Alipay status of 9000, mHandler waits two seconds and asks the server via QueryPayStatus. If
 * the server confirms payment, the screen switches to the success layout and posts
 * updateaipayMainmoney on EventBus. WeChat responses reach onResp, which only logs them.
 */
package com.dalbemex.tyhealthapp.activity.lovepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ThreadTool;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 爱吃p 交易结果
 */

public class LovePay_result_Activity extends BaseActivity implements View.OnClickListener, ResponseListener, IWXAPIEventHandler {
    private TextView Title;
    private TextView Okorfinish;
    private TextView pay_successishow;
    private TextView wenxinshow;
    private ImageView InmageSHOW;
    private TextView repay;

    public static final String ALIPAY = "ALIPAY";
    public static final String WXPAY = "WXPAY";
    private String currentType = ALIPAY;

    /**
     * Chooses the payment SDK in onSuccess and is read again in mHandler. onSuccess sends a null
     * or empty value to the WeChat branch.
     */
    private String payType;
    private String orderId;
    String susseOrfails;

    /**
     * Set by each req_code_pay_money reply. The PAY_SUCCESS query reads its order id, not the
     * orderId extra.
     */
    PayMoney payMoney;
    private IWXAPI api;





    /**
     * 支付宝支付相关
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Queued only after an Alipay status of 9000, to ask the server whether the order is paid.
     */
    private final int PAY_SUCCESS = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // SDK_PAY_FLAG messages come from the pay runnable in onSuccess, with the Map returned
            // by payV2 as obj.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (payType.equalsIgnoreCase(ALIPAY)) {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            ToastUtils.getInstance().showToast("正在处理订单", 3000);

                            // The server query runs two seconds (2 * 1000 ms) later. Any status
                            // other than 9000 leaves the screen as it is, with no toast.
                            mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2 * 1000);

                        }
                    }
                    break;
                }
                case PAY_SUCCESS: {
                    // payMoney here is the one from the reply that started this payment. The
                    // query's answer comes back to onSuccess under R.id.req_code_pay_status.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, LovePay_result_Activity.this, this);
                    break;
                }
                default:
                    break;
            }
        }
    };






    @Override
    public int setLayout() {
        return R.layout.activity_aipay_lovepayresult;
    }

    @Override
    public void setListener() {
        Okorfinish.setOnClickListener(this);
        repay.setOnClickListener(this);

        // api must exist before onSuccess can call sendReq. handleIntent hands the launching
        // intent to the SDK so that onReq or onResp get any WeChat callback it carries.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void findView() {
        Title = (TextView) findViewById(R.id.loveresult_title);
        Okorfinish = (TextView) findViewById(R.id.loveresult_fnish);
        pay_successishow = (TextView) findViewById(R.id.pay_successishow);
        wenxinshow = (TextView) findViewById(R.id.resulit_show_title);
        InmageSHOW = (ImageView) findViewById(R.id.pay_successinmage);
        repay = (TextView) findViewById(R.id.setting_repay);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        // All three extras are read here. susseOrfails must be present, because equals is called
        // on it directly, and it picks the first layout.
        orderId = intent.getStringExtra("orderId");
        payType = intent.getStringExtra("payType");
        susseOrfails = intent.getStringExtra("susseOrfails");
        if (susseOrfails.equals("1")) {
            successStatuetwo();
        } else {
            failStatuetwo();
        }
    }

    /**
     * Failure layout: the repay button becomes a bordered retry button and the extra caption is
     * hidden.
     */
    private void failStatuetwo() {
        Okorfinish.setText("关闭");
        wenxinshow.setVisibility(View.INVISIBLE);
        InmageSHOW.setImageResource(R.mipmap.pay_timeout);
        repay.setText("重新充值");
        repay.setTextColor(Color.parseColor("#fff4511e"));
        repay.setBackgroundResource(R.drawable.activity_aipayresult_shape);
        Title.setText("充值失败");
    }

    /**
     * Success layout: the repay button loses its background and shows the recharge time as plain
     * grey text.
     */
    private void successStatuetwo() {
        Okorfinish.setText("完成");
        Title.setText("充值成功");
        pay_successishow.setText("充值成功");
        InmageSHOW.setImageResource(R.mipmap.pay_success);
        wenxinshow.setVisibility(View.VISIBLE);
        pay_successishow.setVisibility(View.VISIBLE);
        repay.setTextColor(getResources().getColor(R.color.c999999));
        repay.setBackgroundResource(0);
        // The time is the device clock when this layout is built. The pattern yyyy-MM-dd HH:mm has
        // its dashes turned into dots, so only the date separators change.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        repay.setText("充值时间 " + formatter.format(curDate).replace("-", "."));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loveresult_fnish:
                finish();
                break;
            case R.id.setting_repay:
                // In the failure layout this button asks for new payment parameters. In the
                // success layout it closes the screen and posts EventMsg updateaipayMainmoney for
                // listeners to reload. The channel sent comes from WXPayEntryActivity.isPAY_type(),
                // while onSuccess picks the SDK from payType.
                if (!susseOrfails.equals("1")) {
                    //重新支付
                    if (WXPayEntryActivity.isPAY_type()) {
                        //微信
                        HttpRequest.payMoney(orderId, "WECHAT", R.id.req_code_pay_money, this, this);
                    } else {
                        //支付宝
                        HttpRequest.payMoney(orderId, "ALIPAY", R.id.req_code_pay_money, this, this);
                    }
                } else {
                    // finish only schedules the close, so the event below is still posted and
                    // listeners reload the balance.
                    finish();
                    //支付成功，重加载
                    EventMsg msgevnt = new EventMsg();
                    msgevnt.setMsgCode(EventBusCode.updateaipayMainmoney);
                    EventBus.getDefault().post(msgevnt);

                }
                break;
        }

    }


    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_pay_money:
                // payMoney is replaced on every reply. A null content shows a toast and stops
                // here, before any SDK is called.
                PayMoneyResponse response = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = response.getContent();

                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    break;
                }

                // The match ignores case. An empty OrderInfoSign skips payment without any
                // message.
                if (ALIPAY.equalsIgnoreCase(payType)) {
                    if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay SDK returns, so it runs on a pool
                                // thread and sends its result map to mHandler to get back to the
                                // main thread.
                                PayTask alipay = new PayTask(LovePay_result_Activity.this);
                                Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                                Log.i(LovePay_result_Activity.class.getSimpleName(), result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        ThreadTool.getInstance().newSingleThreadPool(payRunnable);
                    }

                } else if (WXPAY.equalsIgnoreCase(payType) || TextUtils.isEmpty(payType)) {
                    // Each PayReq field is copied from the server's payMoney reply. api.sendReq
                    // hands the request to the WeChat SDK.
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

                    api.sendReq(request);
                }

                break;
            case R.id.req_code_pay_status:
                // A payment that the server confirms turns the screen to its success layout, and
                // the wallet reloads its balance as after a recharge paid at once.
                if (JSON.parseObject(result, PayResultResponse.class).getContent().isPaySuccess()) {
                    susseOrfails = "1";
                    successStatuetwo();
                    EventMsg paidMsg = new EventMsg();
                    paidMsg.setMsgCode(EventBusCode.updateaipayMainmoney);
                    EventBus.getDefault().post(paidMsg);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both branches only write to the log. No code changes the layout or queries the server,
        // and other error codes are ignored.
        if (baseResp.errCode == 0) {
            Log.e("dhdhdhhdhdhd", "yyyyyyyyyyyyyyyyyyyyyyyyy");

        } else if (baseResp.errCode == 1) {
            Log.e("dhdhdhhdhdhd", "yyyyyyyyyyyyyyyyyyyyyyyyy");
        }
    }
}
