/*
 * Shows the picked wish images followed by a final add tile. refresh appends the add icon's
 * resource id, as a string, to the end of the list. getView treats the last position as that tile
 * and loads it through ImageLoader with a drawable URI, while every other entry is decoded from
 * its path. The delete icon is hidden on every row.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtils;
import com.dalbemex.tyhealthapp.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 许愿页面adapter
 *
 * @className com.dalbemex.tyhealthapp.adapter-- ImageWishAdapter
 */
public class ImageWishAdapter extends BaseAdapter {
    private Context context;
    private List<String> imgList;

    public ImageWishAdapter(Context context) {
        this.context = context;
        imgList = new ArrayList<>();
    }

    public void refresh(List<String> imgList) {
        // Appends to the list object passed in, so the caller's list gains the entry too. An empty
        // list yields a single add tile, while before any refresh the count is 0.
        this.imgList = imgList;
        this.imgList.add(String.valueOf(R.mipmap.add_n));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_wish_img_item, null);
            holder.ivWishImage = (ImageView) convertView.findViewById(R.id.ivWishImage);
            holder.ivDeleteImage = (ImageView) convertView.findViewById(R.id.ivDeleteImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last entry is the add tile, so this check depends on refresh having appended
        // it.
        if (position == imgList.size() - 1) {
            ImageLoader.getInstance().displayImage("drawable://" + String.valueOf(imgList.get(position)), holder.ivWishImage, ImageLoaderOptions.options_man);
            holder.ivDeleteImage.setVisibility(View.GONE);

        } else {
            // Passes the path and a 480 by 480 target size to BitmapUtils.sample and shows the
            // bitmap it returns.
            holder.ivWishImage.setImageBitmap(BitmapUtils.sample(imgList.get(position),
                    480, 480, false));
            holder.ivDeleteImage.setVisibility(View.GONE);
        }

        holder.ivDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then redraws so that the rows are
                // rebound to the new positions.
                imgList.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView ivWishImage;
        ImageView ivDeleteImage;
    }
}
