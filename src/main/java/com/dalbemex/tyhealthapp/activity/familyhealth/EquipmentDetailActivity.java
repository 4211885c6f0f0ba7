/*
 * Shows the detail screen for one health device and drives its binding, unbinding, remark editing,
 * user assignment and Bluetooth connection. The device comes either from a JSON "scanResult"
 * extra, parsed into a new BluetoothEquipmentEntity, or from a serialized "entity" extra;
 * initViews then picks button text and visibility from the bound flag and the device type
 * ("network", "dingweiqi" or other). Clicks start QR scanning, Bluetooth discovery or confirmation
 * dialogs, and HttpRequest calls carry R.id request codes that onSuccess and onFailure switch on
 * to update the views and the entity. Bluetooth progress arrives as "state_change" and
 * "bluetooth_off" broadcasts, and a Handler timer limits how long a search runs. Changes are
 * posted on EventBus as updateHealthDeviceBoundLists so that lists elsewhere can refresh.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.BindHealthDeviceModel;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.DeviceUserBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.wangluo.Deviceusers;
import com.dalbemex.base.model.wangluo.JsonsRootBean;
import com.dalbemex.base.response.BindHealthDevice2Response;
import com.dalbemex.base.table.TableBluetoothPairedBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.SelectedFriendActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click, editor-action and HTTP response listener, passing itself to HttpRequest
 * so that results come back to onSuccess and onFailure keyed by request code.
 */
public class EquipmentDetailActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,ResponseListener {

	private ImageView ivEquipment;
	private Button btnCon;
	private TextView Equipment_devIdentity,ivRight,tvBuy,tvEquipmentInfo,tvNameA,tvNameB;
	private EditText ivEquipment_beizu;
	private LinearLayout layoutUsers,layoutUserA,layoutUserB;
	private ImageView ivHeadA,ivHeadB;

	/**
	 * Request codes for startActivityForResult, routed in onActivityResult: 17 for the QR scanner,
	 * 18 for picking the user in slot A and 19 for slot B.
	 */
	private final int SCANNIN_GREQUEST_CODE = 17;
	private final int GET_PARTYID = 18;
	private final int GET_PARTYID_B = 19;

	private String deviceFilter;

	/**
	 * The device on screen; underCreate sets it before initViews, and almost every handler below
	 * dereferences it.
	 */
	private BluetoothEquipmentEntity entity;

	/**
	 * True only when the entity branch of underCreate registered the receiver; onDestroy
	 * unregisters only then, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private boolean isRegeist;
	/**
	 * Extra key under which openMeasure passes the connected Bluetooth device name to the
	 * measuring screen.
	 */
	public final static String CONNECTED_DEVICE_NAME = "CONNAME";
	/**
	 * Sent as the "device" extra with each "startDiscovery" broadcast; nothing in this class
	 * changes it from 0.
	 */
	private int conDeviceName = 0;

	/**
	 * REQUEST_OPEN_BLUE is the request code of the system enable-Bluetooth prompt, which
	 * showSearchMsg closes with finishActivity; MSG_TIMER is the only message the search timer
	 * posts.
	 */
	private static final int REQUEST_OPEN_BLUE = 11;
	private static final int MSG_TIMER = 12;

	/**
	 * Users in slot A (index 0) and slot B (index 1), filled from deviceUsers in initViews or from
	 * the friend picker; the req_code_second and req_code_fource success branches redraw the slots
	 * from them.
	 */
	private Friend frienda,friendb;
	List<DeviceUserBean> deviceUsers;

	@Override
	public int setLayout() {
		return R.layout.activity_bluetooth_equipment_detail;
	}

	@Override
	public void findView() {
		ivEquipment_beizu = (EditText) findViewById(R.id.ivEquipment_beizu);
		Equipment_devIdentity = (TextView) findViewById(R.id.Equipment_devIdentity);
		btnCon = (Button) findViewById(R.id.btnCon);
		ivEquipment = (ImageView) findViewById(R.id.ivEquipment);
		ivRight = (TextView) findViewById(R.id.ivRight);
		layoutUsers = (LinearLayout)findViewById(R.id.layoutUsers);
		tvBuy = (TextView)findViewById(R.id.tvBuy);
		layoutUserA = (LinearLayout)findViewById(R.id.layoutUserA);
		layoutUserB = (LinearLayout)findViewById(R.id.layoutUserB);
		ivHeadA = (ImageView)findViewById(R.id.ivHeadA);
		tvNameA = (TextView)findViewById(R.id.tvNameA);
		ivHeadB = (ImageView)findViewById(R.id.ivHeadB);
		tvNameB = (TextView)findViewById(R.id.tvNameB);
		tvEquipmentInfo = (TextView)findViewById(R.id.Equipment_info);
	}

