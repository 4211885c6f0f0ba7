/*
 * Renders coupons into item_coupon2 cards showing the amount with a half-size currency sign, the
 * minimum-spend text, the title, the validity range and a selected marker. Each card can also show
 * an optional top section, and it switches to an expired background and tag once the end time has
 * passed. Row taps are forwarded by position to an OnItemClickLinsener set through
 * setOnItemClickLinsener. The list comes from the constructor and can later be replaced through
 * refresh.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
 * 描述：
 * 我的 优惠券列表
 */
public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> {

    /**
     * Null and empty both yield zero rows, so onBindViewHolder only runs with a real element.
     */
    private List<ProductBean.Coupon> couponList;
    private Context context;
    private OnItemClickLinsener onItemClickLinsener;

    public MyCouponAdapter(List<ProductBean.Coupon> couponList, Context context) {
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (couponList != null) {
            ProductBean.Coupon coupon = couponList.get(position);

            // "%.0f" rounds half up with no decimals: an amount of 20.5 shows "¥21" and 50 shows
            // "¥50".
            SpannableString spannableString = new SpannableString("¥" + String.format("%.0f", coupon.getAmout().floatValue()));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            // The span covers index 0 to 1, which is only the "¥" character, drawing it at half
            // the text size.
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(spannableString);
            // "%.0f" needs a floating-point or BigDecimal value; for example, 100.0 becomes
            // "满100使用".
            holder.tvPriceTip.setText("满" + String.format("%.0f", coupon.getMinProductPrice()) + "使用");
            holder.tvContent.setText(coupon.getVoucherTitle());
            // Both ends are formatted by the same DateUtil helper and joined with "-" to form a
            // single range.
            holder.tvDate.setText(DateUtil.ToYMD_byPointDivide(coupon.getFromTime()) + "-" + DateUtil.ToYMD_byPointDivide(coupon.getThruTime()));

            // Selection comes from the coupon's haveFlag on every bind, not from any earlier tap
            // on this view.
            holder.iconSelect.setSelected(coupon.isHaveFlag());

            if(coupon.isTopLine()){
                holder.topLayout.setVisibility(View.VISIBLE);
            }else{
                holder.topLayout.setVisibility(View.GONE);
            }
            // The end time is compared with epoch milliseconds, and equality already counts as
            // expired: if thruTime is 1000 ms before now, the difference is 1000 and the expired
            // look is used.
            if (System.currentTimeMillis() - coupon.getThruTime() >= 0) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.rlCard.setBackgroundResource(R.mipmap.coupon_expired_background);//已过期背景
            } else {
                holder.ivTag.setVisibility(View.GONE);
                holder.rlCard.setBackgroundResource(R.mipmap.order_coupon_bg_background);//普通背景
            }
        }

        // Attached outside the null check, and the listener is read at click time.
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
        return couponList != null && couponList.size() > 0 ? couponList.size() : 0;
    }

    /**
     * Unlike the other adapters, a null or empty argument skips notifyDataSetChanged entirely.
     */
    public void refresh(List<ProductBean.Coupon> couponList) {
        if (couponList != null && couponList.size() > 0) {
            this.couponList = couponList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the card's views once, when the holder is created, so binding needs no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice;
        private TextView tvPriceTip;
        private TextView tvContent;
        private TextView tvDate;
        private ImageView iconSelect;
        private ImageView ivTag;//优惠券标签

        private RelativeLayout selectLayout;
        private RelativeLayout rlCard;//优惠券卡片
        private RelativeLayout topLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvPriceTip = itemView.findViewById(R.id.tvPriceTip);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvDate = itemView.findViewById(R.id.tvDate);
            iconSelect = itemView.findViewById(R.id.iconSelect);
            ivTag = itemView.findViewById(R.id.ivTag);
            selectLayout = itemView.findViewById(R.id.selectLayout);
            rlCard = itemView.findViewById(R.id.rlCard);
            topLayout = itemView.findViewById(R.id.topLayout);
            iconSelect.setTag(false);//默认未选
        }
    }

    /**
     * Can be set at any time, because click handlers read the field only when a tap happens.
     */
    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }
}
