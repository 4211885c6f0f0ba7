/*
 * Shows one shop order fetched from the server by the order id passed in through the ORDER_DETAIL
 * extra, and offers the actions the server allows on it: cancel, confirm receipt, delete, pay,
 * track shipping and pay again. Each network call carries a request code, and onSuccess switches
 * on that code to parse the reply and either redraw the screen through initViews, reload, close or
 * go on with payment. Payment goes through the Alipay SDK on a worker thread, hands its result to
 * mHandler on the main thread, and after a reported success waits two seconds before asking the
 * server for the final status. The loaded order is kept in mDetailContent and the payment
 * parameters in payMoney, and later steps read both.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.OrderStatus;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.shop.OrderBean;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.FindOrderDetailResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.PayResultActivity;
import com.dalbemex.tyhealthapp.adapter.OrderDetailAdapter;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewOrderDetailActivity extends BaseActivity implements View.OnClickListener,ResponseListener {
    private TextView tvOrderNum;
    private TextView tvOrderStatus;
    private TextView tvReceiveName;
    private TextView tvReceivePhone;
    private TextView tvReceiveAddress;

    private TextView tvPayWay;
    private TextView tvPayInvoice;
    private TextView tvOrderTime;
    private TextView tvGoodsPrice;
    private TextView tvCouponPrice;//减免金额
    private TextView tvFreightPrice;
    private TextView tvOrderPay;

    private RelativeLayout rlPay;
    private RelativeLayout rlInvoice;
    private TextView tvLogistic;
    private TextView tvReceive;
    private TextView tvCancel;

    private TextView tvPay;
    private TextView tvDelete;
    private TextView tvPayAgain;

    private ListView lvProducts;
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * Server copy of the order; null until the first req_code_first reply is parsed, and every
     * click handler that reads it relies on that reply having arrived.
     */
    private FindOrderDetailResponse.Content mDetailContent;
    /**
     * Order passed in by the caller; only its id is used here, to load and reload the details.
     */
    private OrderBean mOrderBean;
    private String mType;

    private PopupWindow shareWindow;

    private final String PAY_WAY_ALI = "ALIPAY";
    private final String PAY_WAY_WX = "WECHAT";
    /**
     * Set by the payment-way popup to PAY_WAY_ALI or PAY_WAY_WX; the tvPay request passes
     * PAY_WAY_ALI directly.
     */
    private String PAY_WAY;
    /**
     * Payment parameters from the req_code_pay_money reply; mHandler and the req_code_pay_status
     * branch read its order id, so they must only run after that reply set it.
     */
    PayMoney payMoney;
    private String invoiceId = "";

    /**
     * Only event code updateOrderDetail does anything: it reloads the order from the server. All
     * other codes are ignored. mOrderBean must already be set by underCreate.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateOrderDetail:
                if(!TextUtils.isEmpty(mOrderBean.getOrderId())) {
                    showWaitDialog();
                    // The reply comes back through onSuccess under req_code_first, which replaces
                    // mDetailContent and redraws every view.
                    HttpRequest.findOrderDetail(mOrderBean.getOrderId(), NewOrderDetailActivity.this, R.id.req_code_first, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_new_order_detail;
    }

    @Override
    public void findView() {
        tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvReceiveName = (TextView) findViewById(R.id.tvReceiveName);
        tvReceivePhone = (TextView) findViewById(R.id.tvReceivePhone);
        tvReceiveAddress = (TextView) findViewById(R.id.tvReceiveAddress);
        tvPayWay = (TextView) findViewById(R.id.tvPayWay);
        tvPayInvoice = (TextView) findViewById(R.id.tvPayInvoice);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvGoodsPrice = (TextView) findViewById(R.id.tvGoodsPrice);
        tvCouponPrice = (TextView) findViewById(R.id.tvCouponPrice);
        tvFreightPrice = (TextView) findViewById(R.id.tvFreightPrice);
        tvOrderPay = (TextView) findViewById(R.id.tvOrderPay);
        rlPay = (RelativeLayout) findViewById(R.id.rlPay);
        rlInvoice = (RelativeLayout) findViewById(R.id.rlInvoice);
        tvLogistic = (TextView) findViewById(R.id.tvLogistic);
        tvReceive = (TextView) findViewById(R.id.tvReceive);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvPayAgain = (TextView) findViewById(R.id.tvPayAgain);
        lvProducts = (ListView) findViewById(R.id.lvProducts);
    }

    @Override
    public void setListener() {
        tvLogistic.setOnClickListener(this);
        tvReceive.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvPayAgain.setOnClickListener(this);

    }

    @Override
    public void underCreate() {
        setAppTitle("订单详情");
        setOpenEventBus(true);
        mType = getIntent().getStringExtra("ORDER_TYPE");
        // The ORDER_DETAIL extra must be present; a missing extra leaves mOrderBean null and the
        // next line fails.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra("ORDER_DETAIL");
        if(!TextUtils.isEmpty(mOrderBean.getOrderId())) {
            showWaitDialog();
            HttpRequest.findOrderDetail(mOrderBean.getOrderId(), NewOrderDetailActivity.this, R.id.req_code_first, this);
        }

        // initViews calls refresh on this adapter, so it must exist before any req_code_first
        // reply is handled.
        mOrderDetailAdapter = new OrderDetailAdapter(this, mOrderBean.getOrderId());
        lvProducts.setAdapter(mOrderDetailAdapter);
    }
    private void initViews(){
        tvOrderNum.setText(mDetailContent.getOrderId());
        tvOrderStatus.setText(mDetailContent.getStatuDescription());
        // Colour is chosen from the status description text: open states in orange, completed in
        // green, anything else in dark grey.
        if("待付款".equals(mDetailContent.getStatuDescription()) || "待收货".equals(mDetailContent.getStatuDescription())
                || "已支付".equals(mDetailContent.getStatuDescription())|| "待发货".equals(mDetailContent.getStatuDescription())
                || "换货中".equals(mDetailContent.getStatuDescription()) || "退款中".equals(mDetailContent.getStatuDescription())){
            tvOrderStatus.setTextColor(ContextCompat.getColor(this,R.color.cff4e00));
        }else if("已完成".equals(mDetailContent.getStatuDescription())){
            tvOrderStatus.setTextColor(ContextCompat.getColor(this,R.color.c86d01c));
        }else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(this,R.color.c333333));
        }
        // Receiver fields are only overwritten when the server sends a value, so a null leaves
        // whatever text the view already had.
        if(mDetailContent.getShipReceiverName() != null ) {
            tvReceiveName.setText(mDetailContent.getShipReceiverName());
        }
        if(mDetailContent.getShipReceiverPhoneNumber() != null ) {
            tvReceivePhone.setText(mDetailContent.getShipReceiverPhoneNumber());
        }
        if(mDetailContent.getShipReceiverAddress() != null ) {
            tvReceiveAddress.setText(mDetailContent.getShipReceiverAddress());
        }
        if (!TextUtils.isEmpty("" + mDetailContent.getCreatedTime())) {
            tvOrderTime.setText(DateUtil.ToYMDHm_bySymbolDivide(mDetailContent.getCreatedTime()));
        }

        if(mDetailContent.getPriceInfo() != null && mDetailContent.getPriceInfo().getProductsPrice() != null) {
            // Prices are shown with two decimals, for example 12.5 becomes "¥12.50"; coupon and
            // freight get "- " and "+ " prefixes.
            tvGoodsPrice.setText("¥" + String.format("%.2f", mDetailContent.getPriceInfo().getProductsPrice().floatValue()));
        }
        if(mDetailContent.getPriceInfo() != null && mDetailContent.getPriceInfo().getCouponPrice() != null) {
            tvCouponPrice.setText("- ¥"+ String.format("%.2f", mDetailContent.getPriceInfo().getCouponPrice().floatValue()));
        }
        if(mDetailContent.getPriceInfo() != null && mDetailContent.getPriceInfo().getExpressPrice() != null) {
            tvFreightPrice.setText("+ ¥" + String.format("%.2f", mDetailContent.getPriceInfo().getExpressPrice()));
        }
        if(mDetailContent.getPriceInfo() != null && mDetailContent.getPriceInfo().getFinalPayPrice() != null) {
            tvOrderPay.setText("¥" + String.format("%.2f", mDetailContent.getPriceInfo().getFinalPayPrice()));
        }
        if(mDetailContent.getPaymentMethodName() != null){
            tvPayWay.setText(mDetailContent.getPaymentMethodName());
        }

        if(mDetailContent.getInvoiceInfo() != null){
            // Invoice text joins the media type name and the invoice type name with a dash; no
            // invoice info means no invoice.
            tvPayInvoice.setText(mDetailContent.getInvoiceInfo().getInvoiceMediaTypeName() + "-" + mDetailContent.getInvoiceInfo().getInvoiceTypeName());
        }else{
            tvPayInvoice.setText("不开发票");
        }
        // Payment way and invoice rows stop taking clicks once the order has left the
        // ORDER_CREATED state.
        if(!mDetailContent.getStatusId().equals(OrderStatus.ORDER_CREATED.getStatus())){
            rlPay.setClickable(false);
            rlInvoice.setClickable(false);
        }
        if("ORDER_CANCELLED".equals(mDetailContent.getStatusId()) || "ORDER_COMPLETE".equals(mDetailContent.getStatusId())){
            tvPayAgain.setVisibility(View.VISIBLE);
        }else{
            tvPayAgain.setVisibility(View.GONE);
        }
        // All five action buttons are hidden first and then shown only where the server flag
        // allows it, so a reload after a state change also hides buttons that no longer apply.
        tvCancel.setVisibility(View.GONE);
        tvReceive.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        tvPay.setVisibility(View.GONE);
        tvLogistic.setVisibility(View.GONE);
        if(mDetailContent.isCanCancel()){
            tvCancel.setVisibility(View.VISIBLE);
        }
        if(mDetailContent.isCanComplete()){
            tvReceive.setVisibility(View.VISIBLE);
        }
        if(mDetailContent.isCanDelete()){
            tvDelete.setVisibility(View.VISIBLE);
        }
        if(mDetailContent.isCanPay()){
            tvPay.setVisibility(View.VISIBLE);
        }
        if(mDetailContent.isCanSeeShipProcess()){
            tvLogistic.setVisibility(View.VISIBLE);
        }
        // The product list is redrawn with the same price info shown above it.
        mOrderDetailAdapter.refresh(mDetailContent.getOrderItemList(), mDetailContent.getPriceInfo());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel://取消订单
                // The cancel screen gets the full server order, and this screen closes so it is
                // not left showing the old state.
                Intent intent = new Intent(this, CancelOrderActivity.class);
                intent.putExtra("ORDER_TYPE", mType);
                intent.putExtra("ORDER_DETAIL", mDetailContent);
                startActivity(intent);
                finish();
                break;
            case R.id.rlPay://修改支付方式
                // Creates the popup on first use; on later taps it is dismissed first and then
                // shown again by the next line.
                getShareWindow();
                shareWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                // Dims the activity to 0.7 opacity while the popup is open; the popup's dismiss
                // listener sets it back to 1.
                MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                break;
            case R.id.rlInvoice://修改发票
                Intent invoiceListIntent = new Intent(this, InvoiceListActivity.class);
                startActivityForResult(invoiceListIntent, INVOICE_REQUEST_CODE);
                break;
            case R.id.tvLogistic://查看物流
                Intent traceIntent = new Intent(this, TraceActivity.class);
                traceIntent.putExtra("orderId", mOrderBean.getOrderId());
                traceIntent.putExtra("shipReceiverAddress", mDetailContent.getShipReceiverAddress());
                startActivity(traceIntent);
                break;
            case R.id.tvReceive://确认收货
                // Receipt is confirmed in a dialog that cannot be cancelled by tapping outside;
                // only the positive button sends the completeOrder request under req_code_second.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.please_make_sure_receive_product));
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showWaitDialog();
                        HttpRequest.completeOrder(mDetailContent.getOrderId(), NewOrderDetailActivity.this, R.id.req_code_second, this);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                break;
            case R.id.tvPay://立即支付
                showWaitDialog();
                // Asks the server for Alipay payment parameters; the reply is handled in the
                // req_code_pay_money branch of onSuccess.
                HttpRequest.payMoney(mDetailContent.getOrderId(), PAY_WAY_ALI, R.id.req_code_pay_money, NewOrderDetailActivity.this,this);
                break;
            case R.id.tvDelete://删除
                showWaitDialog();
                // Deletes without a confirmation dialog; on success the req_code_third branch
                // closes this screen.
                HttpRequest.deleteOrder(mDetailContent.getOrderId(), NewOrderDetailActivity.this, R.id.req_code_third, this);
                break;
            case R.id.tvPayAgain://再次支付
                // Pay again opens another order screen in single-payment mode with just the order
                // id.
                Intent payAgainIntent = new Intent(this, OrderDetailActivity.class);
                payAgainIntent.putExtra("PAY_TYPE", "PAY_TYPE_SINGLE");
                payAgainIntent.putExtra("ORDER_ID", mDetailContent.getOrderId());
                startActivity(payAgainIntent);
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FindOrderDetailResponse findOrderDetailResponse = JSON.parseObject(result, FindOrderDetailResponse.class);
                mDetailContent = findOrderDetailResponse.getContent();
                initViews();
                break;
            case R.id.req_code_second:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("确认收货成功");
                // After receipt is confirmed the order is loaded again, so the req_code_first
                // branch redraws the status and buttons.
                if(!TextUtils.isEmpty(mOrderBean.getOrderId())) {
                    showWaitDialog();
                    HttpRequest.findOrderDetail(mOrderBean.getOrderId(), NewOrderDetailActivity.this, R.id.req_code_first, this);
                }
                break;
            case R.id.req_code_third:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("删除订单成功");
                finish();
                break;
            case R.id.req_code_pay_money://手机支付
                cancelWaitDialog();
                PayMoneyResponse response = JSON.parseObject(result, PayMoneyResponse.class);
                payMoney = response.getContent();
                // A reply without content stops here; the wait dialog has already been closed.
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，获取支付参数错误！");
                    return;
                }
                if(!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // posts its result map to mHandler as SDK_PAY_FLAG; an empty signed order
                    // string starts nothing.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(NewOrderDetailActivity.this);
                            Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }

                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            case R.id.req_code_pay_status://查询支付状态
                cancelWaitDialog();
                Intent intent = new Intent(NewOrderDetailActivity.this, PayResultActivity.class);
                PayResultResponse payResultResponse = JSON.parseObject(result, PayResultResponse.class);
                PayResultContent content = payResultResponse.getContent();
                // The server result is turned into the status codes PayResultActivity reads:
                // "9000" for paid, "8000" otherwise.
                if(content.isPaySuccess()){
                    intent.putExtra("result", "9000");
                }else{
                    intent.putExtra("result", "8000");
                }
                intent.putExtra("ORDER_ID", payMoney.getOrderId());
                intent.putExtra("payType", PAY_WAY_ALI);
                startActivity(intent);
                // Codes updateWaitForPay and updateWaitForShipment are sent to the other EventBus
                // subscribers after the result screen opens.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWaitForPay));
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWaitForShipment));
                break;
            default:
                break;
        }
    }
    @Override
    public void onFailure(int code, String msg) {
        // Every failure only closes the wait dialog; the screen keeps its previous content and no
        // message is shown here.
        cancelWaitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case INVOICE_REQUEST_CODE:
                // A null result, for example when the invoice list is left without choosing,
                // resets the choice to no invoice.
                if(data != null) {
                    invoiceId = data.getStringExtra("invoiceId");
                    String invoiceTip = data.getStringExtra("invoiceTip");
                    tvPayInvoice.setText(invoiceTip);
                }else{
                    invoiceId = "";
                    tvPayInvoice.setText("不开发票");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 修改支付方式
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        }else {
            shareWindow.dismiss();
        }
    }
    public void initPopupWindow(){
        View view = LayoutInflater.from(this).inflate(R.layout.window_pay_way, null, false);
        shareWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background is set on the popup together with outside-touch support, so a
        // tap outside the popup closes it.
        ColorDrawable dw = new ColorDrawable(0);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        LinearLayout lyAlipay = (LinearLayout) view.findViewById(R.id.lyAlipay);
        LinearLayout lyWxpay = (LinearLayout) view.findViewById(R.id.lyWxpay);
        LinearLayout lyLovePay = (LinearLayout) view.findViewById(R.id.lyLovePay);
        ImageView ivCheckAl = (ImageView) view.findViewById(R.id.ivCheckAl);
        ImageView ivCheckWx = (ImageView) view.findViewById(R.id.ivCheckWx);

        lyAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                PAY_WAY = PAY_WAY_ALI;
                tvPayWay.setText("支付宝");
            }
        });
        lyWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.dismiss();
                PAY_WAY = PAY_WAY_WX;
                tvPayWay.setText("微信支付");
            }
        });
        // The third payment row is not selectable; it only shows a toast.
        lyLovePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.getInstance().newNormalToast(NewOrderDetailActivity.this, "建设中...");
            }
        });
        // Restores the full activity opacity that the rlPay click lowered, whichever way the popup
        // closes.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(NewOrderDetailActivity.this, 1f);
            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    /**
     * Request code shared by startActivityForResult for the invoice list and the matching case in
     * onActivityResult.
     */
    public static final int INVOICE_REQUEST_CODE = 1001;

    private final int SDK_PAY_FLAG = 1;
    private final int PAY_SUCCESS = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Handles the map posted by the payment thread; it runs on the main thread because
                // this handler was created there.
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/*
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showWaitDialog();
                        // The wait dialog opened here stays up until the pay-status reply or a
                        // failure closes it.
                        ToastUtils.getInstance().showToast("正在处理订单", 3000);
                        // Gives the server two seconds before PAY_SUCCESS asks for the order's
                        // real payment status.
                        mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Intent intent = new Intent(NewOrderDetailActivity.this, PayResultActivity.class);
                        // Any status other than "9000" goes straight to the result screen with the
                        // SDK's own status code.
                        intent.putExtra("result", resultStatus);
                        intent.putExtra("payType", PAY_WAY_ALI);
                        intent.putExtra("ORDER_ID", payMoney.getOrderId());
                        startActivity(intent);
                    }
                    break;
                }
                case PAY_SUCCESS:
                    // The server's answer is handled in the req_code_pay_status branch of
                    // onSuccess.
                    HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, NewOrderDetailActivity.this, this);
                    break;
                default:
                    break;
            }
        };
    };
}
