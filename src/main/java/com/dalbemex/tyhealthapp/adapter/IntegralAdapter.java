/*
 * Lists account records in one of two modes, chosen by the type string passed to refresh. For
 * DEPOSIT and WITHDRAWAL, rows show product name, time and amount as coin values with two
 * decimals. For any other type they show description, credits time and credits amount as whole
 * points. The sign and colour of the value text follow both the type and the sign of the value.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.InviteRecordDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @className com.dalbemex.tyhealthapp.adapter-- IntegralAdapter
 */
public class IntegralAdapter extends BaseAdapter {
    private Context mContext;
    private List<InviteRecordDetail> records;
    /**
     * Applies to every row. It is set on each refresh, and rows exist only after one, so getView
     * reads the type from the latest call.
     */
    private String type;

    public IntegralAdapter(Context context) {
        this.mContext = context;
        records = new ArrayList<>();
    }

    public void refresh(List<InviteRecordDetail> records, boolean isRefresh, String type){
        this.type = type;
        // true replaces the list with the caller's own list; false appends to the list in use,
        // which after a replace is the caller's list itself.
        if (isRefresh){
            this.records = records;
        }else {
            this.records.addAll(records);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public InviteRecordDetail getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_integral, parent, false);
            holder = new Holder();
            holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        InviteRecordDetail item = getItem(position);
        if (type.equals("DEPOSIT")||type.equals("WITHDRAWAL")) {
            holder.tvText.setText(item.getProductName());
            holder.tvDate.setText(DateUtil.ToYMD2(item.getTime()));
        }else {
            holder.tvText.setText(item.getDescription());
            holder.tvDate.setText(DateUtil.ToYMD2(item.getCreditsTime()));
        }
        // 0 is only the starting value; both branches below overwrite it.
        double value =0;
        if (type.equals("DEPOSIT")||type.equals("WITHDRAWAL")) {
            value=item.getAmount();
        }else {
            value=item.getCreditsAmount();
        }

        if (type.equals("DEPOSIT")||type.equals("WITHDRAWAL")) {//金币
            // For a non-negative coin value the sign comes from the type: DEPOSIT 12.5 shows a
            // plus before the rounded value in the highlight colour, and WITHDRAWAL 12.5 shows a
            // minus in the plain colour.
            if (value >= 0) {
                if (type.equals("DEPOSIT")) {//充值
                    holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.cff4e00));
                    holder.tvValue.setText(String.format("+%s", MyUtils.getInstance().roundByScale(value, 2)));
                } else if(type.equals("WITHDRAWAL")){//提现金币
                    holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
                    holder.tvValue.setText(String.format("-%s", MyUtils.getInstance().roundByScale(value, 2)));
                }
            } else {
                // A negative coin value shows a minus before its rounded absolute value under
                // either type, so -3 shows a minus and 3.
                holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
                holder.tvValue.setText(String.format("-%s", MyUtils.getInstance().roundByScale(Math.abs(value), 2)));
            }
        }else{//积分
            // Points are rounded to scale 0. A negative value is passed as is, with no prefix
            // added, unlike the plus added for non-negative values.
            if (value >= 0) {
                holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.cff4e00));
                holder.tvValue.setText(String.format("+%s", MyUtils.getInstance().roundByScale(value, 0)));
            } else {
                holder.tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
                holder.tvValue.setText(MyUtils.getInstance().roundByScale(value, 0));
            }
        }
        return convertView;
    }

    private static class Holder{
        TextView tvText;
        TextView tvDate;
        TextView tvValue;
    }
}
