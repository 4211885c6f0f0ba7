/*
 * Lists the networks by SSID and puts a check mark on at most one row. Until setSelectPosition is
 * called with a position of zero or more, the mark follows the network name given at construction.
 * After that, it follows the picked position only.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.deviceInfo.DeviceWifiBean;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The Wi-Fi networks a tracker sees. The picked row, or else the network the tracker uses now,
 * shows a check mark.
 */
public class LocalizerWifiSetAdapter extends BaseAdapter {

    private final Context context;
    private final List<DeviceWifiBean.ContentBean> datas;
    private final String wifiName;
    /**
     * -1 means nothing has been picked yet, and any negative value gives the same result.
     */
    private int selectPosition = -1;

    public LocalizerWifiSetAdapter(Context context, List<DeviceWifiBean.ContentBean> datas, String wifiName) {
        this.context = context;
        this.datas = datas;
        this.wifiName = wifiName;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public DeviceWifiBean.ContentBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_localizer_wifi, parent, false);
        }
        String ssid = datas.get(position).getSsid();
        ((TextView) convertView.findViewById(R.id.tv_wifi_item_name)).setText(ssid);
        // With rows A, B, C and wifiName B, row B is marked at first; after setSelectPosition(2)
        // only C is marked, even though B is still the named network. A row with a null SSID is
        // never marked by name.
        boolean checked = selectPosition >= 0 ? selectPosition == position : ssid != null && ssid.equals(wifiName);
        ((ImageView) convertView.findViewById(R.id.iv_wifi_item_check)).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
