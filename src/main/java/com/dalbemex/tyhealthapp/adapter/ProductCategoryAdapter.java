/*
 * Draws a plain list of category names whose highlight follows one selected index. The caller
 * passes the list and the index together to refresh, and getView colours each row by comparing its
 * position with that index.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.response.ProductCategoryContent;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product categories of a store, shown by name. The chosen entry is shown in red.
 */
public class ProductCategoryAdapter extends BaseAdapter {
    private final Context context;
    private List<ProductCategoryContent> items = new ArrayList<>();
    /**
     * A position, not an item; a value outside 0 to count - 1, such as -1, highlights no row.
     */
    private int selected;

    public ProductCategoryAdapter(Context context) {
        this.context = context;
    }

    /** Shows the entries, with the chosen one marked. */
    public void refresh(List<ProductCategoryContent> items, int selected) {
        // The caller's list is kept by reference; null becomes an empty list.
        this.items = items == null ? new ArrayList<ProductCategoryContent>() : items;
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
        ProductCategoryContent item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tvClassifyName);
        name.setText(item.getCategoryName());
        // Both colours are set on each bind, so a recycled row that was red turns grey again; with
        // selected 2, row 2 is red and the rest are #454545.
        name.setTextColor(position == selected ? Color.RED : Color.parseColor("#454545"));
        return convertView;
    }
}
