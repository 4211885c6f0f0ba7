/*
 * Binds shop vouchers to the same item_coupon2 card used for coupons. Each card shows the amount,
 * threshold, title and validity dates, plus a selection icon and a usable or expired background.
 * The list comes from the constructor or refresh, and a tap is passed to the OnItemClickLinsener
 * as the row's position.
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
 * Description：商城-代金卷列表
 */
public class ShopVoucherAdapter extends RecyclerView.Adapter<ShopVoucherAdapter.ViewHolder> {
    private Context context;
    private List<ProductBean.Voucher> couponList;
    private OnItemClickLinsener onItemClickLinsener;

    /**
     * The list may be null; getItemCount then reports 0 until refresh supplies a list.
     */
    public ShopVoucherAdapter(List<ProductBean.Voucher> comboBeanList, Context context) {
        this.couponList = comboBeanList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon2, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (couponList != null) {
            ProductBean.Voucher bean = couponList.get(position);
            // Unlike the coupon list, the amount is appended in its own string form without
            // rounding, e.g. 10.5 shows as "￥10.5". The span over 0..1 halves only the "￥".
            SpannableString string = new SpannableString("￥" + bean.getAmout());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            string.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(string);
            //商品价格
            holder.tvPriceTip.setText("满" + bean.getMinProductPrice() + "使用");
            holder.tvContent.setText(bean.getVoucherTitle());
            holder.tvDate.setText(DateUtil.ToYMD_byPointDivide(bean.getFromTime()) + "-" + DateUtil.ToYMD_byPointDivide(bean.getThruTime()));
            // Selection and background are set on every bind so recycled holders don't keep
            // another voucher's look; usable vouchers get the cash-coupon background.
            holder.iconSelect.setSelected(bean.isHaveFlag());
            if (!bean.isCanUse()) {
                holder.rlCard.setBackgroundResource(R.mipmap.coupon_expired_background);
            } else {
                holder.rlCard.setBackgroundResource(R.mipmap.order_cash_coupon_background);
            }
            // The tag image is hidden for every voucher.
            holder.ivTag.setVisibility(View.GONE);
        }

        // The position is captured at bind time; refresh calls notifyDataSetChanged, which rebinds
        // the rows, so taps report current indexes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener != null) {
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Null and empty lists both give 0 rows.
     */
    @Override
    public int getItemCount() {
        return couponList != null && couponList.size() > 0 ? couponList.size() : 0;
    }

    /**
     * A null argument is ignored, so the previous items stay on screen. An empty one clears the
     * list.
     */
    public void refresh(List<ProductBean.Voucher> suggests) {
        if (suggests != null) {
            couponList = suggests;
            notifyDataSetChanged();
        }
    }
    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    /**
     * Holds the card's views, looked up once per inflated item; iconSelect starts with a Boolean
     * false tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice;
        private TextView tvPriceTip;
        private TextView tvContent;
        private TextView tvDate;
        private ImageView iconSelect;
        private ImageView ivTag;
        private RelativeLayout selectLayout;
        private RelativeLayout rlCard;
        private RelativeLayout topLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tvPriceTip);

            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            iconSelect = (ImageView) itemView.findViewById(R.id.iconSelect);
            ivTag= (ImageView) itemView.findViewById(R.id.ivTag);
            selectLayout= (RelativeLayout) itemView.findViewById(R.id.selectLayout);
            rlCard= (RelativeLayout) itemView.findViewById(R.id.rlCard);
            topLayout= (RelativeLayout) itemView.findViewById(R.id.topLayout);

            iconSelect.setTag(false);
        }
    }
}
