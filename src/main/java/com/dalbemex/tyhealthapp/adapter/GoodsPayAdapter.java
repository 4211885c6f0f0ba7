/*
 * Lists the plans offered for a purchase, each with a name, a description, a price and a check
 * icon. The adapter never replaces the caller's list, so marking a plan means setting its selected
 * flag and calling notifyDataSetChanged. getView reads that flag on every bind.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.SuitEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The plans (suits) offered for a purchase: name, description, price, and a check on the one
 * picked.
 */
public class GoodsPayAdapter extends BaseAdapter {
    private final Context context;
    private final List<SuitEntity> list;

    public GoodsPayAdapter(Context context, List<SuitEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no plans.
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_pay, parent, false);
        }
        // The price shows to two decimals after a yuan sign, so 99.5 shows as ¥99.50. The icon is
        // chosen from isSelected on every bind, so a recycled row takes the current state.
        SuitEntity suit = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvGoodName)).setText(suit.getSuitName());
        ((TextView) convertView.findViewById(R.id.tvGoodDesc)).setText(suit.getSuitDesc());
        ((TextView) convertView.findViewById(R.id.tvGoodPrice)).setText(String.format("¥%.2f", suit.getPrice()));
        ((ImageView) convertView.findViewById(R.id.iconSelect)).setImageResource(
                suit.isSelected() ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
        return convertView;
    }
}
