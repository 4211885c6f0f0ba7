/*
 * Binds LoveRecordDetail items held by ArrayAdapter into a row layout chosen by the caller. One
 * adapter shows one kind of record, set by type at construction.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.LoveRecordDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.List;

/**
 * Love-coin transactions in the given row layout: what for, when, and the amount, "+" for
 * income (type 2) and "-" for spending (type 1).
 */
public class RechargeofloveAdapter extends ArrayAdapter<LoveRecordDetail> {
    private final int resource;
    /**
     * Applies to all rows of this adapter, not to each item; any value other than 2 gives "-".
     */
    private final int type;

    public RechargeofloveAdapter(Context context, int resource, List<LoveRecordDetail> list, int type) {
        super(context, resource, list);
        this.resource = resource;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The given resource must hold the transaction_name, transaction_time and
            // transaction_amount views.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // The sign comes from type and the figure from the absolute amount with two decimals in
        // the default locale, so an amount of -12.5 shows as "-12.50" when type is 1 and "+12.50"
        // when it is 2.
        LoveRecordDetail item = getItem(position);
        ((TextView) convertView.findViewById(R.id.transaction_name)).setText(item.getProductName());
        ((TextView) convertView.findViewById(R.id.transaction_time)).setText(DateUtil.ToYMDHM(item.getTime()));
        ((TextView) convertView.findViewById(R.id.transaction_amount)).setText(
                (type == 2 ? "+" : "-") + String.format("%.2f", Math.abs(item.getAmount())));
        return convertView;
    }
}
