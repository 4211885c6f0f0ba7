/*
 * Binds a list of Citys, kept by reference, into a grid of name boxes. The adapter itself is the
 * click listener of every box: onBindViewHolder stamps each box with its position as a tag, and
 * onClick reads that tag back and passes it, with the view, to the OnItemClickListener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.city.Citys;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The grid of hot cities of the city picker: one named box a city; a tap tells the listener its
 * position.
 */
public class Recycler_locationhot_Adapter extends RecyclerView.Adapter<Recycler_locationhot_Adapter.ViewHolder>
        implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May stay null; taps then do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    private final List<Citys> cities;
    private final Context context;

    public Recycler_locationhot_Adapter(RecyclerView view, List<Citys> models, Context context) {
        this.cities = models;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the boxed position set at bind time, unboxed back to int here.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_licaton_TextView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_locatonhot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(cities.get(position).getName());
        // The tag is reset on each bind so a recycled box reports its current position, not the
        // one it first showed.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no boxes.
        return cities == null ? 0 : cities.size();
    }
}
