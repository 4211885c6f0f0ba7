/*
 * Builds one page view per ad entity ahead of time and serves those prepared views to a ViewPager.
 * Each page shows the ad image and title. Tapping the image routes by the ad's biz type: the
 * FSMD_SHOP type opens HealthShoppingActivity or ShopDetailActivity, the FSMD_0002 type opens
 * HealthFoodActivity or FoodBookDetailActivity, and any other type opens WebActivity with the ad's
 * title and URL. refresh discards all pages and rebuilds them from the new list.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.BizType;
import com.dalbemex.base.model.ADEntity;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthAdVpAdapter extends PagerAdapter {

    private Context context;
    private List<ADEntity> serviceDetailImgs;
    /**
     * Indexed by pager position. getCount and instantiateItem read only this list, not
     * serviceDetailImgs, so the two lists can differ in length.
     */
    private List<View> viewList = new ArrayList<>();
    private AdvPageAdapter advPageAdapter;

    public HealthAdVpAdapter(Context context) {
        this.context = context;
        serviceDetailImgs = new ArrayList<>();
        // The list is empty at this point, so no pages exist until refresh is called.
        initViews();
    }

    /**
     * Clearing before initViews keeps pages from the previous list from staying alongside the new
     * ones. A null list makes initViews throw.
     */
    public void refresh(List<ADEntity> imgs) {
        serviceDetailImgs = imgs;
        viewList.clear();
        initViews();
        notifyDataSetChanged();
    }

    private void initViews() {
        for (int i = 0; i < serviceDetailImgs.size(); i++) {
            // Inflated with a null parent, so the root's XML layout params are not applied by this
            // call.
            View view = LayoutInflater.from(context).inflate(R.layout.item_news_ad_vp, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
            TextView textView = (TextView) view.findViewById(R.id.ad_title);
            final ADEntity bean = serviceDetailImgs.get(i);
            // A null entry ends page building, so entries after it get no page. For example, [a,
            // null, b] yields one page.
            if (bean == null) {
                break;
            }
            BitmapUtil.displayImage(bean.getImg(), imageView, 0);
            textView.setText(bean.getTitle());
            viewList.add(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constant's type is on the left of equals, so a null biz type falls
                    // through to the web branch instead of throwing.
                    if (BizType.FSMD_SHOP.getType().equals(bean.getBizType())) {
                        // An empty or null biz id opens the general list screen. Otherwise the id
                        // selects a single item.
                        if (TextUtils.isEmpty(bean.getBizId())) {
                            context.startActivity(new Intent(context, HealthShoppingActivity.class));
                        } else {
                            // Only the product id is set on the bean that is sent as the "infos"
                            // extra.
                            ProductBean productBean = new ProductBean();
                            productBean.setProductId(bean.getBizId());
                            Intent intent = new Intent(context, ShopDetailActivity.class);
                            intent.putExtra("infos", productBean);
                            context.startActivity(intent);
                        }
                    } else if (BizType.FSMD_0002.getType().equals(bean.getBizType())) {
                        if (TextUtils.isEmpty(bean.getBizId())) {
                            context.startActivity(new Intent(context, HealthFoodActivity.class));
                        } else {
                            Intent intent = new Intent(context, FoodBookDetailActivity.class);
                            // The biz id is passed to FoodBookDetailActivity as "wikiId".
                            intent.putExtra("wikiId", bean.getBizId());
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("url", bean.getUrl());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns each page itself as its key, so an identity comparison matches a
        // page to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same prepared view is reused each time. A view can have only one parent, so
        // destroyItem must remove it before it is added again.
        container.addView(viewList.get(position));
        return viewList.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the prepared view without discarding it, so it remains in viewList for later
        // reuse.
        container.removeView((View) object);
    }
}
