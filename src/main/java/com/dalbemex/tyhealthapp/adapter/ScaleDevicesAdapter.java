/*
 * Feeds a ViewPager with one page per product. instantiateItem inflates and fills a page, adds it
 * to the container and returns the page itself as its key, and destroyItem removes it again.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the scales on sale: picture and name of each.
 */
public class ScaleDevicesAdapter extends PagerAdapter {
    private final Context context;
    private List<ProductBean> products = new ArrayList<>();

    public ScaleDevicesAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<ProductBean> list) {
        products = list == null ? new ArrayList<ProductBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a view belongs to a key only when
        // they are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_ad_vp, container, false);
        ProductBean product = products.get(position);
        // Only the first picture URL is shown; a product with an empty URL list gets no picture
        // loaded.
        if (!product.getImgUrl().isEmpty()) {
            BitmapUtil.displayImage(product.getImgUrl().get(0), (ImageView) view.findViewById(R.id.ad_img), 0);
        }
        ((TextView) view.findViewById(R.id.ad_title)).setText(product.getProductName());
        // The page must be added here, since the pager shows only the views placed in the
        // container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }
}