	@Override
	public void setListener() {
		ivEquipment_beizu.setOnEditorActionListener(this);
		btnCon.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		layoutUserA.setOnClickListener(this);
		layoutUserB.setOnClickListener(this);
	}

	@Subscribe
	public void onEventMainThread(EventMsg msg) {

	}

	@Override
	public void underCreate() {
		// Mode 0 makes the layout listener in onResume restore the remark stored on the entity; a
		// successful remark save switches it to 1.
		type =0;
		setOpenEventBus(true);
		Intent intent = getIntent();
		// The scan-result path registers no receiver, so isRegeist stays false and Bluetooth state
		// broadcasts are not handled on this screen.
		if(!TextUtils.isEmpty(intent.getStringExtra("scanResult"))) {
			LogUtils.d(EquipmentDetailActivity.class.getSimpleName(), intent.getStringExtra("scanResult"));
			parseScanResult(intent.getStringExtra("scanResult"));
			initViews();
		}else {
			entity = (BluetoothEquipmentEntity) intent.getSerializableExtra("entity");
			// With no live connection, ReceiveService is stopped here; startCon starts it again
			// when a search begins.
			if (!MyBluetoooth.isConnected) {
				stopService(new Intent(EquipmentDetailActivity.this, ReceiveService.class));
			}
			IntentFilter filter = new IntentFilter("state_change");
			filter.addAction("bluetooth_off");
			registerReceiver(receiver, filter);
			isRegeist = true;
			initViews();
		}
	}

	/**
	 * Uses only the first element of the response content, so an empty content list throws; only
	 * the eight fields copied below are set, and everything else on the new entity (Android device
	 * name, description, category) keeps its default.
	 */
	private void parseScanResult(String scanResult){
		BindHealthDevice2Response bindHealthDevicesResponse = JSON.parseObject(scanResult,BindHealthDevice2Response.class);
		BindHealthDeviceModel bindHealthDeviceModel = bindHealthDevicesResponse.getContent().get(0);
		entity = new BluetoothEquipmentEntity();
		entity.setHealthDevType(bindHealthDeviceModel.getHealthDevType());
		entity.setDeviceRemarkName(bindHealthDeviceModel.getDeviceRemarkName());
		entity.setDeviceBound(bindHealthDeviceModel.isDeviceBound());
		entity.setImgUrl(bindHealthDeviceModel.getImgUrl());
		entity.setDeviceUsers(bindHealthDeviceModel.getDeviceUsers());
		entity.setProductName(bindHealthDeviceModel.getProductName());
		entity.setProductId(bindHealthDeviceModel.getProductId());
		entity.setDeviceId(bindHealthDeviceModel.getDeviceId());
	}

