/*
 * Feeds a list or grid with one row per course category, each showing the category's picture and
 * name. refresh swaps in a new list and tells the view to redraw. getView reuses recycled rows
 * through a ViewHolder kept in the row's tag, so the child views are looked up only when a row is
 * first inflated.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.CategoryEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The course categories of the elderly university: picture and name of each.
 */
public class AgedCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoryEntity> list;

    public AgedCourseAdapter(Context context) {
        this.mContext = context;
        // Starts empty, so getCount is zero and never meets a null list before the first refresh.
        list = new ArrayList<>();
    }

    /**
     * Shows the given items in place of the ones shown; null shows none.
     */
    public void refresh(List<CategoryEntity> items) {
        // The list handed in is kept itself rather than copied, so changes the caller makes to it
        // show up on the next redraw.
        list = items == null ? new ArrayList<CategoryEntity>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_aged_course, parent, false);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // Storing the holder in the tag lets a recycled row skip findViewById in the else
            // branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryEntity item = list.get(position);
        BitmapUtil.displayImage(item.getImg(), holder.ivImg, 0);
        holder.tvName.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView ivImg;
        TextView tvName;
    }
}
