/*
 * Shows subscription plans, one row each, as a price and a unit taken from the plan's name.
 * refresh replaces the list by reference, and getView splits each name on "元" to fill the two text
 * views.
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

import java.util.ArrayList;
import java.util.List;

public class AdgeSuitAdapter extends BaseAdapter {
    private Context mContext;
    private List<SuitEntity> suitList;
    public AdgeSuitAdapter(Context mContext){
        this.mContext = mContext;
        suitList = new ArrayList<>();
    }

    /**
     * Null is ignored, so the previous plans stay.
     */
    public void refresh(List<SuitEntity> list){
        if (list != null){
            suitList = list;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return suitList.size();
    }

    @Override
    public SuitEntity getItem(int position) {
        return suitList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adge_suit, parent, false);
            holder.tvPriceMonth = (TextView) convertView.findViewById(R.id.tvPriceMonth);
            holder.tvUnit = (TextView) convertView.findViewById(R.id.tvUnit );
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Splits on "元", e.g. "30元/月" gives "30" and "/月". A name with no "元" or with a trailing
        // "元" yields one part, and then the whole name is shown as the price and the unit is cleared.
        String[] str = suitList.get(position).getSuitName().split("元");
        // A name with two "元" inside, e.g. "3元5元/月", gives three parts and also ends up showing
        // the whole name. A leading "元", as in "元/月", gives two parts: an empty price and "/月" as
        // the unit.
        if (str.length == 2){
            holder.tvPriceMonth.setText(str[0]);
            holder.tvUnit.setText(str[1]);
        } else {
            holder.tvPriceMonth.setText(suitList.get(position).getSuitName());
            // Cleared so a recycled row does not keep the unit of the plan it showed before.
            holder.tvUnit.setText("");
        }
        return convertView;
    }

    private static class Holder {
        TextView tvPriceMonth;
        TextView tvUnit;
    }
}
