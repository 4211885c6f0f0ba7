/*
 * Lists Bluetooth and network health devices for selection and lets the user unbind a bound one.
 * refresh swaps in a new list, and getView fills each row from it, choosing the name and
 * description fields by device type. Tapping the bound icon opens a confirmation dialog. Its
 * confirm button sends a delete-binding request with this adapter as the response listener. On
 * success the adapter shows a toast and posts an EventBus event, and leaves reloading the list to
 * whoever handles that event.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ResponseListener so the unbind request reports back here, keyed by the request code
 * R.id.req_code_first.
 */
public class EquipmentSelectListAdapter extends BaseAdapter implements ResponseListener {
    private Context mContext;
    private List<BluetoothEquipmentEntity> dataList;

    public EquipmentSelectListAdapter(Context mContext) {
        this.mContext = mContext;
        // Starts empty, so getCount returns 0 before the first refresh.
        dataList = new ArrayList<>();
    }


    /**
     * A null list is ignored and the current data stays on screen.
     */
    public void refresh(List<BluetoothEquipmentEntity> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public BluetoothEquipmentEntity getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_equipment_bond_list, viewGroup, false);
            holder = new Holder();
            holder.ivEquipment = (ImageView) view.findViewById(R.id.ivEquipment);
            holder.ivBound = (ImageView) view.findViewById(R.id.ivBound);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final BluetoothEquipmentEntity apply = dataList.get(position);
        // Network devices show their remark name above the product name. Other types show the
        // product name above the description text without HTML.
        if (apply.getHealthDevType().equals("network")) {
            holder.tvName.setText(apply.getDeviceRemarkName());
            holder.tvDesc.setText(apply.getProductName());
        } else {
            holder.tvName.setText(apply.getProductName());
            holder.tvDesc.setText(apply.getDescriptionNoHtml());
        }
        // Only the first image URL is used. With an empty URL list, the image view keeps whatever
        // a reused row showed last.
        if (apply.getImgUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(apply.getImgUrl().get(0), holder.ivEquipment);
        }
        // The unbind icon is shown only for bound devices, so only bound devices can start the
        // unbind flow.
        if (apply.isDeviceBound()) {
            holder.ivBound.setVisibility(View.VISIBLE);
        } else {
            holder.ivBound.setVisibility(View.GONE);
        }
        holder.ivBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIAlertView dialog = new UIAlertView(mContext, "解绑提示", "您正在解除绑定该设备，解除后用户自动失效，请确认是否解除绑定？", "取消", "确定");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
                    @Override
                    public void doRight() {
                        // Reads the device id from dataList at click time, using the captured
                        // position. A refresh between binding the row and the click therefore
                        // reads the new list's entry at that position.
                        HttpRequest.deleteHealthDeviceBind(dataList.get(position).getDeviceId(), EquipmentSelectListAdapter.this, R.id.req_code_first, this);

                    }
                });
                dialog.show();

            }
        });
        return view;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Only the unbind request code is handled, and any other code is ignored.
        switch (code) {
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.unbound_success));
                // The list is not changed here. Event updateHealthDeviceBoundLists is posted on the
                // default EventBus for subscribers to react to the unbinding.
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthDeviceBoundLists));
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    private static class Holder {
        ImageView ivEquipment;
        ImageView ivBound;
        TextView tvName;
        TextView tvDesc;
    }
}
