/*
 * Pages through a fixed list of picture URLs, one full-size ImageView per page. instantiateItem
 * builds the view, starts the load, adds it to the container and returns the view itself as the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

/**
 * The pictures of a received wish, one page each.
 */
public class WishImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public WishImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapUtil.displayImage(urls.get(position), imageView, 0);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view when the pager drops it; views are not reused, so a later visit
        // builds a new one.
        container.removeView((View) object);
    }
}
