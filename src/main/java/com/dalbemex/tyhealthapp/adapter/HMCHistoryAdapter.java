/*
 * Shows measurement history rows, each with a formatted time, a value and a status. All three are
 * colored with the record's own color string. The constructor flag chooses once whether the value
 * comes from a preformatted string or from a number rounded to one decimal place. setIsOnlyFive
 * can cap the row count at five.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;

public class HMCHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PerfData> perfDataArrayList;
    /**
     * Fixed at construction. When true, NibDataString is shown instead of the numeric perfData.
     */
    private boolean isShowString = false;
    /**
     * Read by getCount on every call. The setter does not notify the adapter, so the caller must
     * do so for the list to update.
     */
    private boolean isOnlyFive = false;

    static class ViewHolder {
        TextView tvTime;
        TextView tvData;
        TextView tvStatus;
    }

    public HMCHistoryAdapter(Context context, ArrayList<PerfData> perfDataArrayList, boolean isShowString) {
        this.context = context;
        this.perfDataArrayList = perfDataArrayList;
        this.isShowString = isShowString;
    }

    public void setIsOnlyFive(boolean isOnlyFive){
        this.isOnlyFive = isOnlyFive;
    }

    @Override
    public int getCount() {
        if(isOnlyFive){
            // With the cap on, 8 records show 5 rows (the first five in list order, positions 0 to
            // 4), and 3 records show 3 rows.
            return perfDataArrayList.size() > 5 ? 5 : perfDataArrayList.size();
        }else {
            return perfDataArrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return perfDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hmc_history, parent, false);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.tvData = (TextView) convertView.findViewById(R.id.txtData);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PerfData perfData = perfDataArrayList.get(position);
        holder.tvTime.setText(DateUtil.ToMDHM(perfData.Time));
        holder.tvStatus.setText(perfData.statusName);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty one. colorData must therefore be a valid color like "#RRGGBB".
        holder.tvTime.setTextColor(Color.parseColor(perfData.colorData));
        holder.tvStatus.setTextColor(Color.parseColor(perfData.colorData));
        holder.tvData.setTextColor(Color.parseColor(perfData.colorData));
        if (isShowString) {
            holder.tvData.setText(perfData.NibDataString);
        }else{
            // String.format uses the default locale, so 36.75 shows as "36.8", and some locales
            // use a comma as the decimal separator.
            holder.tvData.setText(String.format("%.1f", perfData.perfData));
        }
        return convertView;
    }

}
