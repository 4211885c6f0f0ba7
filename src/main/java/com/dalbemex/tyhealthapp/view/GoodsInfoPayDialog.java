/*
 * Lists purchasable suits in a dialog, lets the user mark one row, and either passes its suitId to
 * PayForAnotherActivity or pays for it directly. The direct path chains calls: it creates an
 * order, uses the returned orderId to request payment data for the "ALIPAY" way, and then runs the
 * Alipay SDK payment on a worker thread. That thread posts the result to mHandler, which shows a
 * toast and closes the dialog. orderId and payMoney are written in onSuccess and read later by
 * that chain.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.model.CreateOrderContent;
import com.dalbemex.base.model.SuitEntity;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.CreateOrderResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.aged.PayForAnotherActivity;
import com.dalbemex.tyhealthapp.adapter.GoodsPayAdapter;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class GoodsInfoPayDialog extends Dialog implements View.OnClickListener, ResponseListener {

    /**
     * Both requests answer here, keyed by reqCode. A created order leads straight into the
     * pay-money request, and a pay-money response with signed order info starts the payment. An
     * empty sign ends the flow with no message and leaves the dialog open.
     */
    @Override
    public void onSuccess(int reqCode, String responseContent) {
        switch (reqCode) {
            case R.id.req_code_create_order:
                CreateOrderResponse createOrderResponse = JSON.parseObject(responseContent, CreateOrderResponse.class);
                CreateOrderContent orderContent = createOrderResponse.getContent();
                orderId = orderContent.getOrderDetail().getOrderHeader().getOrderId();
                HttpRequest.payMoney(orderId, PAY_WAY_ALI, R.id.req_code_pay_money, this, this);
                break;
            case R.id.req_code_pay_money:
                PayMoneyResponse response = JSON.parseObject(responseContent, PayMoneyResponse.class);
                payMoney = response.getContent();
                // Missing content shows an error toast and stops without dismissing the dialog.
                if (payMoney == null) {
                    ToastUtils.getInstance().showToast("抱歉，订单信息出错");
                    break;
                }
                if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Casting mContext to Activity means this path needs the dialog to
                            // have been built with an Activity context; payV2 blocks until the
                            // payment finishes, which is why it runs off the main thread.
                            PayTask alipay = new PayTask((Activity) mContext);
                            Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
                            Log.i("msp", result.toString());

                            // The result goes through mHandler so that the toast and dismiss run
                            // on the thread that created the dialog, not on this worker thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在后台线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
        }
    }

    /**
     * Any failed request, whether order or payment, is only logged and closes the dialog, with no
     * message to the user.
     */
    @Override
    public void onFailure(int reqCode, String errorMsg) {
        LogUtils.d("alipay", errorMsg);
        dismiss();
    }


    private ListView lvGoods;
    private Button btnChildPay;
    private Button btnAPay;
    /**
     * Holds the row this dialog last marked selected, or -1 before any click.
     */
    private int mOldPosition = -1;
    private GoodsPayAdapter mAdapter;
    private List<SuitEntity> list;
    private Context mContext;
    /**
     * Passed unchanged to PayForAnotherActivity; it stays 0 when the two-argument constructor is
     * used.
     */
    private int payType = 0;
    String orderId;

    public GoodsInfoPayDialog(Context context, List<SuitEntity> list) {
        super(context);
        this.list = list;
        this.mContext = context;
    }

    public GoodsInfoPayDialog(Context context, int themeResId, List<SuitEntity> list, int payType) {
        super(context, themeResId);
        this.list = list;
        this.payType = payType;
        this.mContext = context;
    }

    private final String PAY_WAY_ALI = "ALIPAY";
    private String PAY_WAY;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_info);
        lvGoods = (ListView) findViewById(R.id.lvGoods);
        mAdapter = new GoodsPayAdapter(getContext(), list);
        lvGoods.setAdapter(mAdapter);
        btnChildPay = (Button) findViewById(R.id.btnChildPay);
        btnAPay = (Button) findViewById(R.id.btnAPay);
        btnChildPay.setOnClickListener(this);
        btnAPay.setOnClickListener(this);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click first clears the previously chosen row, then toggles the clicked one.
                // Clicking the chosen row again keeps it chosen, because the first step clears it
                // and the second sets it again. The else branch runs only for a row marked
                // selected without being mOldPosition.
                if (mOldPosition != -1) {
                    mAdapter.getItem(mOldPosition).setSelected(false);
                }
                if (!mAdapter.getItem(position).isSelected()) {
                    mAdapter.getItem(position).setSelected(true);
                    mOldPosition = position;
                } else {
                    mAdapter.getItem(position).setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons take the suitId of the last selected row, or an empty string if no row is
        // selected.
        String suitId;
        switch (view.getId()) {
            case R.id.btnChildPay:
                suitId = "";
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        suitId = mAdapter.getItem(i).getSuitId();
                    }
                }
                // This path closes the dialog at once, whereas the direct path keeps it open until
                // the payment result arrives.
                Intent intent = new Intent(getContext(), PayForAnotherActivity.class);
                intent.putExtra("productId", suitId);
                intent.putExtra("payType", payType);
                getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.btnAPay:
                suitId = "";
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        suitId = mAdapter.getItem(i).getSuitId();
                    }
                }
                HttpRequest.createOrderById("", suitId, "1", "", R.id.req_code_create_order, this, this);
                break;
        }
    }

    PayMoney payMoney;

    /**
     * The Handler binds to the looper of the thread that constructs the dialog, so handleMessage
     * runs there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The status string chooses the toast (9000 success, 8000 still processing,
                    // 6001 cancelled, anything else failure), and the dialog closes in every case.
                    if (resultStatus.equals("9000")) {
                        //支付成功
                        ToastUtils.getInstance().showToast("支付成功!");
                    } else if (resultStatus.equals("8000")) {
                        ToastUtils.getInstance().showToast("订单正在处理，稍后查询订单记录！");
                    } else if (resultStatus.equals("6001")) {
                        ToastUtils.getInstance().showToast("取消支付!");
                    } else {
                        // 其他状态均视为支付失败
                        ToastUtils.getInstance().showToast("支付失败!");
                    }
                    dismiss();
                    break;
                }
            }
        }
    };
    private final int SDK_PAY_FLAG = 1;
}
