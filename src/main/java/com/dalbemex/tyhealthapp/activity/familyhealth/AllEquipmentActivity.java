/*
 * Shows a paged, pull-to-refresh list of health devices from a fixed set of product category ids.
 * The user can open a device's detail screen or scan a code to bind a device. underCreate loads
 * page 1; pull-to-refresh reloads from page 1 and load-more moves to the next page. isRefreshMore
 * tells onSuccess whether to append or replace and which spinner to stop, and onFailure steps the
 * page back. The scan button requires a login and camera permission before it opens the capture
 * screen, whose result is passed to MyUtils.actionScan.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.response.FindTyBluetoothHealthProductListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.adapter.AllEquipmentAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AllEquipmentActivity extends BaseActivity implements ResponseListener {
    private SmartRefreshLayout refreshLayout;//下拉刷新控件
    private ListView lvDevices;
    private AllEquipmentAdapter mAdapter;
    /**
     * Page number, counted from 1, of the last page requested; each request asks for viewSize
     * rows.
     */
    private int viewIndex = 1;
    private int viewSize = 10;
    /**
     * True while a load-more is in flight; false for the first load and for refreshes.
     */
    private boolean isRefreshMore = false;

    @Override
    public int setLayout() {
        return R.layout.activity_all_equipment;
    }

    @Override
    public void findView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
        lvDevices = (ListView) findViewById(R.id.lvDevices);
        mAdapter = new AllEquipmentAdapter(this);
        lvDevices.setAdapter(mAdapter);

    }

    private TextView titleRight;
    private final int SCANNIN_GREQUEST_CODE = 17;

    @Override
    public void setListener()

    {
        titleRight.setText("扫码绑定");
        titleRight.setOnClickListener(new View.OnClickListener() {
            // requestPermissions exists only from API 23 onward, hence the annotation.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // A login check comes first. checkPermissions returns the camera permissions still
                // missing; if any are missing they are requested with code 1, otherwise the
                // scanner opens at once.
                if (MyUtils.getInstance().checkIsLogin(AllEquipmentActivity.this, true)) {
                    String[] strings = NewPermissionsChecker.getInstance().checkPermissions(AllEquipmentActivity.this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (strings.length > 0) {
                        requestPermissions(strings, 1);
                    } else {
                        openMipca();
                    }
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before the request is sent; onFailure moves it back.
                viewIndex = viewIndex + 1;
                isRefreshMore = true;
                HttpRequest.findTyHealthProductList("CL000039,CL000040,CL000041,CL000044,CL000045,CL000046,CL000150", false, viewIndex, viewSize, R.id.req_code_first, AllEquipmentActivity.this, this);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh resets paging to page 1 and makes the adapter replace its rows.
                viewIndex = 1;
                isRefreshMore = false;
                HttpRequest.findTyHealthProductList("CL000039,CL000040,CL000041,CL000044,CL000045,CL000046,CL000150", false, viewIndex, viewSize, R.id.req_code_first, AllEquipmentActivity.this, this);
            }
        });
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothEquipmentEntity entity = mAdapter.getItem(position);
                // Chooses the detail screen's type from the device category: CL000041 gives 2,
                // CL000044 gives 1, CL000045 gives 3, CL000046 gives 4, and any other category
                // gives 0.
                int mIndex = 0;
                if ("CL000041".equals(entity.getPrimaryProductCategoryId())) {
                    mIndex = 2;
                } else if ("CL000044".equals(entity.getPrimaryProductCategoryId())) {
                    mIndex = 1;
                } else if ("CL000045".equals(entity.getPrimaryProductCategoryId())) {
                    mIndex = 3;
                } else if ("CL000046".equals(entity.getPrimaryProductCategoryId())) {
                    mIndex = 4;
                } else if ("CL000150".equals(entity.getPrimaryProductCategoryId())) {
                    // CL000150 devices keep type 0, but an empty health device type is filled with
                    // "dingweiqi" before the device is passed on.
                    if (TextUtils.isEmpty(entity.getHealthDevType())) {
                        entity.setHealthDevType("dingweiqi");
                    }
                }
                Intent intent = new Intent(AllEquipmentActivity.this, EquipmentDetailActivity.class);
                intent.putExtra("entity", entity);
                // The type travels inside a Bundle under "data", alongside the device entity under
                // "entity".
                Bundle bundle = new Bundle();
                bundle.putInt("type", mIndex);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("选择设备");
        // Only the first load shows the wait dialog; both onSuccess and onFailure close it.
        showWaitDialog();
        HttpRequest.findTyHealthProductList("CL000039,CL000040,CL000041,CL000044,CL000045,CL000046,CL000150", false, viewIndex, viewSize, R.id.req_code_first, this, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FindTyBluetoothHealthProductListResponse response = JSON.parseObject
                        (result, FindTyBluetoothHealthProductListResponse.class);
                // Appends the page when isRefreshMore is set and otherwise replaces the list, then
                // stops the spinner that started the request.
                mAdapter.refresh(response.getContent().getDataList(), isRefreshMore);
                if (isRefreshMore) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        if (code == R.id.req_code_first) {
            if (isRefreshMore) {
                // Undoes the increment from load-more. For example, if loading page 3 fails,
                // viewIndex returns to 2, so the next load-more asks for page 3 again.
                viewIndex = viewIndex - 1;
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // If any permission is denied, an explanation dialog is shown and the scanner is
                // not opened. An empty result array produces a generic error toast instead.
                if (grantResults.length > 0) {
                    for (int i : grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            NewPermissionsChecker.getInstance().showMissingPermissionDialog(this,
                                    getString(R.string.scan_pemisstion_tips));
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

    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        // CLEAR_TOP closes any activities above an existing scanner instance instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans are ignored; a successful scan's "result" string is passed on for
        // handling.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    String result = data.getExtras().getString("result");
                    MyUtils.getInstance().actionScan(this, result);
                    break;
            }
        }
    }
}
