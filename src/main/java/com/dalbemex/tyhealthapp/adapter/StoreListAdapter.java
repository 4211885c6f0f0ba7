/*
 * Lists stores by group name with one position marked as chosen. refresh replaces the list and the
 * chosen index together and redraws; getView sets each row's text and paints it red when its
 * position equals the chosen index.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.response.StoresListContent;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores of the market, shown by name. The chosen entry is shown in red.
 */
public class StoreListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null; refresh swaps a null argument for an empty list.
     */
    private List<StoresListContent> items = new ArrayList<>();
    /**
     * Defaults to 0, so until a refresh sets it the first row counts as chosen; a value outside
     * the list marks none.
     */
    private int selected;

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the entries, with the chosen one marked. */
    public void refresh(List<StoresListContent> items, int selected) {
        this.items = items == null ? new ArrayList<StoresListContent>() : items;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        }
        StoresListContent item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tvClassifyName);
        // An entry with no product store shows blank text instead of failing.
        name.setText(item.getProductStore() == null ? "" : item.getProductStore().getGroupName());
        // The colour is set on every bind, both ways, so a reused row that was red goes back to
        // the grey when it shows another position.
        name.setTextColor(position == selected ? Color.RED : Color.parseColor("#454545"));
        return convertView;
    }
}
