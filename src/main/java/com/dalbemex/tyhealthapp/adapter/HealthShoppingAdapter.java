/*
 * Binds product beans into shop rows that show the image, name, description and sale price, plus
 * an optional struck-through original price and coupon and sale tags. refresh either replaces the
 * list or appends a page of items to it. An optional collect icon toggles its selected state on
 * tap and reports the position and prior state to an OnCollectListener. Rows are recycled through
 * a ViewHolder that stores itself in the row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthShoppingAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductBean> dataList;
    /**
     * Fixed at construction. When true, every bind shows the collect icon and resets it to
     * selected.
     */
    private boolean isShowCollect = false;
    private OnCollectListener onCollectListener;

    public HealthShoppingAdapter(Context mContext, boolean isShowCollect) {
        this.mContext = mContext;
        this.isShowCollect = isShowCollect;
        dataList = new ArrayList<>();
    }

    /**
     * When isRefresh is true, the list reference is replaced with the argument. When false, the
     * items are appended to the current list, which after a replace is the caller's own list. For
     * example, 10 current items plus refresh(page of 10, false) gives 20. A null list changes
     * nothing but still notifies.
     */
    public void refresh(List<ProductBean> list, boolean isRefresh) {
        if (list != null && isRefresh) {
            this.dataList = list;
        } else if (list != null) {
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProductBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Returns the live backing list, so edits by the caller change what the adapter shows once it
     * is notified.
     */
    public List<ProductBean> getList() {
        return dataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied by this
            // call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_shopping, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, so a recycled row's collect state is reset to selected rather than
        // kept from an earlier tap.
        if (isShowCollect) {
            viewHolder.ivCollect.setVisibility(View.VISIBLE);
            viewHolder.ivCollect.setSelected(true);
        } else {
            viewHolder.ivCollect.setVisibility(View.GONE);
        }
        // dataList starts non-null and refresh never assigns null, so this check comes down to
        // whether the list is non-empty.
        if (dataList != null && dataList.size() > 0) {
            ProductBean product = dataList.get(position);
            // getImgUrl() must not be null; when it is empty, the image view is reset to the
            // layout's placeholder.
            if (product.getImgUrl().size() > 0) {
                // Only the first image URL of the product is shown.
                BitmapUtil.displayImage(product.getImgUrl().get(0), viewHolder.ivGood, 0);
            } else {
                // Cancelling first stops a pending load for the row's earlier product from
                // replacing the placeholder later.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivGood);
                viewHolder.ivGood.setImageResource(R.mipmap.no_small_data);
            }

            viewHolder.tvGoodName.setText(product.getProductName());//标题
            viewHolder.tvGoodDesc.setText(product.getDescriptionNoHtml());//介绍
            // getSalePrice must not be null. The price is formatted to two decimals in the default
            // locale, so 12.5 shows as "¥12.50".
            viewHolder.tvGoodPrice.setText("¥" + String.format("%.2f", Float.valueOf(product.getSalePrice().floatValue())));

            if (null != product) {
                // Prices are compared as floats. The original price is made invisible but keeps
                // its space when it is zero or less, or when it equals the sale price. For
                // example, a sale price of 12.5 with an original of 15 shows "原价：15.00" struck
                // through.
                if (product.getOrignalPrice().floatValue() <= 0
                        || product.getOrignalPrice().floatValue() == product.getSalePrice().floatValue()) {
                    viewHolder.tvOldPrice.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tvOldPrice.setVisibility(View.VISIBLE);
                    // setFlags replaces all of the paint's flags, so only strike-through and
                    // anti-aliasing remain.
                    viewHolder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                    viewHolder.tvOldPrice.setText("原价：" + String.format("%.2f", Float.valueOf(product.getOrignalPrice().floatValue())));
                }
                viewHolder.tvCouponTag.setVisibility(product.isHasVoucher() ? View.VISIBLE : View.GONE);
                viewHolder.tvSaleTag.setVisibility(product.isPromoFlag() ? View.VISIBLE : View.GONE);
            }

            // A new listener is attached on each bind so that it captures the current position.
            viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the state before the toggle: true means the item was
                    // collected when tapped. The icon then flips.
                    boolean isCollected = v.isSelected();
                    if (onCollectListener != null) {
                        onCollectListener.onCollect(position, isCollected);
                    }
                    v.setSelected(!isCollected);
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivGood;
        ImageView ivCollect;
        TextView tvGoodDesc;
        TextView tvGoodName;
        TextView tvOldPrice;
        TextView tvGoodPrice;
        TextView tvCouponTag;
        TextView tvSaleTag;
        /**
         * Looks up every child view once per inflated row and stores the holder in the row's tag
         * for getView to read back.
         */
        public ViewHolder(View convertView) {
            ivGood = (ImageView) convertView.findViewById(R.id.ivGood);
            ivCollect = (ImageView) convertView.findViewById(R.id.ivCollect);
            tvGoodName = (TextView) convertView.findViewById(R.id.tvGoodName);
            tvGoodDesc = (TextView) convertView.findViewById(R.id.tvGoodDesc);
            tvGoodPrice = (TextView) convertView.findViewById(R.id.tvGoodPrice);
            tvSaleTag = (TextView) convertView.findViewById(R.id.tvSaleTag);
            tvCouponTag = (TextView) convertView.findViewById(R.id.tvCouponTag);
            tvOldPrice = (TextView) convertView.findViewById(R.id.tvOldPrice);
            convertView.setTag(this);
        }
    }

    public void setOnCollectListener(OnCollectListener onCollectListener) {
        this.onCollectListener = onCollectListener;
    }

    /**
     * Called from the collect icon's click handler before the icon's selected state flips.
     */
    public interface OnCollectListener {
        void onCollect(int position, boolean isCollected);
    }
}
