/*
 * Serves a ViewPager one page per picture address in the list handed in, building an ImageView
 * when the pager asks for a page and removing it when the pager lets the page go. The pager
 * matches a page to its object by identity, since instantiateItem returns the very view it added.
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
 * Pager of pictures given by address (a product's photos): one full-size, centre-cropped image
 * per page.
 */
public class AdvPageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imgUrls;

    public AdvPageAdapter(Context context, List<String> imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never calls instantiateItem while there
        // is no list.
        return imgUrls == null ? 0 : imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapUtil.displayImage(imgUrls.get(position), imageView, 0);
        // The page must be added to the container before it is returned, so that isViewFromObject
        // can match it and destroyItem can later remove that same view.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
