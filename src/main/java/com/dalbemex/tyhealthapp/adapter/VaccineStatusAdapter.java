/*
 * Lists the vaccine statuses given at construction, one row each showing its description text.
 * Only the text is bound here; nothing in this adapter sets the tick.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The statuses a vaccine can be signed with, each with a tick (ivSelect) that the dialog selects.
 */
public class VaccineStatusAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; a null list gives no rows.
     */
    private final List<VaccineStatusEntity> list;

    public VaccineStatusAdapter(Context context, List<VaccineStatusEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public VaccineStatusEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled row is passed in; the text is still set on every
            // call.
            view = LayoutInflater.from(context).inflate(R.layout.item_vaccine_status, parent, false);
        }
        ((TextView) view.findViewById(R.id.tvStatus)).setText(list.get(position).getDescriptions());
        return view;
    }
}
