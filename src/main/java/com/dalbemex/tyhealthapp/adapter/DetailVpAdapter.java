/*
 * Pages the pictures of a detail screen from a list of addresses, one fit-centred ImageView per
 * page, with the list swapped through refresh. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page, so new
 * addresses show even at the same positions.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager of a product's or service's detail: one picture a page, from the addresses
 * that refresh hands in.
 */
public class DetailVpAdapter extends PagerAdapter {
    private final Context context;
    private List<String> urls;

    public DetailVpAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void refresh(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        BitmapUtil.displayImage(urls.get(position), imageView, 0);
        // The page is as wide as the pager, while its height wraps the picture.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Without POSITION_NONE the pager would keep the pages it had already built and go on
        // showing the old pictures after refresh.
        return POSITION_NONE;
    }
}
