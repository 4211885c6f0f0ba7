/*
 * Shows at most three promotional images. Tapping an image opens a screen chosen by the entry's
 * biz type: FSMD_SHOP opens HealthShoppingActivity or ShopDetailActivity, FSMD_0002 opens
 * HealthFoodActivity or FoodBookDetailActivity, and any other type opens WebActivity with the
 * title and URL. Rows are recycled through a Holder kept in the view tag, and refresh replaces the
 * whole list.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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

public class HealthyShopSuggestAdapter extends BaseAdapter {
    private Context mContext;
    private List<ADEntity> content;

    public HealthyShopSuggestAdapter(Context mContext) {
        this.mContext = mContext;
        content = new ArrayList<>();
    }

    /**
     * A null list is ignored and no notification is sent, so the previous entries stay shown.
     */
    public void refresh(List<ADEntity> list) {
        if (list != null) {
            content = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Caps the rows at three. Five entries show only the first three, and two entries show
        // two.
        return content.size() <=3 ? content.size() : 3;
    }

    @Override
    public ADEntity getItem(int position) {
        return content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_healthy_shop_suggest, parent, false);
            holder = new Holder();
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Declared final so the click listener routes by the entry bound on this call.
        final ADEntity bean = getItem(position);
        // content.get(position) returns the same object as bean.
        BitmapUtil.displayImage(content.get(position).getImg(), holder.ivProduct, 0);
        // Replaced on every bind, so a recycled view drops its old listener along with the old
        // bean.
        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant is on the left of equals, so a null biz type reaches the web branch
                // without throwing.
                if (BizType.FSMD_SHOP.getType().equals(bean.getBizType())) {
                    if (TextUtils.isEmpty(bean.getBizId())) {
                        mContext.startActivity(new Intent(mContext, HealthShoppingActivity.class));
                    } else {
                        // Only the product id is set on the bean that is sent as the "infos"
                        // extra.
                        ProductBean productBean = new ProductBean();
                        productBean.setProductId(bean.getBizId());
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("infos", productBean);
                        mContext.startActivity(intent);
                    }
                } else if (BizType.FSMD_0002.getType().equals(bean.getBizType())) {
                    if (TextUtils.isEmpty(bean.getBizId())) {
                        mContext.startActivity(new Intent(mContext, HealthFoodActivity.class));
                    } else {
                        Intent intent = new Intent(mContext, FoodBookDetailActivity.class);
                        // The biz id is passed to FoodBookDetailActivity as "wikiId".
                        intent.putExtra("wikiId", bean.getBizId());
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The title and URL are passed unchecked. An empty URL is still sent to
                    // WebActivity.
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the single image view, which is looked up once per inflated row.
     */
    private static class Holder {
        ImageView ivProduct;
    }
}