	//初始化视图
	private void initViews() {
		// Fills the screen from entity; the title comes from the product name and only the first
		// image URL is shown.
		setAppTitle(entity.getProductName());
		deviceFilter = entity.getAndroidDevName();
		tvEquipmentInfo.setText(entity.getDescriptionNoHtml());
		// An empty remark leaves the field as the layout defines it; setSelection places the
		// cursor after the last character.
		if(!TextUtils.isEmpty(entity.getDeviceRemarkName())){
			ivEquipment_beizu.setText(entity.getDeviceRemarkName());
			ivEquipment_beizu.setSelection(entity.getDeviceRemarkName().length());
		}

		if (entity.getImgUrl() != null && entity.getImgUrl().size() > 0) {
			ImageLoader.getInstance().displayImage(entity.getImgUrl().get(0), ivEquipment);
		}

		// Bound devices show ivRight (unbind) and label the button remove_bound while connected;
		// unbound devices of category "CL000150" or type "network" get scan_to_bound, and all
		// others get the connect label.
		if (entity.isDeviceBound()){
			ivRight.setVisibility(View.VISIBLE);
			if(MyBluetoooth.isConnected){
				btnCon.setText(getString(R.string.remove_bound));
			}else{
				btnCon.setText("连接此设备");
			}

		}else{
			ivRight.setVisibility(View.GONE);
			if("CL000150".equals(entity.getPrimaryProductCategoryId())){
				btnCon.setText(getString(R.string.scan_to_bound));
			}else{
				if("network".equals(entity.getHealthDevType())){
					btnCon.setText(getString(R.string.scan_to_bound));
				}else{
					btnCon.setText("连接此设备");
				}

			}

		}

		// Only a bound "network" device shows the remark field and the user slots and hides the
		// connect and buy buttons; every other case shows connect and buy.
		if("network".equals(entity.getHealthDevType())){
			if (entity.isDeviceBound()){	//绑定
				ivEquipment_beizu.setVisibility(View.VISIBLE);
				layoutUsers.setVisibility(View.VISIBLE);
				btnCon.setVisibility(View.GONE);
				tvBuy.setVisibility(View.GONE);
			}else{
				ivEquipment_beizu.setVisibility(View.GONE);
				layoutUsers.setVisibility(View.GONE);
				btnCon.setVisibility(View.VISIBLE);
				tvBuy.setVisibility(View.VISIBLE);
			}

		}else{
			ivEquipment_beizu.setVisibility(View.GONE);
			layoutUsers.setVisibility(View.GONE);
			btnCon.setVisibility(View.VISIBLE);
			tvBuy.setVisibility(View.VISIBLE);
		}

		// Only lists of size 1 or 2 are drawn; a null list, an empty one or one with more than two
		// users leaves both slots as laid out. Names are shown last name first, and the gender
		// flag is 0 when the gender equals SexType.MAN's value and 1 otherwise, including null.
		deviceUsers = entity.getDeviceUsers();
		if (deviceUsers != null) {
			if (deviceUsers.size() == 1) {
				BitmapUtil.displayImageWithGender(deviceUsers.get(0).getProfileImgUrl(), ivHeadA,SexType.MAN.getSex().equals(deviceUsers.get(0).getGender())?0:1,false);
				tvNameA.setText(deviceUsers.get(0).getLastName()+deviceUsers.get(0).getFirstName());

				// Keeps just the names, which is all the slot click handlers pass on as
				// "havename".
				frienda = new Friend();
				frienda.setLastName(deviceUsers.get(0).getLastName());
				frienda.setFirstName(deviceUsers.get(0).getFirstName());
				layoutUserB.setVisibility(View.GONE);
			} else if (deviceUsers.size() == 2) {
				layoutUserB.setVisibility(View.VISIBLE);
				BitmapUtil.displayImageWithGender(deviceUsers.get(0).getProfileImgUrl(), ivHeadA,SexType.MAN.getSex().equals(deviceUsers.get(0).getGender())?0:1,false);
				tvNameA.setText(deviceUsers.get(0).getLastName() + deviceUsers.get(0).getFirstName());
				BitmapUtil.displayImageWithGender(deviceUsers.get(1).getProfileImgUrl(), ivHeadB,SexType.MAN.getSex().equals(deviceUsers.get(1).getGender())?0:1,false);
				tvNameB.setText(deviceUsers.get(1).getLastName() + deviceUsers.get(1).getFirstName());

				frienda = new Friend();
				frienda.setLastName(deviceUsers.get(0).getLastName());
				frienda.setFirstName(deviceUsers.get(0).getFirstName());

				friendb = new Friend();
				friendb.setLastName(deviceUsers.get(1).getLastName());
				friendb.setFirstName(deviceUsers.get(1).getFirstName());

			}
		}

	}

