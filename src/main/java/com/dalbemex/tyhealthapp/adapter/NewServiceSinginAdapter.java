/*
 * Pages through a service's pictures in a ViewPager, one picture per page, loaded from each
 * entry's full image address. Each page's ImageView is its own key, so isViewFromObject compares
 * by identity and destroyItem removes that view. refresh swaps in the given list, or an empty one
 * for null, and then notifies the pager.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbemex.base.model.newmyservice.ServiceDetailsBean.ContentBean.ImageUrlListBean;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager at the top of a service's detail: one centre-cropped picture a page, from
 * the service's picture addresses.
 */
public class NewServiceSinginAdapter extends PagerAdapter {
    private final Context context;
    private List<ImageUrlListBean> images = new ArrayList<>();

    public NewServiceSinginAdapter(Context context) {
        this.context = context;
    }

    /** Shows these pictures. */
    public void refresh(List<ImageUrlListBean> imgs) {
        images = imgs == null ? new ArrayList<ImageUrlListBean>() : imgs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP keeps the aspect ratio, fills the page and cuts off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The load is requested when the page is created, not each time it comes into view.
        BitmapUtil.displayImage(images.get(position).getImageKeyFull(), imageView, 0);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
