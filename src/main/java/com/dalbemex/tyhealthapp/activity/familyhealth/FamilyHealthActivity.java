/*
 * Shows a health dashboard for the family member currently being followed. The screen has five
 * measurement pages (blood pressure, heart rate with ECG, glucose, oxygen, temperature) with
 * matching tabs, a gauge or ECG trace for the selected page, and a grid of bound devices. On
 * creation it reads the followed party from SharedPreUtil and requests the dashboard, friend list
 * and bound products; onSuccess routes each reply by request code, and setHealthType draws the
 * data for mPosition. Tab clicks and page swipes keep mPosition, mIndex and currentType in step.
 * Two broadcast receivers and a handler keep the static MyBluetoooth.isConnected flag current, and
 * that flag decides where a device tap leads.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.BoundProductBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.HealthDashboard;
import com.dalbemex.base.response.FindBoundProductsResponse;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.HMC_ONE_RECORD_Response;
import com.dalbemex.base.response.HealthDashboardResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.MeasureReportActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyHealthEquipmentsAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.AnimalHeatFragment;
import com.dalbemex.tyhealthapp.fragment.BloodGlucoseFragment;
import com.dalbemex.tyhealthapp.fragment.BloodOxygenFragment;
import com.dalbemex.tyhealthapp.fragment.BloodPressureFragment;
import com.dalbemex.tyhealthapp.fragment.HeartRateFragment;
import com.dalbemex.tyhealthapp.health.BlueConnActivity;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.health.draw.BackGround2;
import com.dalbemex.tyhealthapp.health.recvdata.ReceiveService;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.EcgResultView;
import com.dalbemex.tyhealthapp.view.HealthPaintView;
import com.dalbemex.tyhealthapp.view.MedicalMessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FamilyHealthActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    private ScrollView scrollView;
    private LinearLayout layoutInput, layoutMeasure;
    private ImageView ivHead;
    private TextView tvBloodPress, tvGlu, tvGas, tvEcgStatue, tvRate, tvTemp, tvUserHealthStatue, tvEcgResult, tvEcgTip;
    private RelativeLayout ecgLayout;
    private BackGround2 ecgBackGround;
    private EcgResultView ecgResultView;

    private ImageView imgBack;
    private TextView tvUserName;
    /**
     * Page order is fixed by the order of adds in findView: 0 blood pressure, 1 heart rate, 2
     * glucose, 3 oxygen, 4 temperature. onClick, onPageSelected and setHealthType all rely on
     * these indexes.
     */
    private List<Fragment> list = new ArrayList<>();
    private HealthPaintView mPaintView;
    private TextView tv_title;
    private FragmentPagerAdapter adapter;
    private ViewPager mViewPager;
    /**
     * Type code sent to the input and equipment screens. It is 2 on page 0, 1 on page 1, 3 on page
     * 2, 4 on page 3 and 5 on page 4, so the start value 2 matches page 0.
     */
    private int currentType = 2;
    /**
     * Index of the visible page. setHealthType reads it to choose what to draw, and the grid's
     * fallback route sends it on.
     */
    private int mPosition = 0;
    /**
     * Tracks the same 0 to 4 index as mPosition and is set from both tab clicks and page changes.
     * It is sent as "type" to the equipment list and detail screens.
     */
    private int mIndex = 0;
    /**
     * Taken from the launching intent and read only when the head image is clicked. It is separate
     * from mPartyId, which comes from preferences.
     */
    private String partyId;
    private GridView gvEquipment;
    private FamilyHealthEquipmentsAdapter equipmentsAdapter;
    /**
     * Set only after receiver is registered, so onDestroy unregisters receiver only when that
     * registration happened.
     */
    private boolean isRegeist;
    /**
     * Created on the first measure click and reused afterwards, so its listener is built only
     * once.
     */
    MedicalMessageDialog mDialog;

    /**
     * Stays null until the first dashboard reply arrives. Every drawing branch checks it before
     * reading any values.
     */
    private HealthDashboard healthDashboard;
    /**
     * Rebuilt from scratch on each friend-list reply. It holds the user's own entry first, then
     * the server list, then a button placeholder.
     */
    private List<Friend> friends;
    /**
     * Party whose dashboard is requested. When no followed party is saved it falls back to the
     * logged-in user's id.
     */
    private String mPartyId;

    /**
     * Message codes labelled by the comments below open the matching measuring screen. Codes 519
     * and 520 show the disconnect toast and clear the shared connection flag.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 518:// 血糖测量
                    startActivity(new Intent(FamilyHealthActivity.this, BloodGluMeasureActivity.class));
                    break;
                case 522:// 血压测量
                    startActivity(new Intent(FamilyHealthActivity.this, BloodPressureMeasureActivity.class));
                    break;
                case 515:// 血氧测量
                    startActivity(new Intent(FamilyHealthActivity.this, BloodOxyMeasureActivity.class));
                    break;
                case 517:// 温度测量
                    startActivity(new Intent(FamilyHealthActivity.this, TempMeasureActivity.class));
                    break;
                case 519:
                case 520:
                    ToastUtils.getInstance().showToast(getString(R.string.connect_connect_off));
                    MyBluetoooth.isConnected = false;
                    break;
            }
        }

    };

    /**
     * Event codes updateAttentionFamily and updateFamilyHealthDatas reload the dashboard for the
     * attended party. Code updateFamilyHealthDatas also needs an int "position" in the bundle and
     * moves the pager to it. Codes updateHealthDeviceBoundLists and
     * updatereq_code_deleteHealthDeviceBind both refetch the bound products.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
                initAttentionFriends();
                break;
            case EventBusCode.updateFamilyHealthDatas:
                // Reads the party id again because the followed person may have changed, falling
                // back to the current user.
                mPartyId = SharedPreUtil.getInstance().getString("attentionPartyId", CWGlobal.instance().getUser().getUSER_ID());
                HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                // Bundle.getInt returns 0 when "position" is absent. setCurrentItem fires
                // onPageSelected only if the page actually changes; otherwise the redraw comes
                // from setHealthType once the dashboard reply arrives.
                mPosition = msg.getBundle().getInt("position");
                mViewPager.setCurrentItem(mPosition);
                break;
            case EventBusCode.updateHealthDeviceBoundLists:
                // Uses the same request code as the first load, so the reply replaces the grid
                // contents and appends the add button again.
                HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);
                break;
            case EventBusCode.updatereq_code_deleteHealthDeviceBind:
                HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        // Switches the window to full screen before the layout id is handed back.
        MyUtils.fullScreen(this);
        return R.layout.activity_family_health;
    }

    @Override
    protected void onResume() {
        // Scrolls back to the top and redraws the device grid every time the screen returns to the
        // front.
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
        equipmentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void findView() {
        scrollView = findViewById(R.id.scrollView);
        layoutInput = findViewById(R.id.layoutInput);
        layoutMeasure = findViewById(R.id.layoutMeasure);
        ivHead = findViewById(R.id.ivHead);
        tvBloodPress = findViewById(R.id.tvBloodPress);
        tvGlu = findViewById(R.id.tvGlu);
        tvGas = findViewById(R.id.tvGas);
        tvEcgStatue = findViewById(R.id.tvEcgStatue);
        tvEcgTip = findViewById(R.id.tvEcgTip);
        tvEcgResult = findViewById(R.id.tvEcgResult);
        tvRate = findViewById(R.id.tvRate);
        tvTemp = findViewById(R.id.tvTemp);
        imgBack = findViewById(R.id.imgBack);
        tvUserHealthStatue = findViewById(R.id.tvUserHealthStatue);
        tvUserName = findViewById(R.id.tvUserName);
        mPaintView = findViewById(R.id.paintView);
        tv_title = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.viewPager);
        gvEquipment = findViewById(R.id.gvEquipment);

        ecgLayout = findViewById(R.id.ecgLayout);
        ecgBackGround = (BackGround2) findViewById(R.id.ecgBackGround);
        ecgResultView = (EcgResultView) findViewById(R.id.ecgResultView);
        // The layout behind shows through the ECG grid.
        ecgBackGround.setBackgroundColor(Color.TRANSPARENT);


        // The order of these adds defines the page indexes that every switch in this class uses.
        BloodPressureFragment bloodPressureFragment = new BloodPressureFragment();
        HeartRateFragment heartRateFragment = new HeartRateFragment();
        BloodGlucoseFragment bloodGlucoseFragment = new BloodGlucoseFragment();
        BloodOxygenFragment bloodOxygenFragment = new BloodOxygenFragment();
        AnimalHeatFragment animalHeatFragment = new AnimalHeatFragment();
        list.add(bloodPressureFragment);
        list.add(heartRateFragment);
        list.add(bloodGlucoseFragment);
        list.add(bloodOxygenFragment);
        list.add(animalHeatFragment);
        // Serves the fixed fragment instances from list, so each page keeps the same fragment
        // object.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }
        };
        mViewPager.setAdapter(adapter);

        equipmentsAdapter = new FamilyHealthEquipmentsAdapter(this);
        gvEquipment.setAdapter(equipmentsAdapter);


        // Layout params take raw pixels, so this fixed height takes up a different physical size
        // depending on screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ecgBackGround.getLayoutParams();
        params.height = 255;
        ecgBackGround.setLayoutParams(params);


    }

    /**
     * The three ECG labels and the general status text are never shown at the same time. Passing
     * true shows the ECG labels and hides the status, and false does the reverse.
     */
    void setEcgViewVisible(boolean isVisible) {
        if (isVisible) {
            tvEcgStatue.setVisibility(View.VISIBLE);
            tvEcgResult.setVisibility(View.VISIBLE);
            tvEcgTip.setVisibility(View.VISIBLE);
            tvUserHealthStatue.setVisibility(View.GONE);
        } else {
            tvEcgStatue.setVisibility(View.GONE);
            tvEcgResult.setVisibility(View.GONE);
            tvEcgTip.setVisibility(View.GONE);
            tvUserHealthStatue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        layoutInput.setOnClickListener(this);
        layoutMeasure.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvBloodPress.setOnClickListener(this);
        tvGlu.setOnClickListener(this);
        tvGas.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        // Whenever the page changes, this listener syncs the tab highlight, the indexes and the
        // displayed data to the new page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored first because setHealthType and the grid click handler read mPosition.
                mPosition = position;
                scrollView.smoothScrollTo(0, 0);
                // Copies the page index into mIndex. A position outside 0 to 4 would leave mIndex
                // as it was, but there are only five pages.
                switch (mPosition) {
                    case 0:
                        mIndex = 0;
                        break;
                    case 1:
                        mIndex = 1;
                        break;
                    case 2:
                        mIndex = 2;
                        break;
                    case 3:
                        mIndex = 3;
                        break;
                    case 4:
                        mIndex = 4;
                        break;
                }


                // Page 1 shows the ECG trace. The gauge is made INVISIBLE rather than GONE there,
                // so it keeps its space in the layout.
                if (mPosition != 1) {
                    ecgLayout.setVisibility(View.GONE);
                    mPaintView.setVisibility(View.VISIBLE);
                    setEcgViewVisible(false);
                } else {
                    ecgLayout.setVisibility(View.VISIBLE);
                    mPaintView.setVisibility(View.INVISIBLE);
                    setEcgViewVisible(true);
                }

                // performClick runs onClick for the matching tab to update the highlight. That
                // handler's setCurrentItem targets the page that is already current, so
                // onPageSelected is not fired again and no loop occurs.
                switch (position) {
                    case 0:
                        tvBloodPress.performClick();

                        // An empty date string counts as no reading. In that case the gauge shows
                        // "--" with the unit and a placeholder label, and its animation stops.
                        if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getNibp().getDateStr())) {
                            String value = healthDashboard.getNibp().getResultValue();
                            mPaintView.setValue(value, "mmhg", healthDashboard.getNibp().getDateStr());
                            // Any running animation is stopped before start, so the gauge restarts
                            // from the new degree.
                            if (mPaintView.isStart()) {
                                mPaintView.stop();
                            }
                            mPaintView.start(healthDashboard.getNibp().getDegree());
                            tvUserHealthStatue.setText(healthDashboard.getNibp().getDiagnoseResult());
                        } else {
                            mPaintView.setValue("--", "mmhg", "无数据");
                            mPaintView.stop();
                        }

                        currentType = 2;
                        break;
                    case 1:
                        tvRate.performClick();

                        // Each link in the chain is checked for null. When ECG data is missing,
                        // the ECG labels keep whatever text they had before.
                        if (healthDashboard != null && healthDashboard.getEcg() != null
                                && healthDashboard.getEcg().getOrgData() != null) {

                            if (healthDashboard.getEcg().getOrgData().getWaveData() != null && healthDashboard.getEcg().getOrgData().getWaveData().length > 0) {
                                // The wave bytes are signed, so they are converted to the 0 to 255
                                // range before drawing.
                                int[] waveData = bytesToInts(healthDashboard.getEcg().getOrgData().getWaveData());
                                ecgResultView.setData(waveData);
                            }
                            tvEcgResult.setText("测量结果: " + healthDashboard.getEcg().getDiagnoseResult());

                            Log.i("TestData", "Data=" + String.valueOf((int) healthDashboard.getEcg().getOrgData().getHeartRate()));
                            // The int cast drops any fraction, so a heart rate of 72.9 would
                            // display as 72.
                            tvEcgStatue.setText(String.valueOf((int) healthDashboard.getEcg().getOrgData().getHeartRate()));
                        }

                        currentType = 1;
                        break;
                    case 2:
                        tvGlu.performClick();

                        if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getGlu().getDateStr())) {
                            String value = healthDashboard.getGlu().getResultValue();
                            mPaintView.setValue(value, "mmol/L", healthDashboard.getGlu().getDateStr());
                            if (mPaintView.isStart()) {
                                mPaintView.stop();
                            }
                            mPaintView.start(healthDashboard.getGlu().getDegree());
                            tvUserHealthStatue.setText(healthDashboard.getGlu().getDiagnoseResult());
                        } else {
                            mPaintView.setValue("--", "mmol/L", "无数据");
                            mPaintView.stop();
                        }

                        currentType = 3;
                        break;
                    case 3:
                        tvGas.performClick();

                        if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getSpo2().getDateStr())) {
                            String value = healthDashboard.getSpo2().getResultValue();
                            mPaintView.setValue(value, "%", healthDashboard.getSpo2().getDateStr());
                            if (mPaintView.isStart()) {
                                mPaintView.stop();
                            }
                            mPaintView.start(healthDashboard.getSpo2().getDegree());
                            tvUserHealthStatue.setText(healthDashboard.getSpo2().getDiagnoseResult());
                        } else {
                            mPaintView.setValue("--", "%", "无数据");
                            mPaintView.stop();
                        }

                        currentType = 4;
                        break;
                    case 4:
                        tvTemp.performClick();

                        if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getTmp().getDateStr())) {
                            String value = healthDashboard.getTmp().getResultValue();
                            mPaintView.setValue(value, "℃", healthDashboard.getTmp().getDateStr());
                            if (mPaintView.isStart()) {
                                mPaintView.stop();
                            }
                            mPaintView.start(healthDashboard.getTmp().getDegree());
                            tvUserHealthStatue.setText(healthDashboard.getTmp().getDiagnoseResult());
                        } else {
                            mPaintView.setValue("--", "℃", "无数据");
                            mPaintView.stop();
                        }

                        currentType = 5;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A device tap takes one of three routes: the trailing add button, a device that can be
        // opened directly, or the connection list.
        gvEquipment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The button item is the placeholder that onSuccess appends to the end of the
                // bound-product list.
                if (equipmentsAdapter.getItem(i).isButton()) {
                    Intent equipmentListIntent = new Intent(FamilyHealthActivity.this, EquipmentListActivity.class);
                    equipmentListIntent.putExtra("mType",currentType);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", mIndex);
                    equipmentListIntent.putExtra("data", bundle);
                    startActivity(equipmentListIntent);
                } else if (MyBluetoooth.isConnected || "network".equals(equipmentsAdapter.getItem(i).getHealthDevType())) {
                    BoundProductBean bean = equipmentsAdapter.getItem(i);
                    // Copies the bean into the entity the detail screen expects. The product name
                    // fills both the device name and the product name.
                    BluetoothEquipmentEntity entity = new BluetoothEquipmentEntity();
                    entity.setAndroidDevName(bean.getProductName());
                    entity.setProductId(bean.getProductId());
                    entity.setDeviceId(bean.getDeviceId());
                    entity.setProductName(bean.getProductName());
                    entity.setImgUrl(bean.getImgUrl());
                    entity.setDeviceBound(bean.isDeviceBound());
                    entity.setHealthDevType(bean.getHealthDevType());
                    entity.setDeviceUsers(bean.getDeviceUsers());
                    entity.setThirdPartyShopUrl(bean.getThirdPartyShopUrl());
                    // Identity and remark name are copied only when non-empty, so otherwise the
                    // entity keeps its own default values.
                    if (!TextUtils.isEmpty(bean.getDevIdentity())) {
                        entity.setDevIdentity(bean.getDevIdentity());
                    }
                    if (!TextUtils.isEmpty(bean.getDeviceRemarkName())) {
                        entity.setDeviceRemarkName(bean.getDeviceRemarkName());
                    }

                    Intent intent = new Intent(FamilyHealthActivity.this, EquipmentDetailActivity.class);
                    intent.putExtra("entity", entity);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", mIndex);
                    intent.putExtra("data", bundle);
                    startActivity(intent);

                } else {
                    // Opens the connection list for the followed party. It passes an empty name
                    // and sends the page index as "type"; that index always equals mIndex.
                    Intent intent = new Intent(FamilyHealthActivity.this, CurrentEquipmentListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                    bundle.putString("name", "");
                    bundle.putString("img", SharedPreUtil.getInstance().getData("attentionHeadImg"));
                    bundle.putInt("type", mPosition);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void underCreate() {
        // Turned on before any request is sent, so refresh events that arrive during loading are
        // delivered.
        setOpenEventBus(true);
        tvBloodPress.setSelected(true);
        // The title depends only on whether a "user_type" string-array extra is present.
        if (getIntent().getStringArrayExtra("user_type") != null) {
            tv_title.setText("健康");
        } else {
            tv_title.setText(getString(R.string.family_health));
        }

        // Loads the head image and sends the first dashboard request for the followed party.
        initAttentionFriends();

        // If PERF_INDEX is nonzero, setCurrentItem fires onPageSelected. For page 0 no callback
        // fires, and the tab selected above plus the later dashboard reply handle the first draw.
        mPosition = getIntent().getIntExtra("PERF_INDEX", 0);
        partyId = getIntent().getStringExtra("partyId");
        String userName = getIntent().getStringExtra("userName");
        tvUserName.setText(userName);
        mViewPager.setCurrentItem(mPosition);

        // Custom actions sent by the Bluetooth components drive receiver.
        IntentFilter itFilter = new IntentFilter("state_change");
        itFilter.addAction("bluetooth_off");
        registerReceiver(receiver, itFilter);
        isRegeist = true;

        // The wait dialog is closed by the friend-list reply or by any failed request.
        showWaitDialog();
        HttpRequest.getFriendList(false, true, true, R.id.req_code_first, this, this);
        HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);

        //如果此时蓝牙状态改变了  会执行蓝牙广播接收者中的方法
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Watches the system Bluetooth adapter so that switching the radio off clears the
        // connection flag.
        registerReceiver(mStatusReceive, filter);

        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭服务
        if (!MyBluetoooth.isConnected) {
            stopService(new Intent(this, ReceiveService.class));
        }
        if (isRegeist) {
            unregisterReceiver(receiver);
        }
        // mStatusReceive is always registered in underCreate, so it is unregistered without a
        // check.
        unregisterReceiver(mStatusReceive);
    }

    /**
     * Each preference falls back to the logged-in user's own value when nothing is saved for the
     * followed person.
     */
    private void initAttentionFriends() {
        mPartyId = SharedPreUtil.getInstance().getString("attentionPartyId", CWGlobal.instance().getUser().getUSER_ID());
        String headImg = SharedPreUtil.getInstance().getString("attentionHeadImg", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        String gender = SharedPreUtil.getInstance().getString("attentionGender", CWGlobal.instance().getUser().getSex());
        HttpRequest.getHealthDashboard(mPartyId, 1, this, this);

        // The gender code is 0 when the stored gender matches SexType.MAN and 1 for any other
        // value.
        BitmapUtil.displayImageWithGender(headImg, ivHead, gender.equals(SexType.MAN.getSex())?0:1, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.ivHead: // 点击头像
                // The report opens for partyId from the launching intent, not for the followed
                // party saved in preferences.
                Intent i = new Intent(this, MeasureReportActivity.class);
                i.putExtra("partyId", partyId);
                startActivity(i);
                break;
            // Each tab branch marks its tab as selected with black50 text, sets the rest to white,
            // then moves the pager and mIndex. A real page change fires onPageSelected, which
            // clicks this tab once more; that second setCurrentItem hits the same page and fires
            // nothing.
            case R.id.tvBloodPress:
                tvBloodPress.setSelected(true);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));
                mViewPager.setCurrentItem(0);
                mIndex = 0;
                break;
            case R.id.tvRate:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(true);
                tvTemp.setSelected(false);
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));
                mViewPager.setCurrentItem(1);
                mIndex = 1;
                break;
            case R.id.tvGlu:
                tvGlu.setSelected(true);
                tvBloodPress.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));
                mViewPager.setCurrentItem(2);
                mIndex = 2;
                break;
            case R.id.tvGas:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(true);
                tvRate.setSelected(false);
                tvTemp.setSelected(false);
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.black50));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.white));
                mViewPager.setCurrentItem(3);
                mIndex = 3;
                break;
            case R.id.tvTemp:
                tvBloodPress.setSelected(false);
                tvGlu.setSelected(false);
                tvGas.setSelected(false);
                tvRate.setSelected(false);
                tvTemp.setSelected(true);
                tvBloodPress.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGlu.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvGas.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRate.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.black50));
                mViewPager.setCurrentItem(4);
                mIndex = 4;
                break;
            case R.id.layoutMeasure:
                // The dialog is built on first use. Confirming it opens the Bluetooth connection
                // screen for the followed party with an empty name.
                if (mDialog == null) {
                    mDialog = new MedicalMessageDialog(this, new MedicalMessageDialog.OnMeasureListener() {
                        @Override
                        public void onOpenMeasure() {
                            Intent intent = new Intent(FamilyHealthActivity.this, BlueConnActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                            bundle.putString("name", "");
                            bundle.putString("img", SharedPreUtil.getInstance().getData("attentionHeadImg"));
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }
                    });
                }
                mDialog.show();
                break;
            case R.id.layoutInput:
                Intent healthInputIntent = new Intent(this, HealthInputActivity.class);
                healthInputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                // Sends currentType (1 to 5) under PERF_INDEX, whereas this screen reads its own
                // PERF_INDEX extra as a page index (0 to 4).
                healthInputIntent.putExtra("PERF_INDEX", currentType);
                startActivity(healthInputIntent);
                break;
        }
    }


    /**
     * 广播接收者
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A "state_change" broadcast carries a status string under "arg1". Several statuses
            // are handled with empty branches.
            if (action.equals("state_change")) {
                String type = intent.getExtras().getString("arg1");
                if (type.equals("OPENING")) {//蓝牙开启状态

                } else if (type.equals("OPENINGFILE")) {//请打开蓝牙并配对
                    // Code 3 shows a toast and finishes this screen.
                    showSearchMsg(3);
                } else if (type.equals("DISCOVERYING")) {//正在搜索蓝牙设备

                } else if (type.equals("CONNECTING")) {//正在连接设备

                } else if (type.equals("CONNECTED")) {
                    showSearchMsg(2);
                    // Sets the shared flag that onDestroy and the device grid consult.
                    MyBluetoooth.isConnected = true;
                } else if (type.equals("CONNECTFILE")) {//请检查设备是否开启

                    // Discovery is stopped with a hint only while MyBluetoooth.bluStatus is 0. The
                    // flag is cleared and the toast is shown in either case.
                    if (MyBluetoooth.bluStatus == 0) {
                        showSearchMsg(1);
                    }
                    MyBluetoooth.isConnected = false;

                    ToastUtils.getInstance().showToast("蓝牙连接已断开");
                } else if (type.equals("DISCOVERYED")) {//请检查设备是否开启

                    // Handled the same way as the previous status.
                    if (MyBluetoooth.bluStatus == 0) {
                        showSearchMsg(1);
                    }
                    MyBluetoooth.isConnected = false;

                    ToastUtils.getInstance().showToast("蓝牙连接已断开");
                }
            } else if (action.equals("bluetooth_off")) {//蓝牙关闭
                // Clears the flag and broadcasts "stopDiscovery" and "disconnect" so other
                // components stop their Bluetooth work.
                MyBluetoooth.isConnected = false;
                sendBroadcast(new Intent("stopDiscovery"));
                sendBroadcast(new Intent("disconnect"));
            } else if (action.equals("disconnect")) {
                MyBluetoooth.isConnected = false;
            }
        }
    };

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://状态变化的时候发出的广播
                    // A missing extra yields 0, which matches none of the cases below, so nothing
                    // happens.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);//获取当前蓝牙的开关状态
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON: //正在打开的时候
                            break;
                        case BluetoothAdapter.STATE_ON:          //开启的时候
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF://正在关闭的时候
                        // Both the turning-off and the off states clear the connection flag; the
                        // two on states change nothing.
                        case BluetoothAdapter.STATE_OFF:        //关闭的时候
                            MyBluetoooth.isConnected = false;
                            break;
                    }
                    break;
            }
        }
    };


    /**
     * 搜索蓝牙返回的值
     */
    private void showSearchMsg(int i) {
        // Code 1 stops discovery and shows a hint, 2 only logs, and 3 shows a toast and finishes
        // the screen. Code 0 and any other value do nothing.
        switch (i) {
            case 0: //搜索到设备

                if (!MyBluetoooth.isConnected) {

                }
                break;
            case 1:
                sendBroadcast(new Intent("stopDiscovery"));
                ToastUtils.getInstance().showToast("请检查设备是否已开启");
                break;
            case 2:
                LogUtils.d("CurrentEquipmentListActivity", "链接设备成功");
                break;
            case 3:
                ToastUtils.getInstance().showToast("无法打开蓝牙驱动");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String jsonResult) {
        // Replies are told apart by request code. The dashboard reply arrives under the literal
        // code 1, and the others under resource ids.
        switch (requestCode) {
            case 1:
                Log.i("TestData", "result=" + jsonResult);
                // The parsed dashboard replaces the previous one and the current page is redrawn
                // right away, so no swipe is needed.
                HealthDashboardResponse dashboardResponse = JSON.parseObject(jsonResult, HealthDashboardResponse.class);
                healthDashboard = dashboardResponse.getContent();
                setHealthType();
                break;
            case R.id.req_code_first:
                // The friend-list reply is the one that closes the wait dialog opened in
                // underCreate.
                cancelWaitDialog();
                FriendResponse result = JSON.parseObject(jsonResult, FriendResponse.class);
                friends = new ArrayList<>();
                // The user's own entry always comes first, built from the logged-in user and
                // marked as followed. The server list follows it, and a button placeholder closes
                // the list.
                Friend friend = new Friend();
                friend.setRemarkName("自己");
                friend.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                friend.setTvUser(false);
                friend.setGeneValue(CWGlobal.instance().getUser().getSex());
                friend.setPartyId(CWGlobal.instance().getUser().USER_ID);
                friend.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                friend.setHealthAttention(true);
                friends.add(friend);
                friends.addAll(result.getContent());
                Friend addButton=new Friend();
                addButton.setButton(true);
                friends.add(addButton);
                break;
            case R.id.req_code_get_health_data_brife:
                LogUtils.d("familyHealthActivity", jsonResult);

                // The parsed record is not stored. The redraw uses whatever healthDashboard
                // already holds.
                HMC_ONE_RECORD_Response recordResponse = JSON.parseObject(jsonResult, HMC_ONE_RECORD_Response.class);
                setHealthType();
                break;
            case R.id.req_code_second:
                FindBoundProductsResponse boundProductsResponse = JSON.parseObject(jsonResult, FindBoundProductsResponse.class);
                List<BoundProductBean> content = boundProductsResponse.getContent();
                BoundProductBean bean=new BoundProductBean();
                bean.setButton(true);
                // The add button is appended last, which is the item the grid click detects
                // through isButton. The list returned by getContent must therefore allow adds.
                content.add(bean);
                equipmentsAdapter.refresh(content);
                break;
        }
    }

    /**
     * Draws the same per-page content as onPageSelected, but without clicking a tab or changing
     * currentType. It runs after data arrives so the visible page reflects the new values.
     */
    private void setHealthType() {
        // Page 1 swaps the gauge for the ECG layout and labels; every other page does the reverse.
        if (mPosition != 1) {
            ecgLayout.setVisibility(View.GONE);
            mPaintView.setVisibility(View.VISIBLE);
            setEcgViewVisible(false);
        } else {
            ecgLayout.setVisibility(View.VISIBLE);
            mPaintView.setVisibility(View.INVISIBLE);
            setEcgViewVisible(true);
        }
        switch (mPosition) {
            case 0:

                if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getNibp().getDateStr())) {
                    String value = healthDashboard.getNibp().getResultValue();
                    mPaintView.setValue(value, "mmhg", healthDashboard.getNibp().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getNibp().getDegree());
                    tvUserHealthStatue.setText(healthDashboard.getNibp().getDiagnoseResult());
                } else {
                    mPaintView.setValue("--", "mmhg", "无数据");
                    mPaintView.stop();
                }
                break;
            case 1:
                // Without ECG data the labels keep their earlier text rather than showing a
                // placeholder.
                if (healthDashboard != null && healthDashboard.getEcg() != null && healthDashboard.getEcg().getOrgData() != null) {

                    if (healthDashboard.getEcg().getOrgData().getWaveData() != null && healthDashboard.getEcg().getOrgData().getWaveData().length > 0) {
                        int[] waveData = bytesToInts(healthDashboard.getEcg().getOrgData().getWaveData());
                        ecgResultView.setData(waveData);
                    }
                    tvEcgResult.setText("测量结果: " + healthDashboard.getEcg().getDiagnoseResult());
                    tvEcgStatue.setText(String.valueOf((int) healthDashboard.getEcg().getOrgData().getHeartRate()));
                }
                break;
            case 2:
                if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getGlu().getDateStr())) {
                    String value = healthDashboard.getGlu().getResultValue();
                    mPaintView.setValue(value, "mmol/L", healthDashboard.getGlu().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getGlu().getDegree());
                    tvUserHealthStatue.setText(healthDashboard.getGlu().getDiagnoseResult());
                } else {
                    mPaintView.setValue("--", "mmol/L", "无数据");
                    mPaintView.stop();
                }
                break;
            case 3:
                if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getSpo2().getDateStr())) {
                    String value = healthDashboard.getSpo2().getResultValue();
                    mPaintView.setValue(value, "%", healthDashboard.getSpo2().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getSpo2().getDegree());
                    tvUserHealthStatue.setText(healthDashboard.getSpo2().getDiagnoseResult());
                } else {
                    mPaintView.setValue("--", "%", "无数据");
                    mPaintView.stop();
                }
                break;
            case 4:
                if (healthDashboard != null && !TextUtils.isEmpty(healthDashboard.getTmp().getDateStr())) {
                    String value = healthDashboard.getTmp().getResultValue();
                    mPaintView.setValue(value, "℃", healthDashboard.getTmp().getDateStr());
                    if (mPaintView.isStart()) {
                        mPaintView.stop();
                    }
                    mPaintView.start(healthDashboard.getTmp().getDegree());
                    tvUserHealthStatue.setText(healthDashboard.getTmp().getDiagnoseResult());
                } else {
                    mPaintView.setValue("--", "℃", "无数据");
                    mPaintView.stop();
                }
                break;
        }
    }

    /**
     * Keeps every fifth byte, starting at index 0. For example, 12 bytes yield indexes 0, 5 and
     * 10, which is 3 bytes; in general the result holds the input length divided by 5, rounded up,
     * and an empty input gives an empty array.
     */
    private byte[] getVisibleData(byte[] waveData) {
        List<Byte> byteData = new ArrayList<Byte>();
        for (int i = 0; i < waveData.length; i = i + 5) {
            byteData.add(waveData[i]);
        }

        // Copies the boxed list into a primitive array of the same length.
        byte[] resultData = new byte[byteData.size()];
        for (int i = 0; i < byteData.size(); i++) {
            resultData[i] = byteData.get(i);
        }
        return resultData;
    }

    @Override
    public void onFailure(int requestCode, String jsonResult) {
        // Every failed request lands here, whatever its code. It only logs and closes the wait
        // dialog.
        Log.d("familyHealthActivity", jsonResult);
        cancelWaitDialog();
    }

    /**
     * Converts signed bytes to unsigned int values.
     */
    public int[] bytesToInts(byte[] b) {
        // Masking with 0xFF maps -1 to 255 and -128 to 128, and leaves 0 to 127 unchanged. The
        // output has the same length as the input, and callers pass only non-null, non-empty
        // arrays.
        int[] unsignedData = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            unsignedData[i] = b[i] & 0xFF;
        }
        return unsignedData;
    }
}
