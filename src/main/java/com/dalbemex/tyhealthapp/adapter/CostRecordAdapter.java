/*
 * Lists the user's love-coin transactions, each row with the product name, a formatted time and a
 * signed amount. refresh either starts a new list or appends a page to the list the adapter owns,
 * and getView formats each row on demand.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.LoveCashUseRecord;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's love-coin records: what for, when, and the amount.
 */
public class CostRecordAdapter extends BaseAdapter {
    private final Context context;
    private List<LoveCashUseRecord.Record> records = new ArrayList<>();

    public CostRecordAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows (isRefresh) or adds a further page of them. */
    public void refresh(List<LoveCashUseRecord.Record> list, boolean isRefresh) {
        // A fresh list on refresh. A null page adds nothing but still triggers a redraw, so
        // refresh(null, true) empties the list.
        if (isRefresh) records = new ArrayList<>();
        if (list != null) records.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public LoveCashUseRecord.Record getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transaction_details, parent, false);
        }
        // A type of WITHDRAWAL gets a minus sign and any other type a plus, with the amount shown
        // to two decimals: 12.5 withdrawn shows as -12.50, and 3 earned shows as +3.00.
        LoveCashUseRecord.Record record = getItem(position);
        ((TextView) convertView.findViewById(R.id.transaction_name)).setText(record.getProductName());
        ((TextView) convertView.findViewById(R.id.transaction_time)).setText(DateUtil.ToYMDHM(record.getTime()));
        ((TextView) convertView.findViewById(R.id.transaction_amount)).setText(String.format("%s%.2f", "WITHDRAWAL".equals(record.getType()) ? "-" : "+", record.getAmount()));
        return convertView;
    }
}
