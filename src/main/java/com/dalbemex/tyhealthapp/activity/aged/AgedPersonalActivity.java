/*
 * Personal-center screen whose menu rows and avatar all route to one click handler, and most rows
 * check login before opening their target screen. The scan row checks camera permissions first;
 * missing ones are requested with code 1, and the scanner opens either at once or from
 * onRequestPermissionsResult once all are granted. The scan result returns through
 * onActivityResult and is handed to MyUtils.actionScan. The love-pay row sends a balance query
 * with code 1, and onSuccess picks one of three screens from two flags in the reply. onResume
 * redraws the avatar and name from the CWGlobal user each time the screen comes back.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.VirtureBalance;
import com.dalbemex.base.response.VirBalanceResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.NewRemindActivity;
import com.dalbemex.tyhealthapp.activity.PersonalActivity;
import com.dalbemex.tyhealthapp.activity.PersonalQrActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePayMianActivity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_VerificationCode_Activity;
import com.dalbemex.tyhealthapp.activity.lovepay.LovePay_Verify_cellphone_number_Activity;
import com.dalbemex.tyhealthapp.activity.shopping.OrderMainActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;

/**
 * 个人中心
 */
public class AgedPersonalActivity extends BaseActivity implements View.OnClickListener, ResponseListener {
	private RelativeLayout layoutPurchase;// 我的购买
	private RelativeLayout layoutCollect;// 我的收藏
	private RelativeLayout layoutLoveB;// 我的爱呗
	private RelativeLayout layoutRemind;// 育儿提醒
	private RelativeLayout layoutQrCode;// 我的二维码
	private RelativeLayout layoutPersonInfo;
	private RelativeLayout layoutTheme;// 主题切换
	private RelativeLayout layoutHistory;// 历史记录
	private LinearLayout layoutScan;// 扫一扫
	private ImageView ivHead;
	private TextView tvName;
	private ScrollView scrollView;
	/**
	 * Request code given to startActivityForResult in openMipca and matched in onActivityResult,
	 * so that only scanner results are handled there.
	 */
	private final int SCANNIN_GREQUEST_CODE = 17;

	/**
	 * 设置加载布局
	 */
	@Override
	public int setLayout() {
		MyUtils.fullScreen(this);
		return R.layout.activity_aged_personal;
	}

