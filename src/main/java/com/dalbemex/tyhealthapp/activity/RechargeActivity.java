/*
 * Collects a recharge amount, the person it is for and optional invoice details, checks them, then
 * passes them as Intent extras to RechargeDetailActivity. The recipient starts as the first entry
 * from the local friend list. The recipient picker and the address picker call back through the
 * two onSelect overloads, which update what the pay button later reads. Whether the invoice
 * section is visible is the one flag that decides if invoice fields are checked and sent.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SelectAddressUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.SelectWhoWindow;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, SelectWhoWindow.SelectListener, SelectAddressUtil.SelectListener {

	@ViewInject(id = R.id.lySelectWho)
	LinearLayout lySelectWho;
	@ViewInject(id = R.id.tvRechargeName)
	TextView tvRechargeName;
	@ViewInject(id = R.id.etMoney)
	EditText etMoney;
	@ViewInject(id = R.id.ivInvoice)
	ImageView ivInvoice;
	@ViewInject(id = R.id.tvInvoiceAddress)
	TextView tvInvoiceAddress;
	@ViewInject(id = R.id.etAddressDetail)
	EditText etAddressDetail;
	@ViewInject(id = R.id.lyInvoice)
	LinearLayout lyInvoice;
	@ViewInject(id = R.id.btnPay)
	Button btnPay;
	@ViewInject(id = R.id.tvSpendRecord)
	TextView tvSpendRecord;
	@ViewInject(id = R.id.etInvoiceHeader)
	EditText etInvoiceHeader;
	@ViewInject(id = R.id.etInvoiceName)
	EditText etInvoiceName;
	@ViewInject(id = R.id.etInvoiceContent)
	EditText etInvoiceContent;
	@ViewInject(id = R.id.etInvoiceMobile)
	EditText etInvoiceMobile;
	/**
	 * Loaded once in underCreate and handed to the recipient picker. buyForPartyId is sent as the
	 * "partyId" extra.
	 */
	List<Friend> friends;
	/**
	 * Created on the first tap of lySelectWho and reused afterwards, so the friend list it holds
	 * is the one from its first creation.
	 */
	SelectWhoWindow window;
	String buyForPartyId;
	/**
	 * Created lazily on the first address tap and reused, like window.
	 */
	SelectAddressUtil util;

	@Override
	public int setLayout() {
		return R.layout.activity_recharge;
	}

	@Override
	public void findView() {

	}

	@Override
	public void setListener() {
		lySelectWho.setOnClickListener(this);
		ivInvoice.setOnClickListener(this);
		tvInvoiceAddress.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		tvSpendRecord.setOnClickListener(this);
	}

	@Override
	public void underCreate() {
		setTheme(R.style.AppThemeBaby);
		setAppTitle("充值");
		friends = MyUtils.getInstance().getFriendsFromDb(true, false, true);
		// With no candidates the screen toasts and finishes. Otherwise the first entry becomes the
		// default, so buyForPartyId is set before any pay tap.
		if (friends.size() == 0) {
			ToastUtils.getInstance().showToast("找不到充值对象", 2000);
			finish();
		} else {
			tvRechargeName.setText(friends.get(0).getRemarkName());
			buyForPartyId = friends.get(0).getPartyId();
		}

		etMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// cap a single recharge at 1000
				if (!TextUtils.isEmpty(etMoney.getText()) && Integer.valueOf(etMoney.getText().toString()) > 1000) {
					ToastUtils.getInstance().showToast("单笔最多充值1000元");
					etMoney.setText("1000");
					etMoney.setSelection(etMoney.getText().length());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lySelectWho:
			MyUtils.getInstance();
			// Hides the soft keyboard before the popup opens over R.id.main.
			MyUtils.hintKbTwo(this);
			if (window == null) {
				window = new SelectWhoWindow(this, findViewById(R.id.main), friends, this);
			}
			window.show();
			break;
		case R.id.ivInvoice:
			// Toggles the invoice section and its checkbox icon together.
			if (lyInvoice.getVisibility() == View.GONE) {
				lyInvoice.setVisibility(View.VISIBLE);
				ivInvoice.setImageResource(R.mipmap.ic_squre_check);
			} else {
				lyInvoice.setVisibility(View.GONE);
				ivInvoice.setImageResource(R.mipmap.ic_squre_uncheck);
			}
			break;
		case R.id.tvInvoiceAddress:
			MyUtils.getInstance();
			MyUtils.hintKbTwo(this);
			if (util == null) {
				util = new SelectAddressUtil(this, this, 0);
			}
			util.show();
			break;
		case R.id.btnPay:
			// Checks run in this order: empty amount, amount not above zero, no recipient. Invoice
			// address fields are checked only while the invoice section is shown. The first
			// failure shows a toast and stops.
			if (TextUtils.isEmpty(etMoney.getText())) {
				ToastUtils.getInstance().showToast("请输入充值金额");
				etMoney.requestFocus();
			} else if (Integer.valueOf(etMoney.getText().toString()) <= 0) {
				ToastUtils.getInstance().showToast("充值金额必须大于0元");
				etMoney.requestFocus();
			} else if (TextUtils.isEmpty(buyForPartyId)) {
				ToastUtils.getInstance().showToast("请选择为谁充值");
			} else {
				if (lyInvoice.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(tvInvoiceAddress.getText().toString().trim())) {
						ToastUtils.getInstance().showToast("请选择发票邮寄地址");
						return;
					} else if (TextUtils.isEmpty(etAddressDetail.getText().toString().trim())) {
						etAddressDetail.requestFocus();
						ToastUtils.getInstance().showToast("请输入详细街道地址");
						return;
					}
				}
				MyUtils.getInstance();
				MyUtils.hintKbTwo(this);
				Intent intent = new Intent(this, RechargeDetailActivity.class);
				// The amount goes on as the raw text, for example "200". The detail screen parses
				// it again.
				intent.putExtra("count", etMoney.getText().toString());
				intent.putExtra("name", tvRechargeName.getText().toString());
				intent.putExtra("partyId", buyForPartyId);
				if (lyInvoice.getVisibility() == View.VISIBLE) {
					intent.putExtra("needInvoice", true);
					intent.putExtra("invoiceName", etInvoiceHeader.getText().toString().trim());
					// The region text and the trimmed street detail are joined with no separator.
					intent.putExtra("invoiceAddr", tvInvoiceAddress.getText().toString() + etAddressDetail.getText().toString().trim());
				}
				startActivity(intent);
			}
			break;
		case R.id.tvSpendRecord:
			startActivity(new Intent(this, ConsumptionActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Picker callback. The shown name and the party id change together, so the name sent as "name"
	 * matches "partyId".
	 */
	@Override
	public void onSelect(String partyId, String name) {
		tvRechargeName.setText(name);
		buyForPartyId = partyId;
	}

	/**
	 * Only the display text is kept. The province, city and county ids are not stored.
	 */
	@Override
	public void onSelect(String proviceId, String cityId, String countyId, String selectAddress) {
		tvInvoiceAddress.setText(selectAddress);
	}

	@Override
	public void showWait(boolean b) {
		if (b) {
			showWaitDialog();
		} else {
			cancelWaitDialog();
		}
	}

}
