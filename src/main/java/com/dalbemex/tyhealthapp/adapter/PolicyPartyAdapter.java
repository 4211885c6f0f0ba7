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
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
            holder.newsImg = (ImageView) convertView.findViewById(R.id.newsImg);
            holder.newsName = (TextView) convertView.findViewById(R.id.newsName);
            holder.newsContent = (TextView) convertView.findViewById(R.id.newsContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatNewsEntity item = list.get(position);
        BitmapUtil.displayImage(item.getTitleImageUrl(), holder.newsImg, 0);
        holder.newsName.setText(item.getNewsTitle());
        holder.newsContent.setText(item.getNewsBrife());
        return convertView;
    }

    class ViewHolder {
        ImageView newsImg;
        TextView newsName;
        TextView newsContent;
    }
}
