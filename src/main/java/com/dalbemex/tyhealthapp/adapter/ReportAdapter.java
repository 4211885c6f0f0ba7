/*
 * Feeds a list view with report descriptions and shows a check mark on reports flagged as checked.
 * The flag lives on each Report object, and setCheckPosition leaves exactly one report flagged
 * before rebinding.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.Report;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter {
    private List<Report> reports;
    private Context mContext;
    public ReportAdapter(Context mContext) {
        this.mContext = mContext;
        reports = new ArrayList<>();
    }

    /**
     * Keeps the given list itself as the backing data, so the flags that setCheckPosition sets are
     * written into the caller's Report objects.
     */
    public void refresh(List<Report> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    /**
     * Clears every flag, then sets the one at i. An index outside the list throws from List.get
     * after all the flags have already been cleared.
     */
    public void setCheckPosition(int i) {
        for(Report report : this.reports){
            report.setIsChecked(false);
        }
        this.reports.get(i).setIsChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Report getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Newly inflated rows store their Holder as the view tag, so recycled rows skip the view
        // lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent ,false);
            holder = new Holder();
            holder.tvReport = (TextView) convertView.findViewById(R.id.tvReport);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        Report report = getItem(position);
        holder.tvReport.setText(report.getDescription());
        if (report.isChecked()) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text stays in place
            // whether or not a row is checked.
            holder.ivCheck.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private static class Holder {
        TextView tvReport;
        ImageView ivCheck;

    }
}
