/*
 * Backs a ListView of food pairings. Each row shows the second food's image, the two food names
 * joined by "+", and the restriction text. The colour of the names depends on the restriction
 * code: "0" gives the c38b700 colour resource and any other value gives red. Rows are reused
 * through a ViewHolder kept in the view tag, so every field is set again on each call.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.FoodRestriction;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

/**
 * 有效禁忌
 */

public class EffectTabooAdapter extends BaseAdapter {
    private Context mContext;
    private List<FoodRestriction> dataList;

    public EffectTabooAdapter(Context mContext, List<FoodRestriction> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // dataList must not be null, because the constructor stores it as given.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use a row inflates the layout and caches its views in a holder tag. Reused rows
        // read the holder back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suitable_detail, null);
            viewHolder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            viewHolder.tvTwoFoods = (TextView) convertView.findViewById(R.id.tvTwoFoods);
            viewHolder.tvTwoFoodsDesc = (TextView) convertView.findViewById(R.id.tvTwoFoodsDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BitmapUtil.displayImage(dataList.get(position).getToImgUrl(), viewHolder.ivFood, 0);
        viewHolder.tvTwoFoods.setText(dataList.get(position).getFromFoodName() + "+" + dataList.get(position).getToFoodName());
        viewHolder.tvTwoFoodsDesc.setText(dataList.get(position).getRestrictionDesc());
        // The constant comes first, so a null restriction falls to the red branch instead of
        // throwing.
        if ("0".equals(dataList.get(position).getRestriction())) {
            viewHolder.tvTwoFoods.setTextColor(ContextCompat.getColor(mContext, R.color
                    .c38b700));
        } else {
            viewHolder.tvTwoFoods.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvTwoFoods;
        TextView tvTwoFoodsDesc;
    }

}
