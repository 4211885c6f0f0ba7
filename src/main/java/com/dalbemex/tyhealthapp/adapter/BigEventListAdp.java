/*
 * Binds BigEvent records to list rows showing a month and day, a title, content text, an optional
 * coloured type tag and an optional thumbnail. refresh replaces or extends the held list and asks
 * the list to redraw. getView then fills each recycled row through its cached Holder.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.BigEvent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

public class BigEventListAdp extends BaseAdapter {
    private Context context;
    private List<BigEvent> events;

    public BigEventListAdp(Context mContext) {
        this.context = mContext;
        this.events = new ArrayList<>();
    }

    /**
     * With isRefresh true the given list replaces the held one; with false its items are appended,
     * so two pages of 10 give a count of 20. After a replacing call the held list is the caller's
     * own object, so later appends add into that same list.
     */
    public void refresh(List<BigEvent> events, boolean isRefresh) {
        if (isRefresh) {
            this.events = events;
        } else {
            this.events.addAll(events);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public BigEvent getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BigEvent be = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_big_event_list, parent, false);
            holder = new Holder();
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ivEvent = (ImageView) convertView.findViewById(R.id.ivEvent);
            holder.layoutImage = (FrameLayout) convertView.findViewById(R.id.layoutImage);
            holder.ivVideoIcon = (ImageView) convertView.findViewById(R.id.ivVideoIcon);
            holder.tvTagName = (TextView) convertView.findViewById(R.id.tvTagName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Index 1 of the returned array is shown as the month and index 2 as the day.
        int[] ints = DateUtil.ToYMDint(be.getHappenDate());
        // Single-digit months get two leading spaces and single-digit days a leading zero: month 3
        // and day 5 show as "  3月" and "05", while 11 and 21 stay unpadded.
        if (String.valueOf(ints[1]).length() == 1) {
            holder.tvMonth.setText(String.format("  %s月", ints[1]));
        } else {
            holder.tvMonth.setText(String.format("%s月", ints[1]));
        }

        if (String.valueOf(ints[2]).length() == 1) {
            holder.tvDay.setText(String.format("0%s", ints[2]));
        } else {
            holder.tvDay.setText(String.valueOf(ints[2]));
        }
        holder.tvContent.setText(be.getEventsContent());
        holder.tvTitle.setText(be.getEventsName());

        // The cast requires the tag's background to be a GradientDrawable, and Color.parseColor
        // throws IllegalArgumentException for a colour string it cannot parse. Both branches set
        // visibility because a recycled row may still show an earlier item's tag.
        if (!TextUtils.isEmpty(be.getEventsTypeName())) {
            holder.tvTagName.setText(be.getEventsTypeName());
            GradientDrawable gd = (GradientDrawable) holder.tvTagName.getBackground();
            gd.setColor(Color.parseColor(be.getEventsTypeColor()));
            gd.setCornerRadius(Resolution.getInstance().dp2px(3));
            holder.tvTagName.setVisibility(View.VISIBLE);
        } else {
            holder.tvTagName.setVisibility(View.GONE);
        }

        // The frame shows only when there is at least one image and a non-empty type, and only the
        // first image is ever loaded.
        if (be.getImagList().size() > 0) {
            if (!TextUtils.isEmpty(be.getImageType())) {
                holder.layoutImage.setVisibility(View.VISIBLE);
                // Type "0" loads the image URL with a fixed query appended and hides the video
                // icon; type "1" loads getImageUrlUrl and shows the icon. Any other non-empty type
                // leaves the image and icon as the recycled row last had them.
                if (be.getImageType().equals("0")) {//图片
                    BitmapUtil.displayImage(be.getImagList().get(0).getImageUrl() + "?imageView2/2/w/96/h/96", holder.ivEvent, 0);
                    holder.ivVideoIcon.setVisibility(View.GONE);
                } else if (be.getImageType().equals("1")) {//视频
                    BitmapUtil.displayImage(be.getImagList().get(0).getImageUrlUrl(), holder.ivEvent, 2);
                    holder.ivVideoIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.layoutImage.setVisibility(View.GONE);
            }
        } else {
            holder.layoutImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class Holder {
        private TextView tvMonth;//事件月
        private TextView tvDay;//事件天
        private TextView tvContent;//事件内容
        private TextView tvTitle;//事件名
        private ImageView ivEvent;//事件图片
        private FrameLayout layoutImage;
        private ImageView ivVideoIcon;//视频icon
        private TextView tvTagName;//事件类型
    }
}
