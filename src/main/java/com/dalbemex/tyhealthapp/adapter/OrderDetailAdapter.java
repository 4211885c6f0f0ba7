/*
 * Fills a list with an order's items, showing the image, title, prices, quantity and an after-sale
 * button for each. refresh replaces the backing list and redraws; a null list is ignored, so the
 * previous rows stay. getView reuses row views through a tagged holder and decides three separate
 * things for the button. These are what a tap opens, whether the button is visible and what it
 * says, each from the item's status flags and status code. Button taps open an after-sale screen,
 * passing the row's item and this adapter's order id.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.OrderItemVO;
import com.dalbemex.base.model.PriceInfoVO;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.shopping.AfterSaleDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ApplyForResundActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: OrderDetailAdapter
 * Description: 订单明细（商品列表）
 *
 */
public class OrderDetailAdapter extends BaseAdapter {
    /**
     * When false the after-sale button is hidden on every row; it takes effect on the next redraw,
     * since the setter does not notify.
     */
    private boolean isShowBtn = true;
    private Context mContext;
    private String orderId;

    /**
     * Starts empty so getCount returns 0 before the first refresh.
     */
    private List<OrderItemVO> orderItemList;

    private PriceInfoVO priceInfo;

    public OrderDetailAdapter(Context mContext, String orderId) {
        this.mContext = mContext;
        this.orderId = orderId;
        orderItemList = new ArrayList<>();
    }

    /**
     * Swaps in the caller's list itself and redraws; passing null keeps the current rows.
     */
    public void refresh(List<OrderItemVO> orderItemList) {
        if (orderItemList != null) {
            this.orderItemList = orderItemList;
            notifyDataSetChanged();
        }
    }

    public void refresh(List<OrderItemVO> orderItemList, PriceInfoVO priceInfo) {
        if (orderItemList != null) {
            this.orderItemList = orderItemList;
            this.priceInfo = priceInfo;
            notifyDataSetChanged();
        }
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    @Override
    public int getCount() {
        return orderItemList.size();
    }

    @Override
    public OrderItemVO getItem(int position) {
        return orderItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position stands in as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated and its views cached in a tag only when there is no view to
        // recycle; recycled rows reuse the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail, parent, false);
            holder = new Holder();
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
            holder.tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
            holder.tvProductFinalPrice = (TextView) convertView.findViewById(R.id.tvProductFinalPrice);
            holder.tvProductCount = (TextView) convertView.findViewById(R.id.tvProductCount);
            holder.btnAfterSale = (Button) convertView.findViewById(R.id.btnAfterSale);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        OrderItemVO entity = getItem(position);
        // Shows the item's first image URL, so each item needs at least one.
        BitmapUtil.displayImage(entity.getImageUrl().get(0), holder.ivProduct, 0);
        holder.tvProductName.setText(entity.getTitle());
        // Prices are shown with two decimals after a yen sign; an actual price of 12.5 shows as
        // ¥12.50.
        holder.tvProductFinalPrice.setText("¥" + String.format("%.2f", entity.getActualPrice().floatValue()));
        holder.tvProductPrice.setText("¥" + String.format("%.2f", entity.getOriginalPrice().floatValue()));

        //零售价为0、零售价等于执行价(无折扣，不显示零售价)
        holder.tvProductPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // The struck-through original price is hidden when it is 0 or equals the actual price.
        // INVISIBLE keeps its space, so the layout does not shift between rows.
        if (entity.getOriginalPrice().floatValue() == 0 || (entity.getOriginalPrice().floatValue() == entity.getActualPrice().floatValue())) {
            holder.tvProductPrice.setVisibility(View.INVISIBLE);
        } else {
            holder.tvProductPrice.setVisibility(View.VISIBLE);
        }

        holder.tvProductCount.setText("x" + entity.getProductCount());

        // 售后中查看详情，否则申请退款
        if (entity.isChangeStatus() || entity.isRefundStatus()) {
            // Items already in an exchange or refund open the after-sale detail screen with this
            // item and the order id.
            holder.btnAfterSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AfterSaleDetailActivity.class);
                    intent.putExtra("entity", getItem(position));
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            });
        } else if (!entity.getItemStatus().equals("I_ORDER_REFUNDED") && (entity.isCanRefund() || entity.isCanChange())) {
            // Items not yet refunded that still allow a refund or exchange open the apply screen
            // instead.
            holder.btnAfterSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ApplyForResundActivity.class);
                    intent.putExtra("entity", getItem(position));
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The old listener is cleared because a recycled row could otherwise keep the previous
            // item's action.
            holder.btnAfterSale.setOnClickListener(null);
        }

        // 是否显示售后按钮
        if (isShowBtn) {
            // Even when buttons are enabled, unpaid and paid-but-unsent items hide theirs.
            holder.btnAfterSale.setVisibility(View.VISIBLE);
            //OIS_NO_PAY 未支付OIS_PAY_NOSEND 已支付
            if (entity.getItemStatus().equals("OIS_NO_PAY") || entity.getItemStatus().equals("OIS_PAY_NOSEND")) {
                holder.btnAfterSale.setVisibility(View.GONE);
            }
        } else {
            holder.btnAfterSale.setVisibility(View.GONE);
        }

        // The label is chosen in a fixed order: refunded, then exchange in progress, then refund
        // in progress, then after-sale allowed, else the server's status name.
        if (entity.getItemStatus().equals("I_ORDER_REFUNDED")) {
            holder.btnAfterSale.setText("已退款");
            holder.btnAfterSale.setTextColor(ContextCompat.getColor(mContext, R.color.c666666));
        } else if (entity.isChangeStatus()) {
            holder.btnAfterSale.setText("换货中");
            holder.btnAfterSale.setTextColor(ContextCompat.getColor(mContext, R.color.cff4e00));
        } else if (entity.isRefundStatus()) {
            holder.btnAfterSale.setText("退款中");
            holder.btnAfterSale.setTextColor(ContextCompat.getColor(mContext, R.color.cff4e00));
        } else {
            if (entity.isCanRefund() || entity.isCanChange()) {
                holder.btnAfterSale.setText("售后");
                holder.btnAfterSale.setTextColor(ContextCompat.getColor(mContext, R.color.c666666));
            } else {
                holder.btnAfterSale.setText(entity.getItemStatusName());
                holder.btnAfterSale.setTextColor(ContextCompat.getColor(mContext, R.color.c666666));
            }
        }
        return convertView;
    }

    /**
     * View cache stored in each row's tag so getView does not search the row's views again.
     */
    private static class Holder {
        ImageView ivProduct;
        TextView tvProductName;
        TextView tvProductPrice;
        TextView tvProductFinalPrice;
        TextView tvProductCount;
        Button btnAfterSale;
    }
}
