package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of one line of text a row; subclasses say which text of an item is shown. The list is
 * kept by reference, so changes to it show after notifyDataSetChanged.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    protected TextListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract String textOf(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(textOf(list.get(position)));
        return view;
    }
}