	/**
	 * Removing pending MSG_TIMER messages stops the handler from running showSearchMsg on a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (!MyBluetoooth.isConnected) {
			stopService(new Intent(EquipmentDetailActivity.this, ReceiveService.class));
		}
		if (isRegeist) {
			unregisterReceiver(receiver);
		}
		stopTimer();
		super.onDestroy();
	}

	/**
	 * Only the keyboard's Done action acts: empty text shows a toast, otherwise the device id and
	 * remark are sent under req_code_deleteHealthDeviceBind, whose success branch saves the remark
	 * as typeNAME. Returning true consumes every editor action, including ones not handled.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				if (TextUtils.isEmpty(ivEquipment_beizu.getText())) {
					ToastUtils.getInstance().showToast("输入不能为空");

				} else {
					HttpRequest.deleteHealthDeviceBind(entity.getDeviceId(),ivEquipment_beizu.getText().toString(),R.id.req_code_deleteHealthDeviceBind, EquipmentDetailActivity.this,this);
				}
				break;

		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The unbind dialog sends its request under req_code_first; on success onSuccess marks
			// the entity unbound and closes the screen.
			case R.id.ivRight:
				UIAlertView dialog = new UIAlertView(this, "解绑提示",
						"您正在解除绑定该设备，解除后用户自动失效，请确认是否解除绑定？",
						"取消", "确定");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {

					@Override
					public void doRight() {
						HttpRequest.deleteHealthDeviceBind(entity.getDeviceId(), EquipmentDetailActivity.this, R.id.req_code_first, this);
					}
				});
				dialog.show();
				break;
			// Three paths: an unbound "network" device checks camera permission and opens the
			// scanner; a "dingweiqi" device opens the scanner and leaves the switch; any other
			// device starts a Bluetooth search through showSearchMsg(0). The first and third paths
			// then fall through to the unbind check below, so a connected bound Bluetooth device
			// labelled remove_bound both restarts the timer and shows the unbind dialog.
			case R.id.btnCon:
				if("network".equals(entity.getHealthDevType())&& !entity.isDeviceBound()){


				// checkPermissions returns the permissions still missing; on API 23 and above they
				// are requested with code 1, handled in onRequestPermissionsResult, and below that
				// runtime requests do not exist so the scanner opens directly.
				String[] mPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
				if (mPermissions.length > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						requestPermissions(mPermissions, 1);
					} else {
						openMipca();
					}
				} else {
					openMipca();
				}
				}else{
					if("dingweiqi".equals(entity.getHealthDevType())){
						Intent intent = new Intent();
						intent.setClass(EquipmentDetailActivity.this, MipcaActivityCapture.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// This break leaves the switch, skipping the unbind check that follows.
						startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
						break;
					}else{
						showSearchMsg(0);
					}
				}

				// The branch depends on the button's current text, which initViews, showSearchMsg,
				// the receiver and onSuccess all rewrite, so changing any of those labels changes
				// this behaviour.
				if(entity.isDeviceBound()){
					if(btnCon.getText().toString().equals(getString(R.string.remove_bound))){
						UIAlertView dialog1 = new UIAlertView(this, "解绑提示",
								"您正在解除绑定该设备，解除后用户自动失效，请确认是否解除绑定？",
								"取消", "确定");
						dialog1.setCanceledOnTouchOutside(false);
						dialog1.setClicklistener(new UIAlertView.ClickListenerInterface() {

							@Override
							public void doRight() {
								HttpRequest.deleteHealthDeviceBind(entity.getDeviceId(), EquipmentDetailActivity.this, R.id.req_code_first, this);
							}
						});
						dialog1.show();
					}

				}
				break;

			// Opens the shop page with a ProductBean that carries only the product id, under the
			// "infos" extra.
			case R.id.tvBuy:
				//跳转商品详情
				ProductBean productBean = new ProductBean();
				productBean.setProductId(entity.getProductId());
				Intent intent = new Intent(EquipmentDetailActivity.this, ShopDetailActivity.class);
				intent.putExtra("infos", productBean);
				startActivity(intent);
				break;
			// Opens the friend picker for slot A, passing the current user's name first name then
			// last name; the choice comes back as GET_PARTYID.
			case R.id.layoutUserA:
				Intent in_a = new Intent(EquipmentDetailActivity.this, SelectedFriendActivity.class);
				in_a.putExtra("haveMyself",true);
				if (frienda != null) {
					in_a.putExtra("havename", frienda.getFirstName() + frienda.getLastName());
				}
				startActivityForResult(in_a, GET_PARTYID);
				break;
			// The same as slot A but for slot B, with the result as GET_PARTYID_B.
			case R.id.layoutUserB:
				Intent in_b = new Intent(EquipmentDetailActivity.this, SelectedFriendActivity.class);
				in_b.putExtra("haveMyself",true);
				if (friendb != null) {
					in_b.putExtra("havename", friendb.getFirstName() + friendb.getLastName());
				}
				startActivityForResult(in_b, GET_PARTYID_B);
				break;

		}
	}

	/**
	 * msgId 0 starts a search, 1 gives up on it, 2 handles a connection and closes the screen, and
	 * 3 reports that Bluetooth could not be opened and closes the screen. Any open
	 * enable-Bluetooth prompt is closed first, whatever the id.
	 */
	private void showSearchMsg(int msgId) {
		finishActivity(REQUEST_OPEN_BLUE);
		switch (msgId) {
			case 0:
				// When a device is already connected, only the timer restarts and no new discovery
				// is started.
				if (!MyBluetoooth.isConnected) {
					startCon();
					btnCon.setText("正在搜索设备");
				}
				startTimer();
				break;
			case 1:
				stopTimer();
				sendBroadcast(new Intent("stopDiscovery"));
				btnCon.setText("重新搜索");
				break;
			case 2:
				stopTimer();
				LogUtils.d("CurrentEquipmentListActivity", "链接设备成功");
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				finish();
				break;
			case 3:
				stopTimer();
				ToastUtils.getInstance().showToast("无法打开蓝牙驱动");
				finish();
				break;
		}
	}

