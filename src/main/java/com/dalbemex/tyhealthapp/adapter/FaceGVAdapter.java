/*
 * Grid adapter for one page of faces. Each cell is a bare ImageView, 40dp square, that shows the
 * face's drawable resource, and a null entry in the list is drawn as an empty cell.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbemex.base.model.Emoji;

import java.util.List;

/**
 * One page of faces; a null entry is an empty cell.
 */
public class FaceGVAdapter extends BaseAdapter {

    private final List<Emoji> list;
    private final Context context;

    public FaceGVAdapter(List<Emoji> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Emoji getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are the ImageViews this adapter built, so the cast holds. A new cell is
        // sized once, in pixels converted from 40dp: 120 px at a density of 3.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        Emoji emoji = list.get(position);
        if (emoji == null) {
            // Clearing the drawable keeps a recycled cell from still showing its earlier face.
            image.setImageDrawable(null);
        } else {
            image.setImageResource(emoji.getImageUri());
        }
        return image;
    }
}
