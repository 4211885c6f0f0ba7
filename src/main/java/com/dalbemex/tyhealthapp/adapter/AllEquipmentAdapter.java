/*
 * Lists health devices, one row each, from a list the adapter owns and fills through refresh,
 * either replacing the rows or appending a further page. getView recycles rows via a Holder in the
 * view's tag and chooses the two texts by whether the device has a remark name. Pictures load
 * through the Universal Image Loader singleton, and a row cancels any pending load when its device
 * has no picture.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.BluetoothEquipmentEntity;
import com.dalbemex.tyhealthapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of health devices: picture, name, description, and a mark on the devices already bound.
 */
public class AllEquipmentAdapter extends BaseAdapter {
    protected final Context mContext;
    /**
     * Owned by the adapter: refresh copies elements into it, so the caller's list can be reused
     * afterwards.
     */
    protected List<BluetoothEquipmentEntity> dataList = new ArrayList<>();

    public AllEquipmentAdapter(Context context) {
        this.mContext = context;
    }

    /** Replaces the rows, or adds to them when isRefreshMore; null is ignored. */
    public void refresh(List<BluetoothEquipmentEntity> list, boolean isRefreshMore) {
        if (list == null) return;
        // Clearing only when isRefreshMore is false keeps earlier pages otherwise: 10 rows plus a
        // further page of 10 gives 20 rows.
        if (!isRefreshMore) dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public BluetoothEquipmentEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_equipment_bond_list, parent, false);
            holder = new Holder();
            holder.ivEquipment = (ImageView) view.findViewById(R.id.ivEquipment);
            holder.ivBound = (ImageView) view.findViewById(R.id.ivBound);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        BluetoothEquipmentEntity entity = dataList.get(position);
        // A device with a non-empty remark name shows that name above its product name; otherwise
        // the product name sits above the text from getDescriptionNoHtml.
        boolean named = entity.getDeviceRemarkName() != null && entity.getDeviceRemarkName().length() > 0;
        holder.tvName.setText(named ? entity.getDeviceRemarkName() : entity.getProductName());
        holder.tvDesc.setText(named ? entity.getProductName() : entity.getDescriptionNoHtml());
        if (entity.getImgUrl() != null && entity.getImgUrl().size() > 0) {
            ImageLoader.getInstance().displayImage(entity.getImgUrl().get(0), holder.ivEquipment);
        } else {
            // A recycled row needs this cancel: without it, a picture still loading for the row's
            // previous device could land here after the drawable was cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivEquipment);
            holder.ivEquipment.setImageDrawable(null);
        }
        holder.ivBound.setVisibility(entity.isDeviceBound() ? View.VISIBLE : View.GONE);
        return view;
    }

    private static class Holder {
        ImageView ivEquipment, ivBound;
        TextView tvName, tvDesc;
    }
}
