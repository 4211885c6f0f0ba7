/*
 * Shows ingredients as cells of picture and name, and starts empty until refresh fills it page by
 * page. getView inflates a cell only when no recycled view is offered and caches the image and
 * text views in a ViewHolder tag. On every call it requests the picture for the item's address and
 * sets the item's name.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.HealthFoodPageQuery;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ingredients grid of a wiki type: picture and name of each ingredient.
 */
public class IngredientsAdapter extends BaseAdapter {
    private Context mContext;
    private List<HealthFoodPageQuery> list;

    public IngredientsAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the ingredients shown with the page; otherwise the page is appended.
     */
    public void refresh(List<HealthFoodPageQuery> page, boolean isRefresh) {
        if (isRefresh) {
            // The page becomes the adapter's list as it is, so a following append adds to the
            // caller's list object.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ingredients, null);
            holder.ivFood = (ImageView) convertView.findViewById(R.id.ivFood);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture is requested on every bind, recycled cells included, so each cell asks for
        // the image of its current item.
        BitmapUtil.displayImage(list.get(position).getFoodImgUrl(), holder.ivFood, 0);
        holder.tvName.setText(list.get(position).getFoodName());
        return convertView;
    }

    /**
     * Created once per inflated cell and kept in its tag.
     */
    class ViewHolder {
        ImageView ivFood;
        TextView tvName;
    }
}
