/*
 * Lists urine test reports from a list that refresh swaps in whole. Each row shows the report's
 * check time, one fixed label and the report's status text.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.NiaoReportEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent urine tests: time and status of each.
 */
public class RecentlyTestResultAdapter extends BaseAdapter {
    private final Context mContext;
    private List<NiaoReportEntity> dataList = new ArrayList<>();

    public RecentlyTestResultAdapter(Context context) {
        this.mContext = context;
    }

    public void refresh(List<NiaoReportEntity> list) {
        // Keeps the caller's list as is; null becomes empty so getCount returns 0.
        dataList = list == null ? new ArrayList<NiaoReportEntity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public NiaoReportEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // No holder is kept, so the three text views are found by id on every bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_hmc_history, parent, false);
        }
        // The time is formatted by DateUtil.ToYMDHM, and the middle text is the same string
        // resource on every row, not taken from the report.
        NiaoReportEntity entity = dataList.get(position);
        ((TextView) view.findViewById(R.id.txtTime)).setText(DateUtil.ToYMDHM(entity.getCheckTime()));
        ((TextView) view.findViewById(R.id.txtData)).setText(R.string.urine_test);
        ((TextView) view.findViewById(R.id.tvStatus)).setText(entity.getStatusText());
        return view;
    }
}
