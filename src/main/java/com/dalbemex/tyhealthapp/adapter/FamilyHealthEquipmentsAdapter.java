/*
 * Shows bound health devices as images, with an overlay image on devices that are neither the
 * connected Bluetooth device nor network devices. refresh swaps in a new list and redraws, and
 * getView binds each entry, treating entries flagged as a button as an empty placeholder cell.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.base.model.BoundProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FamilyHealthEquipmentsAdapter extends BaseAdapter {

    private Context mContext;

    private List<BoundProductBean> dataList;

    public FamilyHealthEquipmentsAdapter(Context context) {
        this.mContext = context;

        dataList = new ArrayList<>();
    }

    /**
     * A null list is ignored, keeping the current data and skipping the redraw.
     */
    public void refresh(List<BoundProductBean> data) {
        if (data != null) {
            dataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public BoundProductBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_health_equipments, parent, false);
            holder = new Holder();
            holder.ivEquipment = (ImageView) convertView.findViewById(R.id.ivEquipment);
            holder.ivFround = (ImageView) convertView.findViewById(R.id.ivFround);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Button entries keep their cell but hide both images: INVISIBLE keeps the equipment
        // image's space, while GONE removes the overlay.
        if (!dataList.get(position).isButton()){
            // Only the first URL is shown; with no URLs, any pending load into the recycled view
            // is cancelled and its drawable cleared so an earlier device's picture cannot remain.
            if (dataList.get(position).getImgUrl()!=null && dataList.get(position).getImgUrl().size()>0){

                ImageLoader.getInstance().displayImage(dataList.get(position).getImgUrl().get(0),holder.ivEquipment);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.ivEquipment);
                holder.ivEquipment.setImageDrawable(null);
            }

            holder.ivEquipment.setVisibility(View.VISIBLE);
            // The overlay is hidden when Bluetooth reports a connection and the connected device's
            // name equals this entry's Android device name, or when the entry's type is network.
            // isConnected is checked first, so getConDevice is only called while connected.
            if((MyBluetoooth.isConnected && MyBluetoooth.getConDevice().getName().equals(dataList.get(position).getAndroidDevName()))
                    || dataList.get(position).getHealthDevType().equals("network")){
                holder.ivFround.setVisibility(View.GONE);
            }else {
                holder.ivFround.setVisibility(View.VISIBLE);
            }
        }else {
            holder.ivEquipment.setVisibility(View.INVISIBLE);
            holder.ivFround.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Keeps the two image views found at inflation for reuse.
     */
    private static class Holder {
        private ImageView ivEquipment;
        private ImageView ivFround;
    }
}
