/*
 * Shows foods as cells of picture, name and element amount, and starts empty until refresh fills
 * it page by page. Each inflated cell caches its three views in a ViewHolder kept as its tag.
 * getView rebinds all three for the item at the position, so a recycled cell keeps nothing from
 * its earlier food.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.NutrientElementFood;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Foods rich in a nutrient element: picture, name and the element's amount per 100 g.
 */
public class NutrientElementAdapter extends BaseAdapter {
    private Context mContext;
    private List<NutrientElementFood> list;

    public NutrientElementAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the foods shown with the page; otherwise the page is appended.
     */
    public void refresh(List<NutrientElementFood> page, boolean isRefresh) {
        if (isRefresh) {
            // The page list is kept as it is, not copied, so a following append adds to that same
            // object.
            list = page;
        } else {
            list.addAll(page);
        }
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nutrient_element_food, null);
            holder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tvValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NutrientElementFood food = list.get(position);
        // Requested on every bind for the food at this position.
        BitmapUtil.displayImage(food.getImage(), holder.ivFood, 0);
        holder.tvName.setText(food.getWikiName());
        // The amount is set exactly as the food gives it, with no unit or formatting added here.
        holder.tvValue.setText(food.getElementValue());
        return convertView;
    }

    /**
     * Built once per inflated cell.
     */
    class ViewHolder {
        ImageView ivFood;
        TextView tvName;
        TextView tvValue;
    }
}
