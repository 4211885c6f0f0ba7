/*
 * Shows a summary of a recharge built from the previous screen's extras, then on pay runs a chain
 * of requests. The chain fetches the product list, the recipient's shipping info, creates an
 * order, requests payment data and runs the Alipay SDK on a worker thread. The SDK result is
 * posted to mHandler on the main thread. On success it waits two seconds, queries the server for
 * the pay status, then opens ChargeResultActivity. Every response arrives in onSuccess, keyed by
 * request code, and each step stores the id the next step needs in a field.
 */
package com.dalbemex.tyhealthapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dalbemex.base.model.CreateOrderContent;
import com.dalbemex.base.model.shop.PayMoney;
import com.dalbemex.base.response.CreateOrderResponse;
import com.dalbemex.base.response.DeliveryResponse;
import com.dalbemex.base.response.PayMoneyResponse;
import com.dalbemex.base.response.PayResultContent;
import com.dalbemex.base.response.PayResultResponse;
import com.dalbemex.base.response.ProductListContent;
import com.dalbemex.base.response.ProductListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.alipay.PayResult;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class RechargeDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	@ViewInject(id = R.id.tvImg)
	TextView tvImg;
	@ViewInject(id = R.id.tvCost)
	TextView tvCost;
	@ViewInject(id = R.id.tvName)
	TextView tvName;
	@ViewInject(id = R.id.tvMoney)
	TextView tvMoney;
	@ViewInject(id = R.id.tvUserName)
	TextView tvUserName;
	@ViewInject(id = R.id.tvCarriage)
	TextView tvCarriage;
	@ViewInject(id = R.id.tvTotalMoney)
	TextView tvTotalMoney;
	@ViewInject(id = R.id.tvPay)
	TextView tvPay;
	@ViewInject(id = R.id.lyNeedInvoice)
	LinearLayout lyNeedInvoice;
	@ViewInject(id = R.id.tvAddr)
	TextView tvAddr;

	@ViewInject(id = R.id.etInvoiceName)
	EditText etInvoiceName;

	/**
	 * count, name and partyId come from the Intent. productId, contactMechId and orderId are
	 * filled in turn as the chain runs.
	 */
	String count, name, partyId, orderId, productId, contactMechId;

	/**
	 * what codes for mHandler: the SDK result, and the delayed status query.
	 */
	private final int SDK_PAY_FLAG = 1;
	private final int PAY_SUCCESS = 2;
	private final String PAY_WAY_ALI = "ALIPAY";
	private final String PAY_WAY_WX = "WECHAT";
	/**
	 * Set to PAY_WAY_ALI in underCreate. Only the Alipay branch of the payment response acts.
	 */
	private String PAY_WAY;
	/**
	 * Set from the payment response. Read by the pay thread and by the PAY_SUCCESS query.
	 */
	PayMoney payMoney;
	boolean needInvoice;
	String invoiceName;
	String invoiceAddr;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					showWaitDialog();
					ToastUtils.getInstance().showToast("正在处理订单", 3000);
					// The wait dialog stays up. After 2000 ms, PAY_SUCCESS triggers the server
					// status query.
					mHandler.sendEmptyMessageDelayed(PAY_SUCCESS, 2000);
				} else {
					// Any other status goes straight to the result screen with the raw SDK status
					// and the order id.
					Intent intent = new Intent(RechargeDetailActivity.this, ChargeResultActivity.class);
					intent.putExtra("result", resultStatus);
					intent.putExtra("ORDER_ID", orderId);
					startActivity(intent);
					finish();
				}
				break;
			case PAY_SUCCESS:
				HttpRequest.QueryPayStatus(payMoney.getOrderId(), R.id.req_code_pay_status, RechargeDetailActivity.this, RechargeDetailActivity.this);
				break;
			}
		}
	};

	@Override
	public int setLayout() {
		return R.layout.activity_recharge_detail;
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {
		tvPay.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBaby);
		setAppTitle("充值明细");

		PAY_WAY = PAY_WAY_ALI;
		Intent intent = getIntent();
		count = intent.getStringExtra("count");
		name = intent.getStringExtra("name");
		partyId = intent.getStringExtra("partyId");
		// False when the extra is absent, which keeps the invoice section hidden.
		needInvoice = intent.getBooleanExtra("needInvoice", false);

		tvName.setText("爱心币快速直充，24小时自动快速到账");
		tvImg.setText(String.format("￥%s", count));
		tvCost.setText(String.format("￥%s", count));
		tvMoney.setText(String.format("￥%s元", count));
		tvUserName.setText(name);
		// Total starts equal to the amount. The invoice branch below overwrites it when postage
		// applies.
		tvTotalMoney.setText(String.format("￥%s", count));
		if (needInvoice) {
			lyNeedInvoice.setVisibility(View.VISIBLE);
			invoiceName = intent.getStringExtra("invoiceName");
			if (invoiceName == null) {
				invoiceName = "";
			}
			etInvoiceName.setText(invoiceName);
			etInvoiceName.setSelection(etInvoiceName.getText().length());
			invoiceAddr = intent.getStringExtra("invoiceAddr");
			tvAddr.setText(invoiceAddr);
			// postage of 5 is waived from 800 upwards
			if (Integer.valueOf(count) >= 800) {
				// With count "800", the total shows ￥800 and postage ￥0.00.
				tvTotalMoney.setText(String.format("￥%s", Integer.valueOf(count)));
				tvCarriage.setText("￥0.00（满800元免邮寄费）");
			} else {
				// Integer plus int is numeric addition, so "100" shows ￥105, not "1005".
				tvTotalMoney.setText(String.format("￥%s", Integer.valueOf(count) + 5));
			}
		} else {
			lyNeedInvoice.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPay:
			showWaitDialog();
			// Once an order exists, a later tap goes straight to the payment request and does not
			// create a second order.
			if (!TextUtils.isEmpty(orderId)) {
				HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, this, this);
			} else {
				// Asks for the first page of 10 products in the fixed category. Only the first
				// result is used.
				HttpRequest.getProductList("TyGeraStore", "CL000033", 1, 10, R.id.req_code_get_product_list, this, this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		case R.id.req_code_create_order:
			CreateOrderResponse createOrderResponse = JSON.parseObject(result, CreateOrderResponse.class);
			CreateOrderContent orderContent = createOrderResponse.getContent();
			orderId = orderContent.getOrderDetail().getOrderHeader().getOrderId();
			HttpRequest.payMoney(orderId, PAY_WAY, R.id.req_code_pay_money, this, this);
			break;
		case R.id.req_code_get_product_list:
			ProductListResponse productListResponse = JSON.parseObject(result, ProductListResponse.class);
			ProductListContent productListContent = productListResponse.getContent();
			// An empty list ends the chain here and dismisses the dialog.
			if (productListContent.getDataList().size() == 0) {
				ToastUtils.getInstance().showToast("充值类产品未找到！");
				cancelWaitDialog();
			} else {
				productId = productListContent.getDataList().get(0).getProductId();
				// Looks up the recipient's shipping address. Its contact id is needed to create
				// the order.
				HttpRequest.getShippingInfo(partyId, R.id.req_code_get_ship_info, 0, this, this);
			}
			break;
		case R.id.req_code_get_ship_info:
			DeliveryResponse deliveryResponse = JSON.parseObject(result, DeliveryResponse.class);
			contactMechId = deliveryResponse.getContent().getShippingAddr().getContactMechId();
			// Creates the order for the product, amount and recipient. Its response supplies
			// orderId.
			HttpRequest.createOrderById(contactMechId, productId, count, partyId, R.id.req_code_create_order, this, this);
			break;
		case R.id.req_code_pay_money:
			// The dialog closes before the SDK shows its own screen. Null content shows a toast
			// and stops the chain.
			cancelWaitDialog();
			PayMoneyResponse payMoneyResponse = JSON.parseObject(result, PayMoneyResponse.class);
			payMoney = payMoneyResponse.getContent();
			if (payMoney == null) {
				ToastUtils.getInstance().showToast("抱歉，订单信息出错");
			} else {
				if (PAY_WAY.equals(PAY_WAY_ALI)) {

					// When the signed order string is empty, no payment starts and no message is
					// shown.
					if (!TextUtils.isEmpty(payMoney.getOrderInfoSign())) {

						// the Alipay SDK call blocks, so it runs off the main thread
						Runnable payRunnable = new Runnable() {
							@Override
							public void run() {
								PayTask alipay = new PayTask(RechargeDetailActivity.this);
								Map<String, String> result = alipay.payV2(payMoney.getOrderInfoSign(), true);
								Log.i("msp", result.toString());
								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								// Hands the SDK result map to the main thread under SDK_PAY_FLAG.
								mHandler.sendMessage(msg);
							}
						};

						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				}
			}
			break;
		case R.id.req_code_pay_status:
			Intent intent = new Intent(this, ChargeResultActivity.class);
			PayResultResponse payResultResponse = JSON.parseObject(result, PayResultResponse.class);
			PayResultContent payResultContent = payResultResponse.getContent();
			// The server's answer is turned into "9000" or "8000" for ChargeResultActivity, in
			// place of the SDK status.
			if (payResultContent.isPaySuccess()) {
				intent.putExtra("result", "9000");
			} else {
				intent.putExtra("result", "8000");
			}
			intent.putExtra("ORDER_ID", orderId);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// Any failed step only closes the dialog. Fields already set, such as orderId, are kept,
		// so the next pay tap resumes from the last saved id.
		cancelWaitDialog();
	}
}
