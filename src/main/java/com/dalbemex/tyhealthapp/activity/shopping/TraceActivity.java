/*
 * Shows the shipment tracking for one order. The order id from the launching intent drives a
 * ship-process request, which fills the carrier, the tracking number, the signed-for status and a
 * time-stamped step list. When the id is non-empty, an order-detail request also runs and
 * overwrites the receiver address first taken from the intent. Both replies arrive in onSuccess,
 * told apart by request code. Tapping the carrier phone row checks CALL_PHONE and asks for any
 * missing permission. The number saved from the ship-process reply is dialled at once, or later
 * from onRequestPermissionsResult once every permission is granted.
 */
package com.dalbemex.tyhealthapp.activity.shopping;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.ProcessItemEntity;
import com.dalbemex.base.model.Trace;
import com.dalbemex.base.response.FindOrderDetailResponse;
import com.dalbemex.base.response.FindOrderShipProcessResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.TraceListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息查询
 */
public class TraceActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private ListView lvTrace;
    private TextView tvOrderNum, tvExpressage, tvStatus;

    /**
     * Filled once, in the ship-process reply, with one Trace per process item in the order the
     * server sends them; the adapter is built on this same list.
     */
    private List<Trace> traceList = new ArrayList<Trace>();
    private TraceListAdapter adapter;
    private LinearLayout layoutLogisticPhone;
    /**
     * Carrier phone number saved from the ship-process reply; it stays null until that reply
     * arrives, and call dials it.
     */
    private String mPhone;
    private TextView tvAddress;
    /**
     * Permissions from the CALL_PHONE group that were still missing at the last tap on the phone
     * row.
     */
    private String[] deniedPermissions;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult compares against it to
     * choose between showing the missing-permission dialog and dialling.
     */
    private final int PERMISSION_CALL_PHONE = 3;

    @Override
    public int setLayout() {
        return R.layout.activity_trace;
    }

    @Override
    public void findView() {
        lvTrace = findViewById(R.id.lvTrace);

        //快递信息
        tvStatus = findViewById(R.id.tvStatus);
        tvExpressage = findViewById(R.id.tvExpressage);
        tvOrderNum = findViewById(R.id.tvOrderNum);
        layoutLogisticPhone = findViewById(R.id.layoutLogisticPhone);
        tvAddress = findViewById(R.id.tvAddress);
    }

    @Override
    public void setListener() {
        layoutLogisticPhone.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("物流信息");
        String orderId = getIntent().getStringExtra("orderId");
        String shipReceiverAddress = getIntent().getStringExtra("shipReceiverAddress");
        // Placeholder address from the intent. OrderFragment passes an empty string here, so the
        // label shows only its prefix until the order-detail reply replaces it.
        tvAddress.setText("收货地址: " + shipReceiverAddress);
        showWaitDialog();
        // The reply arrives under req_code_first and fills the tracking views and the step list.
        HttpRequest.findOrderShipProcess(orderId, this, R.id.req_code_first, this);
        if (!TextUtils.isEmpty(orderId)) {
            showWaitDialog();
            HttpRequest.findOrderDetail(orderId, this, R.id.req_code_second, this);
        }
    }

    private void initData(FindOrderShipProcessResponse.Content content) {
        // Name and phone are joined with no separator, so a company name X with phone 123 shows as
        // X123.
        tvExpressage.setText(content.getExpressCompanyName() + content.getExpressCompanyPhoneNumber());
        mPhone= content.getExpressCompanyPhoneNumber();
        tvOrderNum.setText(content.getShipNo());
        // The signed-for flag picks both the status text and its color resource.
        if (content.isSignInFlag()) {
            tvStatus.setText("已签收");
            tvStatus.setTextColor(getResources().getColor(R.color.c37b800));
        } else {
            tvStatus.setText("未签收");
            tvStatus.setTextColor(getResources().getColor(R.color.cff0000));
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                cancelWaitDialog();
                // Each process item's timestamp is formatted by DateUtil before it becomes a Trace
                // row.
                FindOrderShipProcessResponse response = JSON.parseObject(result, FindOrderShipProcessResponse.class);
                initData(response.getContent());
                List<ProcessItemEntity> processItems = response.getContent().getProcessItems();
                for (ProcessItemEntity entity : processItems) {
                    traceList.add(new Trace(DateUtil.ToYMDHMS_bySymbolDivide(entity.getProcessTime()), entity.getProcessDesc()));
                }
                adapter = new TraceListAdapter(this, traceList);
                lvTrace.setAdapter(adapter);
                break;
            case R.id.req_code_second:
                cancelWaitDialog();
                FindOrderDetailResponse findOrderDetailResponse = JSON.parseObject(result, FindOrderDetailResponse.class);
                // The address from the server replaces the placeholder taken from the intent.
                String address = findOrderDetailResponse.getContent().getShipReceiverAddress();
                tvAddress.setText("收货地址: " + address);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failure of either request only closes the wait dialog; the views keep whatever they
        // already show.
        cancelWaitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLogisticPhone:
                // Gets back the subset of the CALL_PHONE group that is not yet granted; an empty
                // array means dialling can go ahead.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(TraceActivity.this, PermissionGroup.PERMISSION_CALL_PHONE);
                if (deniedPermissions.length > 0) {
                    // The user's answer comes back in onRequestPermissionsResult with request code
                    // PERMISSION_CALL_PHONE.
                    ActivityCompat.requestPermissions(TraceActivity.this,deniedPermissions, PERMISSION_CALL_PHONE);
                } else {
                    call(mPhone);
                }
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why CALL_PHONE
     * must be held.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // On API 23+ the call starts only with CALL_PHONE granted. Below that level the permission
        // is granted at install, so the intent is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查此权限是否已申请且允许
            int hasPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
            // If the permission is no longer granted, nothing happens and no message is shown.
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the prompt ended without an answer, and the else branch
        // reports it as an unknown error.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                // One denial is enough to stop: the tips dialog is shown for this request code and
                // the number is not dialled.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == PERMISSION_CALL_PHONE) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.call_phone_permission_tips));
                    }
                    return;
                }
            }
            // Reached only when every returned result was PERMISSION_GRANTED.
            if (requestCode == PERMISSION_CALL_PHONE) {
                call(mPhone);
            }
        } else {
            Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }
}
