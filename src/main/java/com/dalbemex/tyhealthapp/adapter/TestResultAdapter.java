/*
 * Shows urine test items from a list given through refresh, each row a name and a value. The value
 * is painted red when the item's record status is 1 and grey otherwise, set on every bind so
 * reused rows lose their old colour.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.NiaoDoctorCheckItemDetail;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a urine test: name and value, the value in red when it is out of range (status 1).
 */
public class TestResultAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Never null: empty at start, and refresh turns null into an empty list.
     */
    private List<NiaoDoctorCheckItemDetail> dataList = new ArrayList<>();

    public TestResultAdapter(Context context) {
        this.mContext = context;
    }

    public void refresh(List<NiaoDoctorCheckItemDetail> list) {
        // Kept by reference, not copied.
        dataList = list == null ? new ArrayList<NiaoDoctorCheckItemDetail>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public NiaoDoctorCheckItemDetail getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when the list gives no recycled row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_scale_report, parent, false);
        }
        NiaoDoctorCheckItemDetail item = dataList.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(item.getCname());
        TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        tvValue.setText(item.getRecordDetailValue());
        // Both colours are ARGB ints with alpha FF, so they are opaque; any status other than 1,
        // such as 0 or 2, gives the grey.
        tvValue.setTextColor(item.getRecordDetailStatus() == 1 ? 0xFFFF0000 : 0xFF454545);
        return view;
    }
}
