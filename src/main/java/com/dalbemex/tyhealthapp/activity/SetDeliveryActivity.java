/*
 * Loads the user's shipping addresses and keeps a local database copy matching what the list
 * shows. The list request uses code 1. Its reply clears every stored DeliveryAddress and saves the
 * new ones, each stamped with the current user's id as party id. Adding and editing both open
 * AddDeliveryActivity with activity request code 1, and a RESULT_OK return reloads the list. A
 * delete records the row position and sends its request under R.id.req_code_first. On success it
 * drops that row, rewrites the local table from the adapter and posts UpdatePosition.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.response.DeliveryAddress;
import com.dalbemex.base.response.DeliveryListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.DeliveryAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ScrollListView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the user's shipping addresses. With the "setting" extra, tapping a row opens it for
 * editing. Otherwise the tapped address is posted with code UpdateGreaInfo and the screen closes.
 */
public class SetDeliveryActivity extends BaseActivity implements View.OnClickListener, ResponseListener, DeliveryAdapter.EditListener {
    @ViewInject(id = R.id.slvDelivery)
    ScrollListView slvDelivery;
    @ViewInject(id = R.id.lyAdd)
    LinearLayout lyAdd;
    /**
     * Built with this activity as its EditListener, so the row edit and delete actions reach
     * onEdit and onDelete.
     */
    DeliveryAdapter adapter;
    /**
     * From the "setting" extra, false when absent; it decides what a row tap does.
     */
    private boolean setting;
    /**
     * Row whose delete request is in flight; -1 until the first delete. It is read back when the
     * delete succeeds.
     */
    private int mPosition = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_set_delivery;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        setting = getIntent().getBooleanExtra("setting", false);
        adapter = new DeliveryAdapter(this, this);
        slvDelivery.setAdapter(adapter);
        lyAdd.setOnClickListener(this);
        slvDelivery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (setting) {
                    onEdit(i);
                } else {
                    EventMsg eventMsg = new EventMsg();
                    eventMsg.setMsgCode(EventBusCode.UpdateGreaInfo);
                    Bundle bundle = new Bundle();
                    // The tapped address travels as a Serializable under the key "data".
                    bundle.putSerializable("data", adapter.getItem(i));
                    eventMsg.setBundle(bundle);
                    EventBus.getDefault().post(eventMsg);
                    finish();
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("管理地址");
        // Type 1 selects the list branch of onSuccess.
        HttpRequest.getShippingAddr(1, this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyAdd:
                Intent intent = new Intent(SetDeliveryActivity.this, AddDeliveryActivity.class);
                // Uses the same activity request code as editing, so either kind of return reloads
                // the list.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onSuccess(int type, String response) {
        switch (type) {
            case 1:
                DeliveryListResponse deliveryListResponse = JSON.parseObject(response, DeliveryListResponse.class);
                List<DeliveryAddress> list = deliveryListResponse.getContent();
                // The local table is emptied before the fresh rows are saved, so deleted addresses
                // do not remain stored.
                DbUtils.deleteAll(DeliveryAddress.class);
                adapter.refresh(deliveryListResponse.getContent());
                for (int i = 0; i < list.size(); i++) {
                    DeliveryAddress address = list.get(i);
                    address.setPartyId(CWGlobal.instance().getUser().USER_ID);
                    DbUtils.save(list.get(i));
                }
                break;
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast(getString(R.string.delete_success));
                // Removes the row recorded by onDelete, then rewrites the whole local table from
                // the rows left, so the store matches the list.
                adapter.removeItem(mPosition);
                DbUtils.deleteAll(DeliveryAddress.class);
                for (int i = 0; i < adapter.getCount(); i++) {
                    DbUtils.save(adapter.getItem(i));
                }
                cancelWaitDialog();
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdatePosition));
                break;
        }
    }

    @Override
    public void onFailure(int type, String error) {
        // Only the delete request has a failure branch; it shows the delete-failed message and
        // dismisses the dialog.
        switch (type) {
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast(getString(R.string.delete_failed));
                cancelWaitDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit (no RESULT_OK) leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    HttpRequest.getShippingAddr(1, this, this);
                    break;
            }
        }
    }

    /**
     * Opens the editor with the address under "data" and isModify set to true.
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, AddDeliveryActivity.class);
        intent.putExtra("data", adapter.getItem(position));
        intent.putExtra("isModify", true);
        startActivityForResult(intent, 1);
    }

    /**
     * The position is stored before the request so that the success branch knows which row to
     * remove.
     */
    @Override
    public void onDelete(int position) {
        mPosition = position;
        HttpRequest.deleteShippingAddr(adapter.getItem(position).getContactMechId(), R.id.req_code_first, this, this);
        showWaitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
