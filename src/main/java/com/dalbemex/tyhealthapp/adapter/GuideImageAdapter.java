/*
 * Shows one image resource per page of a ViewPager. Each page's ImageView is itself the key that
 * instantiateItem returns, which is why isViewFromObject compares by identity and destroyItem
 * removes that same object from the container.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager of the guide screens: one full-screen image resource per page.
 */
public class GuideImageAdapter extends PagerAdapter {

    private final Context context;
    private final int[] images;

    public GuideImageAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY scales width and height independently, so the image fills the page without
        // keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images[position]);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
