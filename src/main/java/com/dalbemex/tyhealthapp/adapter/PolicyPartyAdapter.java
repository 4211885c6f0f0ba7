/*
 * Drives a paged news list. The caller passes each page to refresh, with isRefresh true for the
 * first page and false for each next one. getCount, getItem and getView all read the same list,
 * and getView recycles rows through a ViewHolder kept in the row tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.PlatNewsEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Policy news: picture, title and summary of each.
 */
public class PolicyPartyAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlatNewsEntity> list;

    public PolicyPartyAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the items shown with the page; otherwise the page is appended.
     */
    public void refresh(List<PlatNewsEntity> page, boolean isRefresh) {
        if (isRefresh) {
            // The page is kept by reference, so later appends go into the same list object the
            // caller passed.
            list = page;
        } else {
            // Appending adds the page after the items shown; passing the same page twice shows its
            // items twice.
            list.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PlatNewsEntity getItem(int position) {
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
            // The three views are looked up only when a row is first inflated; a recycled row
            // takes them from its tag.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
            holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
            holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            holder.news_content = (TextView) convertView.findViewById(R.id.news_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatNewsEntity item = list.get(position);
        // Each bind sets the picture, title and summary anew, since the row may be a recycled one
        // that showed another item.
        BitmapUtil.displayImage(item.getTitleImageUrl(), holder.news_img, 0);
        holder.news_title.setText(item.getNewsTitle());
        holder.news_content.setText(item.getNewsBrife());
        return convertView;
    }

    class ViewHolder {
        ImageView news_img;
        TextView news_title;
        TextView news_content;
    }
}
