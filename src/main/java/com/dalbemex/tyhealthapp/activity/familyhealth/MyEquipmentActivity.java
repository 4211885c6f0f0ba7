/*
 * Lists the devices bound to the current account and opens a screen for the one tapped.
 * findBoundProducts is sent with request id req_code_second from underCreate, from onResume when
 * no load is pending, and from two EventBus codes. onSuccess turns each BoundProductBean into a
 * BluetoothEquipmentEntity, fills dataList and hands it to the adapter, and shows the add-device
 * tips when the list is empty. mIsRefresh is shared by underCreate, onResume and the two callbacks
 * so that a load already in flight is not repeated on resume. Tapping an item opens either
 * SettingUser_Acitivity or EquipmentDetailActivity, chosen by the item's category id.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.BoundProductBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FindBoundProductsResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.remind.SettingUser_Acitivity;
import com.dalbemex.tyhealthapp.adapter.MyEquipmentsAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyEquipmentActivity extends BaseActivity implements ResponseListener {
    private ListView lvDevices;
    private LinearLayout llAddDeviceTips;
    private RelativeLayout rlAddDevice;
    private TextView titleRight;
    /**
     * Cleared and refilled on every successful req_code_second load, then passed to
     * mAdapter.refresh.
     */
    List<BluetoothEquipmentEntity> dataList = new ArrayList<>();
    private MyEquipmentsAdapter mAdapter;
    /**
     * True while the load started in underCreate is pending, so onResume skips its own reload;
     * onSuccess and onFailure for req_code_second both set it back to false so later resumes
     * reload.
     */
    private boolean mIsRefresh = false; //是否是刷新数据

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Both codes reload the list, but only updateHealthDeviceBoundLists shows the wait dialog.
        // Updatagmyshebei reloads without a dialog, so nothing calls cancelWaitDialog on a dialog
        // that was never shown.
        switch (msg.getMsgCode()) {
            case EventBusCode.updateHealthDeviceBoundLists:
                showWaitDialog();
                HttpRequest.findBoundProducts("",
                        this, R.id.req_code_second, this);
                break;
            case EventBusCode.Updatagmyshebei:
                HttpRequest.findBoundProducts("",
                        this, R.id.req_code_second, this);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_my_equipment;
    }

    @Override
    public void findView() {
        lvDevices = (ListView) findViewById(R.id.lvDevices);
        llAddDeviceTips = (LinearLayout) findViewById(R.id.llAddDeviceTips);
        rlAddDevice = (RelativeLayout) findViewById(R.id.rlAddDevice);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("添加设备");
    }

    @Override
    public void setListener() {
        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyEquipmentActivity.this,
                        AllEquipmentActivity.class));
            }
        });
        // Chooses the target screen from the tapped entity's primary category id.
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BluetoothEquipmentEntity entity = mAdapter.getItem(position);
                // The literal is on the left of equals, so an entity with a null category id falls
                // to the else branch with type 0 instead of throwing.
                if ("CL000150".equals(entity.getPrimaryProductCategoryId())) {
                    // Only this branch checks connectivity; with no network a toast is shown and
                    // nothing opens.
                    if (!NetworkUtils.isConnected(MyEquipmentActivity.this)) {
                        ToastUtils.getInstance().showToast(getString(R.string.tips_err_network));
                    } else {
                        // Only the device identity string is passed here, not the whole entity.
                        Intent intent = new Intent(MyEquipmentActivity.this, SettingUser_Acitivity.class);
                        intent.putExtra("deviceId", entity.getDevIdentity());
                        startActivity(intent);
                    }
                }else{
                    // Category ids map to a type index for EquipmentDetailActivity, and any id not
                    // listed below keeps 0; for example "CL000044" gives 1 and "CL000046" gives 4.
                    int mIndex = 0;
                    if ("CL000041".equals(entity.getPrimaryProductCategoryId())) {
                        mIndex = 2;
                    } else if ("CL000044".equals(entity.getPrimaryProductCategoryId())) {
                        mIndex = 1;
                    } else if ("CL000045".equals(entity.getPrimaryProductCategoryId())) {
                        mIndex = 3;
                    } else if ("CL000046".equals(entity.getPrimaryProductCategoryId())) {
                        mIndex = 4;
                    }
                    Intent intent = new Intent(MyEquipmentActivity.this, EquipmentDetailActivity.class);
                    // The entity goes in extra "entity" and the index goes in a nested Bundle
                    // under extra "data" with key "type", so a reader has to get "data" first and
                    // then read "type" from it.
                    intent.putExtra("entity", entity);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", mIndex);
                    intent.putExtra("data", bundle);
                    startActivity(intent);

                }
            }
        });
        // Does the same as rlAddDevice: both open AllEquipmentActivity.
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyEquipmentActivity.this,
                        AllEquipmentActivity.class));
            }
        });
    }

    @Override
    public void underCreate() {

        setAppTitle("我的设备");
        // The dialog shown here is closed in onSuccess or onFailure.
        showWaitDialog();
        HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);
        // Set after the request is sent so that, when onResume follows creation, it sees a load
        // pending and does not send a second one.
        mIsRefresh = true; //设置不刷新
        setOpenEventBus(true);
        mAdapter = new MyEquipmentsAdapter(this);
        lvDevices.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsRefresh) {
            HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_second:
                // Cleared before parsing, so later onResume calls reload even if this response
                // turns out empty.
                mIsRefresh = false;
                cancelWaitDialog();
                // fastjson maps the raw result text onto FindBoundProductsResponse, and its
                // content is the list of bound products.
                FindBoundProductsResponse response = JSON.parseObject(result, FindBoundProductsResponse.class);
                List<BoundProductBean> content = response.getContent();
                dataList.clear();
                // Copies field by field; deviceRemarkName is copied only when non-empty, so an
                // empty or null remark leaves the entity's own default in place.
                for (BoundProductBean bean : content
                        ) {
                    BluetoothEquipmentEntity entity = new BluetoothEquipmentEntity();
                    entity.setDeviceId(bean.getDeviceId());
                    entity.setProductId(bean.getProductId());
                    entity.setDeviceUsers(bean.getDeviceUsers());
                    entity.setImgUrl(bean.getImgUrl());
                    entity.setDevIdentity(bean.getDevIdentity());
                    entity.setProductName(bean.getProductName());
                    entity.setDescriptionNoHtml(bean.getDescriptionNoHtml());
                    entity.setDeviceBound(bean.isDeviceBound());
                    entity.setHealthDevType(bean.getHealthDevType());//设备在服务器的类型码值
                    entity.setAndroidDevName(bean.getAndroidDevName());
                    entity.setPrimaryProductCategoryId(bean.getPrimaryProductCategoryId());
                    if(!TextUtils.isEmpty(bean.getDeviceRemarkName())) {
                        entity.setDeviceRemarkName(bean.getDeviceRemarkName());
                    }
                    dataList.add(entity);
                }
                mAdapter.refresh(dataList);
                // Visibility follows the server list size: zero devices shows the tips, and one or
                // more hides them.
                if (content.size() == 0) {
                    llAddDeviceTips.setVisibility(View.VISIBLE);
                } else {
                    llAddDeviceTips.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Closes the dialog for every failed request, whatever its id.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_second:
                // Resetting the flag lets the next onResume retry the load.
                mIsRefresh = false;
                break;
        }
    }

}
