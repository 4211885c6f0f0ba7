/*
 * Lists the episodes of a special, one row each with a name and a pay icon, and highlights the one
 * playing. currentPlayPosition starts at 0 and is moved by setCurrentPosition, which redraws. The
 * row at that index gets the highlight colour and every other row gets the normal one.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.MovieEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class AdgeSpecialAdapter extends BaseAdapter {
    private Context mContext;
    private List<MovieEntity> dataList;
    private int currentPlayPosition = 0;
    public AdgeSpecialAdapter(Context mContext){
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    public void refresh(List<MovieEntity> list){
        // A null list is ignored, so the old data and the highlight stay.
        if (list != null){
            dataList = list;
            notifyDataSetChanged();
        }
    }
    /**
     * Compared with the adapter position rather than with an item, so after a refresh that changes
     * order it points at whatever now sits at that index.
     */
    public void setCurrentPosition(int position){
        this.currentPlayPosition = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MovieEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adge_special, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivPay = (ImageView) convertView.findViewById(R.id.ivPay);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Exact float comparison: only a price of exactly 0 hides the pay icon. INVISIBLE keeps
        // the icon's space in the row.
        if (getItem(position).getPrice() == 0.0f){
            holder.ivPay.setVisibility(View.INVISIBLE);
        }else {
            holder.ivPay.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(getItem(position).getName());
        if (currentPlayPosition == position){
            holder.tvName.setTextColor(ContextCompat.getColor(mContext,R.color.cff4e00));
        }else {
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
        }
        return convertView;
    }

    private static class Holder {
        TextView tvName;
        ImageView ivPay;
    }
}
