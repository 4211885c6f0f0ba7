/*
 * Lists food entries in a ListView, each with a picture, name and description. Every name is
 * coloured according to the tab id fixed at construction. The rows come only from refresh and are
 * recycled through a ViewHolder stored in the view's tag.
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

import com.dalbemex.base.model.healthFood.ProperAndRestrictionTabData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class SuitableDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProperAndRestrictionTabData> dataList;
    /**
     * Set once in the constructor and never changed. getView compares it with "0", so every row
     * gets the same name colour.
     */
    private String tab1Id;

    public SuitableDetailAdapter(Context mContext, String tab1Id) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
        this.tab1Id = tab1Id;
    }

    /**
     * When isClear is true the rows are replaced by newData itself; when it is false newData is
     * appended. Appending a null list throws.
     */
    public void refresh(List<ProperAndRestrictionTabData> newData, boolean isClear) {
        if (isClear) {
            this.dataList = newData;
        } else {
            this.dataList.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Child views are looked up only when a new row is inflated; reused rows get them from the
        // tag.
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

        BitmapUtil.displayImage(dataList.get(position).getFoodImgUrl2(), viewHolder.ivFood, 0);
        viewHolder.tvTwoFoods.setText(dataList.get(position).getFoodName());
        viewHolder.tvTwoFoodsDesc.setText(dataList.get(position).getDesc());

        // 宜吃的食物名称为绿色，其余为红色
        if ("0".equals(tab1Id)) {
            // This branch is reached only when tab1Id equals "0". Calling equals on the literal
            // means a null tab1Id takes the other branch instead of throwing.
            viewHolder.tvTwoFoods.setTextColor(ContextCompat.getColor(mContext, R.color.c38b700));
        } else {
            viewHolder.tvTwoFoods.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivFood;
        TextView tvTwoFoods; // 食物名称
        TextView tvTwoFoodsDesc; // 描述
    }
}
