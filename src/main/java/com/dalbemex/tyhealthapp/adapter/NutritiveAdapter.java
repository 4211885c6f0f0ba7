/*
 * Lists the nutrient elements given at construction as rows of name and amount. The adapter keeps
 * the caller's list itself and has no refresh method, so changes to that list show only after
 * notifyDataSetChanged is called. Each row caches its two text views in a ViewHolder kept as the
 * row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.NutrientElement;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The nutritive values of an ingredient: each element's name and its amount per 100 g with unit.
 */
public class NutritiveAdapter extends BaseAdapter {
    private Context mContext;
    private List<NutrientElement> list;

    public NutritiveAdapter(Context context, List<NutrientElement> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nutritive, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NutrientElement element = list.get(position);
        holder.tvName.setText(element.getElementName());
        // Joins value and unit with no space, so 12.5 and mg show as 12.5mg.
        holder.tvValue.setText(element.getElementValue() + element.getElementUnit());
        return convertView;
    }

    /**
     * Views are found once per inflated row and reused from the tag afterwards.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvValue;
    }
}
