/*
 * Shows purchased plans as rows of name, price, effective days and purchase time, fed page by page
 * through refresh. getView inflates a row only once and caches its four text views in a ViewHolder
 * stored as the row's tag. On each call it rebinds those views for the item at the position.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.SuitEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans the user bought: name, price, days it lasts and when it was bought.
 */
public class HistoryPurchaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<SuitEntity> list;

    public HistoryPurchaseAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the items shown with the page; otherwise the page is appended.
     */
    public void refresh(List<SuitEntity> page, boolean isRefresh) {
        if (isRefresh) {
            // Keeps the page list itself rather than a copy, so later appends add into that same
            // list object.
            list = page;
        } else {
            list.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SuitEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_purchase, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvDays = (TextView) convertView.findViewById(R.id.tvDays);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuitEntity item = list.get(position);
        holder.tvName.setText(item.getSuitName());
        // Shows two decimals with a yuan sign, so a price of 12.5 shows as ¥12.50; the decimal
        // mark follows the default locale.
        holder.tvPrice.setText(String.format("¥%.2f", item.getPrice()));
        // The effect_days string is used as a format pattern, and its placeholder receives the
        // number of days.
        holder.tvDays.setText(String.format(mContext.getString(R.string.effect_days), item.getEffectDays()));
        holder.tvDate.setText(DateUtil.ToMDHM(item.getCreatedDate()));
        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvPrice;
        TextView tvDays;
        TextView tvDate;
    }
}
