/*
 * Shows a grid of equipment entries chosen by the "mType" and "isBound" intent extras. When not
 * bound, it requests a product list filtered by a category string picked from mType. When bound,
 * it requests the user's bound products and copies each into a BluetoothEquipmentEntity. Both
 * replies reach onSuccess, told apart by request code, and feed the one adapter that underCreate
 * creates. An EventBus message reissues the same request so the grid reloads, and a tapped item
 * opens a detail screen.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.BoundProductBean;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.FindBoundProductsResponse;
import com.dalbemex.base.response.FindTyBluetoothHealthProductListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.EquipmentSelectListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EquipmentListActivity extends BaseActivity implements ResponseListener {
    private GridView gvEquip;
    private ListView lvDevices;
    private LinearLayout llAddDeviceTips;
    private RelativeLayout rlAddDevice;
    private EquipmentSelectListAdapter mAdapter;
    /**
     * These are passed unchanged to every product-list request and nothing here modifies them, so
     * each request is made with 1 and 10 and no further entries are ever loaded.
     */
    private int viewIndex = 1, viewSize = 10;

    /**
     * On message code updateHealthDeviceBoundLists the list is reloaded with the same intent extras
     * and request codes as underCreate, so onSuccess handles both paths the same way. Keep the two
     * branches in step.
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        switch (event.getMsgCode()) {
            case EventBusCode.updateHealthDeviceBoundLists:
                // mType falls back to 2 when the extra is missing; any value outside 1 to 5
                // matches no case, so neither a request nor a wait dialog follows.
                int mType = getIntent().getIntExtra("mType", 2);
                boolean isBound = getIntent().getBooleanExtra("isBound", false);
                if (!isBound) {
                    switch (mType) {
                        case 1:
                            HttpRequest.findTyHealthProductList("CL000039,CL000044", false,
                                    viewIndex, viewSize, R.id.req_code_first, this, this);
                            showWaitDialog();
                            break;
                        case 2:
                            HttpRequest.findTyHealthProductList("CL000039,CL000040", false, viewIndex,
                                    viewSize, R.id.req_code_first, this, this);
                            showWaitDialog();
                            break;
                        case 3:
                            HttpRequest.findTyHealthProductList("CL000039,CL000041", false, viewIndex,
                                    viewSize, R.id.req_code_first, this, this);
                            showWaitDialog();
                            break;
                        case 4:
                            HttpRequest.findTyHealthProductList("CL000039,CL000045", false, viewIndex,
                                    viewSize, R.id.req_code_first, this, this);
                            showWaitDialog();
                            break;
                        case 5:
                            HttpRequest.findTyHealthProductList("CL000039,CL000046", false, viewIndex,
                                    viewSize, R.id.req_code_first, this, this);
                            showWaitDialog();
                            break;
                    }
                } else {
                    // In the bound path the title comes from the "title" extra; if that extra is
                    // absent, getStringExtra yields null and that is what setAppTitle receives.
                    setAppTitle(getIntent().getStringExtra("title"));
                    showWaitDialog();
                    // Tagged with req_code_second, so the reply goes through the bound-products
                    // branch of onSuccess, which rebuilds dataList from scratch.
                    HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_equipment_list;
    }

    @Override
    public void findView() {
        gvEquip = (GridView) findViewById(R.id.gvEquip);
        lvDevices = (ListView) findViewById(R.id.lvDevices);
        llAddDeviceTips = (LinearLayout) findViewById(R.id.llAddDeviceTips);
        rlAddDevice = (RelativeLayout) findViewById(R.id.rlAddDevice);
    }

    @Override
    public void setListener() {
        gvEquip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever list the adapter was last refreshed with, so in
                // the bound path it is one of the entities built in onSuccess.
                BluetoothEquipmentEntity entity = mAdapter.getItem(position);
                Intent intent = new Intent(EquipmentListActivity.this, EquipmentDetailActivity.class);
                intent.putExtra("entity", entity);
                // The caller's "data" bundle is forwarded untouched; getBundleExtra returns null
                // when the extra was never set, and null is then passed on.
                intent.putExtra("data", getIntent().getBundleExtra("data"));
                startActivity(intent);
            }
        });
        rlAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full equipment list; nothing is passed along, and this screen only
                // reloads if an updateHealthDeviceBoundLists message arrives.
                startActivity(new Intent(EquipmentListActivity.this, AllEquipmentActivity.class));
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.select_equipment));
        setOpenEventBus(true);
        // The adapter is created here, and both onSuccess and the grid's click listener call
        // mAdapter, so any reply or tap depends on this having run first.
        mAdapter = new EquipmentSelectListAdapter(this);
        gvEquip.setAdapter(mAdapter);

        // This mirrors the code-updateHealthDeviceBoundLists event branch and must stay in step
        // with it.
        int mType = getIntent().getIntExtra("mType", 2);
        boolean isBound = getIntent().getBooleanExtra("isBound", false);
        if (!isBound) {
            switch (mType) {
                case 1:
                    HttpRequest.findTyHealthProductList("CL000039,CL000044", false, viewIndex,
                            viewSize, R.id.req_code_first, this, this);
                    showWaitDialog();
                    break;
                case 2:
                    HttpRequest.findTyHealthProductList("CL000039,CL000040", false, viewIndex, viewSize,
                            R.id.req_code_first, this, this);
                    showWaitDialog();
                    break;
                case 3:
                    HttpRequest.findTyHealthProductList("CL000039,CL000041", false, viewIndex,
                            viewSize, R.id.req_code_first, this, this);
                    showWaitDialog();
                    break;
                case 4:
                    HttpRequest.findTyHealthProductList("CL000039,CL000045", false, viewIndex,
                            viewSize, R.id.req_code_first, this, this);
                    showWaitDialog();
                    break;
                case 5:
                    HttpRequest.findTyHealthProductList("CL000039,CL000046", false, viewIndex,
                            viewSize, R.id.req_code_first, this, this);
                    showWaitDialog();
                    break;
            }
        } else {
            setAppTitle(getIntent().getStringExtra("title"));
            showWaitDialog();
            HttpRequest.findBoundProducts("", this, R.id.req_code_second, this);
        }

    }

    @Override
    public void onSuccess(int requestCode, String jsonData) {
        // Only these two request codes are issued by this class; any other code does nothing.
        switch (requestCode) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FindTyBluetoothHealthProductListResponse response = JSON.parseObject(jsonData, FindTyBluetoothHealthProductListResponse.class);
                // The product list is handed to the adapter as received, and the add-device tips
                // are not touched here, so they keep whatever visibility an earlier bound reply
                // gave them.
                mAdapter.refresh(response.getContent().getDataList());
                break;
            case R.id.req_code_second:
                cancelWaitDialog();
                FindBoundProductsResponse boundProductsResponse = JSON.parseObject(jsonData, FindBoundProductsResponse.class);
                List<BoundProductBean> devices = boundProductsResponse.getContent();
                // Clearing first matters because dataList outlives each reply; a reload triggered
                // by the event would otherwise append the same devices again.
                dataList.clear();
                // Each BoundProductBean is copied field by field; a field the detail screen needs
                // must be added here too, or it stays unset on the entity.
                for (BoundProductBean item : devices) {
                    BluetoothEquipmentEntity entity = new BluetoothEquipmentEntity();
                    entity.setDeviceId(item.getDeviceId());
                    entity.setProductId(item.getProductId());
                    entity.setDeviceUsers(item.getDeviceUsers());
                    entity.setImgUrl(item.getImgUrl());
                    entity.setDevIdentity(item.getDevIdentity());
                    entity.setProductName(item.getProductName());
                    entity.setDescriptionNoHtml(item.getDescriptionNoHtml());
                    entity.setDeviceBound(item.isDeviceBound());
                    entity.setHealthDevType(item.getHealthDevType());
                    // The remark name is copied only when non-empty, so an empty or null name
                    // leaves the entity's own value in place.
                    if (!TextUtils.isEmpty(item.getDeviceRemarkName())) {
                        entity.setDeviceRemarkName(item.getDeviceRemarkName());
                    }
                    dataList.add(entity);
                }
                mAdapter.refresh(dataList);
                // The tips appear only when the server returns no bound products; for example, an
                // empty list gives an empty grid with the tips visible, and three devices give
                // three cells with the tips hidden.
                if (devices.size() == 0) {
                    llAddDeviceTips.setVisibility(View.VISIBLE);
                } else {
                    llAddDeviceTips.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Only the bound-products branch of onSuccess fills this list; it is the list handed to the
     * adapter in that branch.
     */
    List<BluetoothEquipmentEntity> dataList = new ArrayList<>();

    @Override
    public void onFailure(int requestCode, String jsonData) {
        // On failure of either request the wait dialog is closed and the grid keeps its previous
        // contents.
        cancelWaitDialog();
    }
}
