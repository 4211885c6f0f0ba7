/*
 * Shows vouchers in a RecyclerView as cards with the amount behind a smaller ￥ sign, the minimum
 * spend, the title, the validity range and a selection icon that follows each voucher's haveFlag.
 * Row taps go to the listener as positions, and the adapter changes nothing by itself. The caller
 * updates the flags and passes the list back through refresh to show the change.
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

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {
    private Context context;
    private List<ProductBean.Voucher> couponList;
    private OnItemClickLinsener onItemClickLinsener;

    public VoucherAdapter(List<ProductBean.Voucher> couponList, Context context){
        this.couponList = couponList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_coupon,parent,false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(couponList != null){
            ProductBean.Voucher voucher = couponList.get(position);

            // For an amount of 20 the text is "￥20"; the span over index 0 to 1 draws only the ￥
            // sign at half size.
            SpannableString spannableString = new SpannableString("￥" + voucher.getAmout());
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
            spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvPrice.setText(spannableString);

            // For a minimum price of 100 this shows "满100使用".
            holder.tvPriceTip.setText("满" +voucher.getMinProductPrice() +"使用");

            holder.tvContent.setText(voucher.getVoucherTitle());
            // Both ends of the validity period go through DateUtil.ToYMD_byPointDivide and are
            // joined with "-".
            holder.tvDate.setText(DateUtil.ToYMD_byPointDivide(voucher.getFromTime())  + "-" + DateUtil.ToYMD_byPointDivide(voucher.getThruTime()));
            // The icon's selected state follows isHaveFlag and is set on every bind, so recycled
            // rows do not carry over the previous state.
            holder.iconSelect.setSelected(voucher.isHaveFlag());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickLinsener != null){
                    // Passes the position captured at bind time.
                    onItemClickLinsener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return couponList !=null && couponList.size()>0?couponList.size():0;
    }


    public void refresh(List<ProductBean.Voucher> couponList){
        // A null or empty list is ignored and the previous vouchers stay on screen.
        if(couponList != null && couponList.size() > 0){
            this.couponList = couponList;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    class  ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvPrice; //可抵用金额
        private TextView tvPriceTip; //可使用金额描述
        private TextView tvContent;
        private TextView tvDate; //日期
        private ImageView iconSelect; //选择图标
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
            iconSelect.setTag(false);
        }
    }
}
