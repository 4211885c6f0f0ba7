/*
 * Feeds FamilyImage pictures to a Gallery, one square ImageView each. refresh replaces the list
 * and redraws; getView reuses the view the Gallery hands back or builds a new one, then loads the
 * picture's URL into it.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a health advice or recipe post, one cell each in the row's Gallery.
 */
public class ShowAdviseAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: it starts empty and refresh replaces null with an empty list.
     */
    private List<FamilyImage> images = new ArrayList<>();

    public ShowAdviseAdapter(Context context) {
        this.mContext = context;
    }

    /** Shows the pictures; null shows none. */
    public void refresh(List<FamilyImage> images) {
        this.images = images == null ? new ArrayList<FamilyImage>() : images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public FamilyImage getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to ImageView, which holds because this adapter only
        // ever returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Both sides of the cell take the value dp2px gives for 100; size and scale type are
            // set only when the view is first built, since a reused view keeps them.
            int size = Resolution.getInstance().dp2px(100);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Called on every bind, not only on creation, so a reused cell shows the picture for its
        // new position.
        BitmapUtil.displayImage(getItem(position).getUrl(), imageView, 0);
        return imageView;
    }
}
