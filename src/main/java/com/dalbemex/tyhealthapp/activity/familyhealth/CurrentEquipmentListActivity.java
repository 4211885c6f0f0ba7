/*
 * Fetches the bound products of the category picked by "type" through
 * HttpRequest.findBoundProducts, copies each into a BluetoothEquipmentEntity and shows them in the
 * grid. underCreate reads and clamps "type" before the first load, because load and the add-device
 * click both use it as an index into the two lookup tables, which must keep the same length and
 * order. The list is fetched again on each bound-list event, and the add-device tip follows
 * whether the last good list was empty.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.BoundProductBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FindBoundProductsResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.EquipmentSelectListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound devices that measure one kind of health data, to measure with. The caller's
 * "data" bundle holds "type" (0 blood pressure, 1 heart rate, 2 blood glucose, 3 blood oxygen,
 * 4 temperature) and the measured person ("partyId", "name", "img"); it is handed on unchanged to
 * the device's detail screen, which connects the device and opens the measurement. Without such a
 * device the screen offers to add one of that kind (EquipmentListActivity). Reloads on EventBus
 * message updateHealthDeviceBoundLists (a device bound or unbound).
 */
public class CurrentEquipmentListActivity extends BaseActivity implements ResponseListener {

    /** The product category of each measurement type, by the "type" index. */
    private static final String[] CATEGORY_BY_TYPE = {"CL000040", "CL000044", "CL000041", "CL000045", "CL000046"};
    /** EquipmentListActivity's "mType" (the health screens' numbering) of each "type" index. */
    private static final int[] LIST_TYPE_BY_TYPE = {2, 1, 3, 4, 5};

    private GridView gvEquip;
    private LinearLayout llAddDeviceTips;
    private RelativeLayout rlAddDevice;
    private EquipmentSelectListAdapter mAdapter;
    /**
     * The caller's bundle, never null after underCreate; the same object goes unchanged to both
     * follow-up screens.
     */
    private Bundle data;
    /**
     * Index into CATEGORY_BY_TYPE and LIST_TYPE_BY_TYPE, held in 0..4 by underCreate.
     */
    private int type;
    /**
     * Reused on every reload; cleared only on a successful reply, so after a failed reload it
     * still holds the previous list.
     */
    private final List<BluetoothEquipmentEntity> dataList = new ArrayList<>();

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Events arrive only because underCreate calls setOpenEventBus(true); other message codes
        // are ignored.
        if (msg.getMsgCode() == EventBusCode.updateHealthDeviceBoundLists) {
            load();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_current_equipment_list;
    }

    @Override
    public void findView() {
        gvEquip = (GridView) findViewById(R.id.gvEquip);
        llAddDeviceTips = (LinearLayout) findViewById(R.id.llAddDeviceTips);
        rlAddDevice = (RelativeLayout) findViewById(R.id.rlAddDevice);
    }

    @Override
    public void setListener() {
        gvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CurrentEquipmentListActivity.this, EquipmentDetailActivity.class);
                intent.putExtra("entity", mAdapter.getItem(position));
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrentEquipmentListActivity.this, EquipmentListActivity.class);
                // The add screen numbers kinds its own way, e.g. type 2 (blood glucose) is sent as
                // mType 3.
                intent.putExtra("mType", LIST_TYPE_BY_TYPE[type]);
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.current_equipment_title));
        setOpenEventBus(true);
        data = getIntent().getBundleExtra("data");
        // Without a bundle an empty one is used, so "type" falls back to 0 (blood pressure) and
        // the forwarded "data" has no person.
        if (data == null) {
            data = new Bundle();
        }
        type = data.getInt("type", 0);
        // An out-of-range type such as 7 or -1 becomes 0 so the array lookups cannot throw.
        if (type < 0 || type >= CATEGORY_BY_TYPE.length) {
            type = 0;
        }
        mAdapter = new EquipmentSelectListAdapter(this);
        gvEquip.setAdapter(mAdapter);
        load();
    }

    private void load() {
        // The dialog is closed in onSuccess for this request code or in onFailure for any code.
        showWaitDialog();
        HttpRequest.findBoundProducts(CATEGORY_BY_TYPE[type], this, R.id.req_code_second, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Replies with other request codes return here before the wait dialog is cancelled.
        if (code != R.id.req_code_second) {
            return;
        }
        cancelWaitDialog();
        FindBoundProductsResponse response = JSON.parseObject(result, FindBoundProductsResponse.class);
        // A null response or content counts as no devices, so the add-device tip is shown.
        List<BoundProductBean> content = response == null || response.getContent() == null
                ? new ArrayList<BoundProductBean>() : response.getContent();
        dataList.clear();
        for (BoundProductBean bean : content) {
            BluetoothEquipmentEntity entity = new BluetoothEquipmentEntity();
            entity.setDeviceId(bean.getDeviceId());
            entity.setProductId(bean.getProductId());
            entity.setDeviceUsers(bean.getDeviceUsers());
            entity.setImgUrl(bean.getImgUrl());
            entity.setDevIdentity(bean.getDevIdentity());
            entity.setProductName(bean.getProductName());
            entity.setDescriptionNoHtml(bean.getDescriptionNoHtml());
            entity.setDeviceBound(bean.isDeviceBound());
            entity.setHealthDevType(bean.getHealthDevType());
            entity.setAndroidDevName(bean.getAndroidDevName());
            entity.setPrimaryProductCategoryId(bean.getPrimaryProductCategoryId());
            entity.setThirdPartyShopUrl(bean.getThirdPartyShopUrl());
            // The remark name is copied only when non-empty; otherwise the entity keeps its own
            // default.
            if (!TextUtils.isEmpty(bean.getDeviceRemarkName())) {
                entity.setDeviceRemarkName(bean.getDeviceRemarkName());
            }
            dataList.add(entity);
        }
        mAdapter.refresh(dataList);
        // The tip shows only when the category has no bound device.
        llAddDeviceTips.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Failure keeps the previous grid and sets the tip from it: empty on a first failed load,
        // hidden if devices were shown before.
        if (code == R.id.req_code_second) {
            llAddDeviceTips.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
