/*
 * Binds ProductBean.Coupon items to RecyclerView rows. Each row shows the discount amount, the
 * minimum spend, a title, a validity range and a claim status. Row clicks go by position to the
 * OnItemClickLinsener set through setOnItemClickLinsener; the adapter itself changes no coupon.
 * The list comes from the constructor and can be replaced through refresh, and a null list counts
 * as zero rows.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    /**
     * Can be null if the constructor receives null; getItemCount treats that as zero rows.
     */
    private List<ProductBean.Coupon> couponList;
    private OnItemClickLinsener onItemClickLinsener;
    private Context context;

    public CouponAdapter(List<ProductBean.Coupon> couponList, Context context) {
        this.couponList = couponList;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (couponList != null) {
            ProductBean.Coupon coupon = couponList.get(position);
            // The amount is rounded to whole units and prefixed with ￥, so 20.0 becomes ￥20. The
            // half-size span covers index 0 to 1, which is only the ￥ sign.
            SpannableString spannableString = new SpannableString("￥"+String.format("%.0f",coupon.getAmout()));
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(spannableString);
            // The minimum spend uses the same whole-number format, so 100.0 shows as 满100使用.
            holder.tvPriceTip.setText("满"+String.format("%.0f",coupon.getMinProductPrice())+"使用");
            holder.tvContent.setText(coupon.getVoucherTitle());
            // The start and end times are each formatted by DateUtil.ToYMD_byPointDivide and
            // joined with a hyphen.
            holder.tvDate.setText(DateUtil.ToYMD_byPointDivide(coupon.getFromTime()) + "-" + DateUtil.ToYMD_byPointDivide(coupon.getThruTime()));

            // Both branches set text, background and color, because a recycled row may still carry
            // the other state's styling.
            if (coupon.isHaveFlag()){
                holder.tvGetStatus.setText("已领取");
                holder.tvGetStatus.setBackgroundResource(R.color.transparent);
                holder.tvGetStatus.setTextColor(ContextCompat.getColor(context,R.color.c999999));
            }else {
                holder.tvGetStatus.setText("领取");
                holder.tvGetStatus.setBackgroundResource(R.drawable.return_btn_bg);
                holder.tvGetStatus.setTextColor(ContextCompat.getColor(context,R.color.cff4e00));
            }
        }

        // The listener captures the position from this bind and does nothing until a listener has
        // been registered.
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
        // Returns 0 for a null or empty list and the list size otherwise.
        return couponList != null && couponList.size() > 0 ? couponList.size() : 0;
    }

    /**
     * 刷新数据
     */
    public void refresh(List<ProductBean.Coupon> list) {
        // A null or empty list is ignored and the current coupons stay on screen, so refresh
        // cannot empty the list.
        if (list != null && list.size() > 0) {
            this.couponList = list;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice, tvPriceTip, tvContent, tvDate, tvGetStatus;
        private ImageView iconSelect;
        private RelativeLayout selectLayout;
        private RelativeLayout rlCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tvPriceTip);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            iconSelect = (ImageView) itemView.findViewById(R.id.iconSelect);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.selectLayout);
            rlCard = (RelativeLayout) itemView.findViewById(R.id.rlCard);
            tvGetStatus = (TextView) itemView.findViewById(R.id.tvGetStatus);
        }
    }
}