	/**
	 * Maps the "arg1" state of "state_change" broadcasts to button labels; "OPENINGFILE" aborts
	 * through showSearchMsg(3), and "CONNECTED" marks the shared MyBluetoooth.isConnected flag and
	 * then finishes through showSearchMsg(2).
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("state_change")) {
				// 获取状态
				Bundle bundle = intent.getExtras();
				String msg = bundle.getString("arg1");
				if (msg.equals("OPENING")) {
					btnCon.setText(R.string.connect_opening);
				} else if (msg.equals("OPENINGFILE")) {
					showSearchMsg(3);
				} else if (msg.equals("DISCOVERYING")) {
					btnCon.setText(R.string.connect_startseach);
				} else if (msg.equals("CONNECTING")) {
					btnCon.setText(R.string.connect_startconnect);
				} else if (msg.equals("CONNECTED")) {
					//绑定设备
					if(!entity.isDeviceBound()){
						// The server-side bind runs only for an unbound entity, and its result
						// arrives under req_code_firth.
						bindHealthDevice();
					}
					btnCon.setText("已连接");
					MyBluetoooth.isConnected = true;
					showSearchMsg(2);
				} else if (msg.equals("CONNECTFILE") || msg.equals("DISCOVERYED")) {

					// A failed connection or a finished discovery gives up only while
					// MyBluetoooth.bluStatus is 0; with any other status the timer keeps the
					// search going.
					if (MyBluetoooth.bluStatus == 0) {
						showSearchMsg(1);
					}
				}
			} else if (action.equals("bluetooth_off")) {
				// Bluetooth turned off resets the label, clears the shared connected flag and
				// broadcasts stopDiscovery and disconnect to whatever performs the discovery.
				btnCon.setText("连接此设备");
				MyBluetoooth.isConnected = false;
				sendBroadcast(new Intent("stopDiscovery"));
				sendBroadcast(new Intent("disconnect"));
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
			}

		}
	};

	/**
	 * Each tick spends 30 from timeStop. Starting at 60 with the first tick after 1 s, tick one
	 * leaves 30, re-broadcasts "startDiscovery" and schedules the next tick 30 s later, and tick
	 * two reaches 0 and calls showSearchMsg(1), so a search gives up about 31 s after it starts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			timeStop = timeStop - 30;
			if (timeStop <= 0) {
				showSearchMsg(1);
			}else{
				handler.sendEmptyMessageDelayed(MSG_TIMER, 30000);
				sendBroadcast(new Intent("startDiscovery").putExtra("device", conDeviceName));
			}
		}
	};

	/**
	 * Runs only with a live connection and a non-null device; the "type" value in the launching
	 * intent's "data" bundle picks the screen (0 blood pressure, 1 heart rate, 2 glucose, 3
	 * oxygen, 4 temperature). Any other value leaves an Intent with no target, and the same bundle
	 * is passed on before this screen finishes.
	 */
	private void openMeasure() {
		BluetoothDevice d = MyBluetoooth.getConDevice();
		if (MyBluetoooth.isConnected && d != null) {
			Bundle bundle = getIntent().getBundleExtra("data");
			int type = bundle.getInt("type", 0);
			Intent i = new Intent();
			switch (type) {
				case 0:
					i = new Intent(EquipmentDetailActivity.this, BloodPressureMeasureActivity.class);
					break;
				case 1:
					i = new Intent(EquipmentDetailActivity.this, HeartRateMeasureActivity.class);
					break;
				case 2:
					i = new Intent(EquipmentDetailActivity.this, BloodGluMeasureActivity.class);
					break;
				case 3:
					i = new Intent(EquipmentDetailActivity.this, BloodOxyMeasureActivity.class);
					break;
				case 4:
					i = new Intent(EquipmentDetailActivity.this, TempMeasureActivity.class);
					break;
			}
			i.putExtra(CONNECTED_DEVICE_NAME, d.getName());
			i.putExtra("data", bundle);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Remaining search budget, counted down in steps of 30 by the handler.
	 */
	private int timeStop;

	/**
	 * Removing queued ticks first stops repeated starts from running several countdowns at once.
	 */
	private void startTimer() {
		timeStop = 60;
		handler.removeMessages(MSG_TIMER);
		handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
	}

	private void stopTimer() {
		if (handler != null)
			handler.removeMessages(MSG_TIMER);
	}

	/**
	 * Kept so that each onResume can remove the previous listener before adding a new one, leaving
	 * at most one attached.
	 */
	private View.OnLayoutChangeListener mLayoutChangeListener;

	@Override
	protected void onResume() {
		super.onResume();
		// A connected non-network device skips this screen and goes straight to measuring.
		if (MyBluetoooth.isConnected && !entity.getHealthDevType().equals("network")) {
			openMeasure();
		}

		if (mLayoutChangeListener != null) {
			getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutChangeListener);
		}
		mLayoutChangeListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight,
									   int oldBottom) {
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				// bottom minus rect.bottom at or below 0 means the visible frame reaches the
				// decor's bottom, so no keyboard covers it: with bottom 1920 and frame bottom 1920
				// the text is reset, while with the keyboard up and frame bottom 1100 the
				// difference is 820 and nothing changes. Non-zero bottoms skip the first layout,
				// and closing the keyboard without Done restores the saved remark over the edit.
				if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom <= 0)) {
					if(type == 0){
						if(!TextUtils.isEmpty(entity.getDeviceRemarkName())) {
							ivEquipment_beizu.setText(entity.getDeviceRemarkName());
							ivEquipment_beizu.setSelection(entity.getDeviceRemarkName().length());
						}
					}else{
						if(!TextUtils.isEmpty(typeNAME) && !typeNAME.equals(ivEquipment_beizu.getText().toString())) {
							ivEquipment_beizu.setText(typeNAME);
							ivEquipment_beizu.setSelection(typeNAME.length());
						}
					}
				}
			}
		};
		getWindow().getDecorView().addOnLayoutChangeListener(mLayoutChangeListener);
	}

	/**
	 * No adapter shows a toast and closes the screen; a disabled adapter opens the system enable
	 * prompt and sends no discovery broadcast, leaving the first timer tick to send it; an enabled
	 * adapter starts ReceiveService and broadcasts "startDiscovery".
	 */
	private void startCon() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			ToastUtils.getInstance().showToast("本机没有找到蓝牙硬件或驱动！");
			finish();
			return;
		}
		if (!mBluetoothAdapter.isEnabled()) {
			Intent mIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			startActivityForResult(mIntent, REQUEST_OPEN_BLUE);
		}else{
			startService(new Intent(EquipmentDetailActivity.this, ReceiveService.class));
			sendBroadcast(new Intent("startDiscovery")
					.putExtra("device", conDeviceName));
		}
	}

	/**
	 * Dispatches HTTP results by the request code passed with each call; codes not listed are
	 * ignored.
	 */
	@Override
	public void onSuccess(int requestCode, String t) {
		switch (requestCode) {
			case R.id.req_code_deleteHealthDeviceBind:
				// Hides the keyboard using the focused view's window token once the remark is
				// saved.
				InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm. hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The entity's own remark is not updated, so type 1 plus typeNAME make the layout
				// listener keep the new remark instead of the old one.
				type = 1;
				typeNAME = ivEquipment_beizu.getText().toString();
				ToastUtils.getInstance().showToast("设置备注成功");
				EventBus.getDefault().post(new EventMsg(EventBusCode.updatereq_code_deleteHealthDeviceBind));
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				break;
			// Unbinding succeeded: the entity and views are reset, then the screen closes.
			case R.id.req_code_first:
				ToastUtils.getInstance().showToast(getString(R.string.unbound_success));
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				ivRight.setVisibility(View.GONE);
				entity.setDeviceBound(false);
				if("network".equals(entity.getHealthDevType())) {
					btnCon.setText(getString(R.string.scan_to_bound));
				}else{
					btnCon.setText("连接此设备");
				}
				finish();
				break;
			// Slot A (index 0) was assigned on the server: it is redrawn from frienda and the
			// device is treated as bound.
			case R.id.req_code_second:
				LogUtils.d("equipmentDetail Activity","绑定用户成功");
				ivRight.setVisibility(View.VISIBLE);
				if(frienda !=null) {
					BitmapUtil.displayImageWithGender(frienda.getProfileImgUrl(), ivHeadA,SexType.MAN.getSex().equals(frienda.getGender())?0:1,false);
					tvNameA.setText(frienda.getLastName() + frienda.getFirstName());
				}
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				entity.setDeviceBound(true);
				btnCon.setText(getString(R.string.remove_bound));
				break;
			// The same as req_code_second for slot B (index 1) and friendb.
			case R.id.req_code_fource:
				LogUtils.d("equipmentDetail Activity","绑定用户成功");
				ivRight.setVisibility(View.VISIBLE);
				if(friendb !=null) {
					BitmapUtil.displayImageWithGender(friendb.getProfileImgUrl(), ivHeadB,SexType.MAN.getSex().equals(friendb.getGender())?0:1,false);
					tvNameB.setText(friendb.getLastName() + friendb.getFirstName());
				}
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				entity.setDeviceBound(true);
				btnCon.setText(getString(R.string.remove_bound));
				break;


			// Result of the Bluetooth bind sent from the receiver; the layout switches to the
			// bound state for the device type.
			case R.id.req_code_firth:
				// 绑定设备
				if("network".equals(entity.getHealthDevType())){
					ivEquipment_beizu.setVisibility(View.VISIBLE);
					layoutUsers.setVisibility(View.VISIBLE);
					btnCon.setVisibility(View.GONE);
					tvBuy.setVisibility(View.GONE);
					ivRight.setVisibility(View.VISIBLE);
				}else{
					ivRight.setVisibility(View.VISIBLE);
					btnCon.setText(getString(R.string.remove_bound));
					layoutUsers.setVisibility(View.GONE);
					ivEquipment_beizu.setVisibility(View.GONE);
					btnCon.setVisibility(View.VISIBLE);
					tvBuy.setVisibility(View.GONE);
				}
				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				break;
			// Result of the QR-code network bind. Besides the bound layout, the response's first
			// content entry supplies the first device user for slot A and the device id, which the
			// slot pickers need before they can send requests.
			case R.id.req_code_third:
				LogUtils.d("equipmentDetail Activity","绑定设备成功");
				ToastUtils.getInstance().showToast("绑定设备成功");
				if("network".equals(entity.getHealthDevType())){
					ivEquipment_beizu.setVisibility(View.VISIBLE);
					layoutUsers.setVisibility(View.VISIBLE);
					btnCon.setVisibility(View.GONE);
					tvBuy.setVisibility(View.GONE);
					ivRight.setVisibility(View.VISIBLE);
				}else{
					ivRight.setVisibility(View.VISIBLE);
					btnCon.setText(getString(R.string.remove_bound));
					layoutUsers.setVisibility(View.GONE);
					ivEquipment_beizu.setVisibility(View.GONE);
					btnCon.setVisibility(View.VISIBLE);
					tvBuy.setVisibility(View.GONE);
				}


				EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
				//绑定用户
				Log.e("sdasdad",t);
				JsonsRootBean jsonsRootBean = JSON.parseObject(t,JsonsRootBean.class);
				if(jsonsRootBean.getContent() !=null && jsonsRootBean.getContent().size() >0 && jsonsRootBean.getContent().get(0) != null){
					Deviceusers deviceusers = jsonsRootBean.getContent().get(0).getDeviceusers().get(0);
					BitmapUtil.displayImageWithGender(deviceusers.getProfileimgurl(), ivHeadA,SexType.MAN.getSex().equals(deviceusers.getGender())?0:1,false);
					tvNameA.setText(deviceusers.getLastname() + deviceusers.getFirstname());
					entity.setDeviceId(jsonsRootBean.getContent().get(0).getDeviceid());
				}

				break;



		}
	}

	/**
	 * Failures for req_code_second, req_code_fource and req_code_firth fall through with no
	 * feedback; a failed network bind restores the unbound layout.
	 */
	@Override
	public void onFailure(int requestCode, String error) {
		switch (requestCode) {
			case R.id.req_code_deleteHealthDeviceBind:
				ToastUtils.getInstance().showToast("设置备注失败");
				break;
			case R.id.req_code_first:
				ToastUtils.getInstance().showToast(getString(R.string.unbound_failed));
				ivRight.setVisibility(View.VISIBLE);
				break;

			case R.id.req_code_third:
				layoutUsers.setVisibility(View.GONE);
				btnCon.setVisibility(View.VISIBLE);
				tvBuy.setVisibility(View.VISIBLE);
				if("network".equals(entity.getHealthDevType())) {
					btnCon.setText(getString(R.string.scan_to_bound));
				}else{
					btnCon.setText("连接此设备");
				}
				break;

		}
	}

	// 数据库表添加
	private void saveToDataBase() {
		// Looks up paired-device rows by the connected device's address and inserts one only when
		// none exists, storing the entity's Android device name and first image URL.
		List<TableBluetoothPairedBean> pairlist = DbUtils
				.findAllByWhere(TableBluetoothPairedBean.class,
						"bluetoothAddress = ?",
						MyBluetoooth.getConDevice().getAddress());
		if (pairlist.size() == 0) {
			TableBluetoothPairedBean tb = new TableBluetoothPairedBean();
			tb.setBluetoothAddress(MyBluetoooth.getConDevice().getAddress());
			tb.setBluetoothName(entity.getAndroidDevName());
			tb.setImgUrl(entity.getImgUrl().get(0));
			DbUtils.save(tb);
		}
	}

	/**
	 * Handles only code 1 from the camera check: any denied permission shows the
	 * missing-permission dialog and returns, all granted opens the scanner, and an empty result
	 * array, which happens when the request is interrupted, shows an error toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1:

				if (grantResults.length > 0) {
					for (int result : grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
							NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.scan_pemisstion_tips));
							return;
						}
					}

					openMipca();
				} else {
					Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

	/**
	 * Launches the QR scanner with CLEAR_TOP; the result returns as SCANNIN_GREQUEST_CODE.
	 */
	public void openMipca(){
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	/**
	 * Last remark saved on the server during this screen's life, restored by the layout listener
	 * when type is 1.
	 */
	private String typeNAME;
	private int type = 0;

	/**
	 * Cancelled results and the enable-Bluetooth prompt's result are ignored. For a
	 * non-"dingweiqi" scan, the text after the last "/" becomes the device identity:
	 * "abc/def/XYZ123" gives "XYZ123", and text without "/" is used whole, before the bind
	 * confirmation is shown.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

				case SCANNIN_GREQUEST_CODE:
					if("dingweiqi".equals(entity.getHealthDevType())){
						String result = data.getExtras().getString("result");
						MyUtils.getInstance().actionScan(EquipmentDetailActivity.this,result);
					}else{
						String result = data.getExtras().getString("result");
						LogUtils.d("EquipmentDetailActivity",result);
						if (!TextUtils.isEmpty(result)) {
							String[] res = result.split("/");
							String devId = res[res.length -1];
							LogUtils.d("EquipmentDetailActivity",devId);
							entity.setDevIdentity(devId);
							bindNetHealthDevice();
						}
					}
					break;

				// The picked friend is kept locally and is sent to the server as slot 0 only when
				// the device id is already known.
				case GET_PARTYID:
					frienda = (Friend) data.getSerializableExtra("friend");
					if(!TextUtils.isEmpty(entity.getDeviceId())){
						HttpRequest.addOrReplaceHealthDevUser(frienda.getPartyId(),0,entity.getDeviceId(),this,R.id.req_code_second,this);
					}
					break;
				case GET_PARTYID_B:
					friendb = (Friend) data.getSerializableExtra("friend");
					if(!TextUtils.isEmpty(entity.getDeviceId())){
						HttpRequest.addOrReplaceHealthDevUser(friendb.getPartyId(),1,entity.getDeviceId(),this,R.id.req_code_fource,this);
					}

					break;
			}
		}
	}




	/**
	 * Sends the product id and the connected device's address in two parameters, using "" for both
	 * when nothing is connected; the result arrives under req_code_firth.
	 */
	private void bindHealthDevice() {
		HttpRequest.bindHealthDevice(entity.getProductId(), MyBluetoooth.getConDevice() == null ? "" : MyBluetoooth.getConDevice().getAddress(),
				MyBluetoooth.getConDevice() == null ? "" : MyBluetoooth.getConDevice().getAddress(), this, R.id.req_code_firth, EquipmentDetailActivity.this);
	}

	/**
	 * Asks for confirmation, then sends the product id, the scanned identity and any Bluetooth
	 * address (or "") under req_code_third.
	 */
	private void bindNetHealthDevice() {
		UIAlertView dialog = new UIAlertView(this, "绑定提示",
				"您正在对该设备进行绑定操作，绑定后其他亲友无法再次绑定，请确定是否绑定？",
				"取消", "确定");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {

			@Override
			public void doRight() {
				HttpRequest.bindHealthDeviceNet(entity.getProductId(),entity.getDevIdentity(),MyBluetoooth.getConDevice() == null ? "" : MyBluetoooth.getConDevice().getAddress(), EquipmentDetailActivity.this, R.id.req_code_third, this);
			}
		});
		dialog.show();
	}


}
