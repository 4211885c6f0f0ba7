/*
 * Lists Bluetooth devices found for a scale, each with a connection status taken from a second
 * list of status codes matched by position. refresh replaces both lists at once and redraws.
 * getView labels each row with the device name followed directly by its address, with no
 * separator, and translates the status code into one of four string resources. An empty status
 * list makes every row read as not connected.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleBluetoothDeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<BluetoothDevice> mBluetoothDevices;
    private List<String> mStatus;

    public ScaleBluetoothDeviceAdapter(Context _Context) {
        mContext = _Context;
        mBluetoothDevices = new ArrayList<>();
        mStatus = new ArrayList<>();
    }

    /**
     * The status list is read with the same index as the device list. When it is non-empty, it
     * needs at least as many entries as there are devices.
     */
    public void refresh(List<BluetoothDevice> bluetoothDevices,List<String> status) {
        mBluetoothDevices = bluetoothDevices;
        mStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBluetoothDevices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return mBluetoothDevices.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_scale_bluetooth_device, viewGroup, false);
            holder = new Holder();
            holder.tvDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
            holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvDeviceName.setText(mBluetoothDevices.get(i).getName()+mBluetoothDevices.get(i).getAddress());
        // Code 1001 and an empty status list give the same not-connected text. Code 1003 shows
        // connecting, 1002 shows connected and 1004 shows paired. A code outside these four leaves
        // whatever status text the reused row already had.
        if (mStatus.size() == 0){
            holder.tvStatus.setText(mContext.getString(R.string.bluetooth_not_connect));
        }else if (mStatus.get(i).equals("1001")){
            holder.tvStatus.setText(mContext.getString(R.string.bluetooth_not_connect));
        }else if (mStatus.get(i).equals("1003")){
            holder.tvStatus.setText(mContext.getString(R.string.bluetooth_connecting));
        }else if (mStatus.get(i).equals("1002")){
            holder.tvStatus.setText(mContext.getString(R.string.bluetooth_connected));
        }else if (mStatus.get(i).equals("1004")){
            holder.tvStatus.setText(mContext.getString(R.string.bluetooth_paired));
        }

        return view;
    }

    private static class Holder {
        TextView tvDeviceName;
        TextView tvStatus;
    }
}