	/**
	 * 实例化界面控件
	 */
	@Override
	public void findView() {
		layoutPurchase = (RelativeLayout) findViewById(R.id.layoutPurchase);
		layoutCollect = (RelativeLayout) findViewById(R.id.layoutCollect);
		layoutLoveB = (RelativeLayout) findViewById(R.id.layoutLoveB);
		layoutRemind = (RelativeLayout) findViewById(R.id.layoutRemind);
		layoutQrCode = (RelativeLayout) findViewById(R.id.layoutQrCode);
		layoutPersonInfo = (RelativeLayout) findViewById(R.id.layoutPersonInfo);
		layoutTheme = (RelativeLayout) findViewById(R.id.layoutTheme);
		layoutHistory = (RelativeLayout) findViewById(R.id.layoutHistory);
		layoutScan = (LinearLayout) findViewById(R.id.layoutScan);
		ivHead = (ImageView) findViewById(R.id.ivHead);
		tvName = (TextView) findViewById(R.id.tvName);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 20);
	}

	/**
	 * 初始化组件之间的联动、网络数据
	 */
	@Override
	public void underCreate() {

	}

	/**
	 * 设置点击事件
	 */
	@Override
	public void setListener() {
		layoutPurchase.setOnClickListener(this);
		layoutCollect.setOnClickListener(this);
		layoutLoveB.setOnClickListener(this);
		layoutRemind.setOnClickListener(this);
		layoutQrCode.setOnClickListener(this);
		layoutPersonInfo.setOnClickListener(this);
		layoutTheme.setOnClickListener(this);
		layoutHistory.setOnClickListener(this);
		layoutScan.setOnClickListener(this);
		ivHead.setOnClickListener(this);
	}

	/**
	 * 点击事件回调
	 */
	@Override
	public void onClick(View v) {
		// Every view registered in setListener lands here; an id with no case falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.ivHead:
			// Each branch except the theme row is gated on checkIsLogin(this, true); onResume uses
			// false for the same check.
			if (MyUtils.getInstance().checkIsLogin(this, true))
				startActivity(new Intent(this, PersonalActivity.class));
			break;
		case R.id.layoutScan:
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				String[] permissions = NewPermissionsChecker.getInstance()
						.checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
				// A non-empty array lists camera-capture permissions not yet granted; request code
				// 1 ties the answer to case 1 of onRequestPermissionsResult.
				if (permissions.length > 0) {
					this.requestPermissions(permissions, 1);
				} else
					openMipca();
			}
			break;
		case R.id.layoutCollect:
			// 当前是否登录
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				startActivity(new Intent(this, AgedCollectActivity.class));
			}
			break;
		case R.id.layoutPurchase:
			// 当前用户是否登录
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				startActivity(new Intent(this, OrderMainActivity.class));
				return;
			}
			break;
		case R.id.layoutLoveB:
			// 当前用户是否登录
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				// No screen is started here; which love-pay screen opens is decided in onSuccess
				// case 1 once the balance reply arrives.
				HttpRequest.queryPaymentBalance(1, this, this);// 查询虚拟余额信息;
				
			}

			break;
		case R.id.layoutRemind:
			// 育儿提醒
			if (MyUtils.getInstance().checkIsLogin(this, true))
				startActivity(new Intent(this, NewRemindActivity.class));
			break;
		case R.id.layoutQrCode:
			// 当前是否登录
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				startActivity(new Intent(this, PersonalQrActivity.class));
			}
			break;
		case R.id.layoutPersonInfo:
			// 当前是否登录
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				// 进入我的资料信息
				startActivity(new Intent(this, PersonalActivity.class));
			}
			break;

		// The only row that opens its screen without any login check.
		case R.id.layoutTheme:
			startActivity(new Intent(this, ThemeActivity.class));
			break;

		case R.id.layoutHistory:
			if (MyUtils.getInstance().checkIsLogin(this, true)) {
				// 进入历史记录信息
				startActivity(new Intent(this, HistoryRecordActivity.class));// 跳转历史记录
			}
			break;

		}
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onSuccess(int code, String result) {
		switch (code) {
		// 查询爱呗信息
		case 1:
			// The two flags arrive as strings and are compared with "false". Example: set flag
			// "false" opens the verification-code screen; set flag "true" with mobile-changed
			// "false" opens the love-pay main screen; both "true" opens the phone-number check.
			VirBalanceResponse virBalanceResponse = JSON.parseObject(result, VirBalanceResponse.class);
			VirtureBalance virtureBalance = virBalanceResponse.getContent();
			// 1.判断是否是第一次 查询
			if (virtureBalance.getLovingPayPasswordSetFlag().equals("false")) {
				startActivity(new Intent(AgedPersonalActivity.this, LovePay_VerificationCode_Activity.class));
			} else {
				// 2.判断第一次输入密码的时 手机号码是否变更
				if (virtureBalance.getLovingPayMobileChanged().equals("false")) {
					// 直接显示爱呗余额
					startActivity(new Intent(AgedPersonalActivity.this, LovePayMianActivity.class));
				} else {
					startActivity(
							new Intent(AgedPersonalActivity.this, LovePay_Verify_cellphone_number_Activity.class));
				}

			}
			break;

		}
	};

	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(int code, String msg) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes false here where click handlers pass true, and chooses between the user's own
		// avatar and the logged-out default.
		if (MyUtils.getInstance().checkIsLogin(this, false)) {
			// The gender argument is 0 when the user's sex equals SexType.MAN and 1 for any other
			// value.
			BitmapUtil.displayImageWithGender(CWGlobal.instance().getUser().HEAD_PORTRAIT, ivHead,
					CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex()) ? 0 : 1, false);
			// Last name and first name are joined with no separator, e.g. "Li" + "Hua" shows
			// "LiHua".
			tvName.setText(
					CWGlobal.instance().getUser().getLastName() + CWGlobal.instance().getUser().getFirstName());
		} else {
			ivHead.setImageResource(R.mipmap.login_default_header_iocn);
			tvName.setText("登录发现更多精彩");
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// 如果有未找到的权限
			if (grantResults.length > 0) {
				// A single denied permission shows the missing-permission dialog and returns, so
				// the scanner opens only when every permission was granted.
				for (int j : grantResults) {
					if (j != PackageManager.PERMISSION_GRANTED) {
						NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.scan_pemisstion_tips));
						return;
					}
				}

				openMipca();

			} else
				Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void openMipca() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		// CLEAR_TOP brings an existing scanner instance forward and clears activities above it,
		// rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results return here, so the extras below are read only for
		// RESULT_OK.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		/** 扫码返回 */
		case SCANNIN_GREQUEST_CODE:
			// The scanner hands back its decoded text under the extra key "result".
			String result = data.getExtras().getString("result");
			MyUtils.getInstance().actionScan(this, result);
			break;

		}

	};

}
