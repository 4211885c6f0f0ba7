/*
 * A RecyclerView adapter for the user's vouchers. Each row shows the amount with a half-size
 * currency sign, the minimum-spend hint, the title, the validity range and the selected state. A
 * row switches to the expired background and tag once the current time reaches the voucher's end
 * time. Item taps go to an optional OnItemClickLinsener with the row position. refresh() swaps in
 * a new list only when that list has items.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.List;

/**
 * 我的代金券
 */
public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> {

    private List<ProductBean.Voucher> couponList;
    private Context context;
    private OnItemClickLinsener onItemClickLinsener;

    /**
     * The list may be null; getItemCount() then reports 0, and binding skips filling the row.
     */
    public MyVoucherAdapter(List<ProductBean.Voucher> couponList, Context context) {
        this.couponList = couponList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon2, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The null check guards only the content. The click listener below is attached in every
        // case.
        if (couponList != null) {
            ProductBean.Voucher product = couponList.get(position);
            // The amount is formatted with no decimals, so 20.0 becomes "￥20". Java rounds half
            // up, so 12.5 would show as "￥13".
            String priceStr = "\uffe5" + String.format("%.0f", product.getAmout().floatValue());
            SpannableString spannableString = new SpannableString(priceStr);
            //设置￥字符大小
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            // The span covers index 0 to 1, which is only the currency sign, and draws it at half
            // the text size.
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(spannableString);

            // The minimum spend uses the same rounding: 100.0 shows as "满100使用".
            holder.tvPriceTip.setText("满" + String.format("%.0f", product.getMinProductPrice().floatValue()) + "使用");
            holder.tvContent.setText(product.getVoucherTitle());
            // Both ends are formatted by DateUtil and joined with "-".
            holder.tvDate.setText(DateUtil.ToYMD_byPointDivide(product.getFromTime()) + "-" + DateUtil.ToYMD_byPointDivide(product.getThruTime()));
            //优惠券选中状态
            holder.iconSelect.setSelected(product.isHaveFlag());
            // Both branches set the visibility so that a recycled row does not keep the previous
            // voucher's top layout.
            if (product.isTopLine()) {
                holder.topLayout.setVisibility(View.VISIBLE);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            //已失效
            if ((System.currentTimeMillis() - product.getThruTime()) >= 0) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.rlCard.setBackgroundResource(R.mipmap.coupon_expired_background);
            } else {
                holder.ivTag.setVisibility(View.GONE);
                holder.rlCard.setBackgroundResource(R.mipmap.order_cash_coupon_background);
            }
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) {
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return couponList != null && couponList.size() > 0 ? couponList.size() : 0;
    }

    /**
     * A null or empty list is ignored, so this method cannot clear the rows already shown.
     */
    public void refresh(List<ProductBean.Voucher> couponList) {
        if (couponList != null && couponList.size() > 0) {
            this.couponList = couponList;
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout topLayout;

        private TextView tvPrice;        //金额
        private TextView tvPriceTip;     //面额提示
        private TextView tvContent;      //内容
        private TextView tvDate;         //有效日期
        private ImageView iconSelect;        //选中
        private RelativeLayout selectLayout;
        private ImageView ivTag;  //优惠券已失效标签
        private RelativeLayout rlCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tvPriceTip);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            iconSelect = (ImageView) itemView.findViewById(R.id.iconSelect);
            ivTag = (ImageView) itemView.findViewById(R.id.ivTag);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.selectLayout);
            rlCard = (RelativeLayout) itemView.findViewById(R.id.rlCard);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);

            iconSelect.setTag(false);
        }
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

}
