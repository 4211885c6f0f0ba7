/*
 * Shows shipment trace steps from a list held from construction, in the list's own order. Each row
 * gets the station text and the time text of its Trace, both set on every bind.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.Trace;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The steps of a shipment, newest first as the server gives them: what happened and when.
 */
public class TraceListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, and getCount calls size() on it directly, so it must not be null.
     */
    private final List<Trace> traceList;

    public TraceListAdapter(Context context, List<Trace> traceList) {
        this.context = context;
        this.traceList = traceList;
    }

    @Override
    public int getCount() {
        return traceList.size();
    }

    @Override
    public Trace getItem(int position) {
        return traceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is recycled; no holder is kept, so both TextViews are
            // looked up on each bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trace, parent, false);
        }
        Trace trace = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvAcceptStation)).setText(trace.getAcceptStation());
        ((TextView) convertView.findViewById(R.id.tvAcceptTime)).setText(trace.getAcceptTime());
        return convertView;
    }
}
