/*
 * Lists course records with image, title, brief and release date, and offers a selection mode for
 * removing entries. refreshSelectState decides whether each row's select icon is shown. Which
 * image that icon shows comes from each entity's own selected flag, which the host sets. refresh
 * either replaces the list or appends a page, and the two remove methods delete rows and redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.AdgeCourseEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdgeHistoryRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<AdgeCourseEntity> dataList;
    private boolean isShowSelect = false;
    private boolean isSelected = false;
    public void removeItem(int position){
        // position must be within 0 to getCount()-1, or List.remove throws.
        dataList.remove(position);
        notifyDataSetChanged();
    }
    public void refreshSelectState(boolean isShowSelect , boolean isSelected){
        this.isShowSelect = isShowSelect;
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }
    public void removeMultipleItem(List<AdgeCourseEntity>newses , boolean isSelected){
        this.isSelected = isSelected;
        // Matches by equals, so every entry equal to an item in newses is removed, and items not
        // in the list are ignored.
        dataList.removeAll(newses);
        notifyDataSetChanged();
    }
    public AdgeHistoryRecordAdapter(Context mContext){
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    public void refresh(List<AdgeCourseEntity> list , boolean isRefresh){
        // When isRefresh is true, the given list replaces the current one by reference; when it is
        // false, its items are appended, as for a next page. A null list leaves the data as it was
        // but still redraws.
        if (isRefresh && list != null){
            this.dataList = list;
        }else if (list != null){
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public AdgeCourseEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.news_item, null);
            viewHolder.newsImg = (ImageView) convertView
                    .findViewById(R.id.news_img);
            viewHolder.newsContent = (TextView) convertView
                    .findViewById(R.id.news_content);
            viewHolder.newsName = (TextView) convertView
                    .findViewById(R.id.news_title);
            viewHolder.newsDate = (TextView) convertView
                    .findViewById(R.id.news_date);
            viewHolder.ivSelect = (ImageView) convertView
                    .findViewById(R.id.ivSelect);
            viewHolder.ivCollect = (ImageView) convertView
                    .findViewById(R.id.ivCollect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AdgeCourseEntity bean = dataList.get(position);

        ImageLoader.getInstance().displayImage(bean.getImgFullUrl(),viewHolder.newsImg);
        viewHolder.newsName.setText(bean.getName());
        viewHolder.newsContent.setText(bean.getBrief());
        viewHolder.newsDate.setText(DateUtil.ToMDHM(bean.getReleaseDate()));

        if (isShowSelect){
            viewHolder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivSelect.setVisibility(View.GONE);
        }

        // The image follows the entity's own selected flag even while the icon is hidden.
        if (bean.isSelected()){
            viewHolder.ivSelect.setImageResource(R.mipmap.selected_adminitor_icon);
        }else{
            viewHolder.ivSelect.setImageResource(R.mipmap.unchecked_icon_remind);
        }
        // Hidden with INVISIBLE, so the collect icon still takes up its space in the row.
        viewHolder.ivCollect.setVisibility(View.INVISIBLE);

        return convertView;
    }

    static class ViewHolder {
        ImageView newsImg;
        TextView newsContent;
        TextView newsName;
        TextView newsDate;
        ImageView ivSelect;
        ImageView ivCollect;
    }
}
