/*
 * Binds a list of items to grid cells inflated from one layout resource, and the subclass's
 * bindView decides what each cell shows. getView inflates a cell only when no recycled view is
 * offered and keeps a ViewHolder in that view's tag. On every call it passes that holder and the
 * item at the position to bindView. A null list counts as empty.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A grid of items in one cell layout; the screen binds each item's views in bindView through
 * the ViewHolder.
 */
public abstract class GridViewAdapter<T> extends BaseAdapter {
    private final List<T> data;
    private final int layoutRes;

    public GridViewAdapter(List<T> data, int layoutRes) {
        this.data = data;
        this.layoutRes = layoutRes;
    }

    /**
     * Runs on every bind, recycled cells included, so it must set every view it uses or values
     * from the earlier item stay.
     */
    public abstract void bindView(ViewHolder holder, T obj);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        bindView((ViewHolder) convertView.getTag(), getItem(position));
        return convertView;
    }

    /** The views of one cell, found by id. */
    public static class ViewHolder {
        private final View item;

        ViewHolder(View item) {
            this.item = item;
        }

        /**
         * Looks the view up on each call and returns the holder, so calls chain: setText(a,
         * x).setText(b, y).
         */
        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) item.findViewById(id)).setText(text);
            return this;
        }
    }
}
