/*
 * Shows a reservation's delivery address in a RecyclerView, or a prompt to add one when refresh
 * gets no list. refresh sets mIsGone from whether the list is null, and both onBindViewHolder and
 * getItemCount branch on that flag. A row tap first reports its position to the optional listener
 * through onClick. It then opens AddDeliveryActivity or SetDeliveryActivity, again chosen by the
 * flag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.DeliveryBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddDeliveryActivity;
import com.dalbemex.tyhealthapp.activity.SetDeliveryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 不分组
 */

public class OrderReservationDetailAdp extends RecyclerView.Adapter implements View.OnClickListener{
    private Context mContext;

    private List<DeliveryBean> mListGoods;

    /**
     * True after refresh(null), when rows show the add-address layout instead of an address.
     */
    private boolean mIsGone=false;
    private Recycler_servicesetting_Adapter.OnItemClickListener mOnItemClickListener=null;
    public OrderReservationDetailAdp(Context context) {
        this.mContext = context;
        mListGoods = new ArrayList<DeliveryBean>();
    }




    public void setOnItemClickListener(Recycler_servicesetting_Adapter.OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    public void refresh(List<DeliveryBean> groupBeans)
    {
        // A null list keeps the previous mListGoods and only flips the flag, so the count in
        // getItemCount still sees the old size.
        if (groupBeans ==null){
            mIsGone=true;
            notifyDataSetChanged();
        }else {
            mIsGone=false;
            mListGoods = groupBeans;
            notifyDataSetChanged();
        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated with a null parent, so the parent does not apply layout params from the row XML
        // root.
        View v=mInflater.inflate(R.layout.item_order_grouptwo,null);
        RecyclerView.ViewHolder holder=new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh= (ViewHolder) holder;
        // With an address present, each row reads entry 0 of the list whatever its position and
        // shows name, phone and address description. The "" + prefix turns the values into
        // strings.
        if (!mIsGone){
            vh.layoutMain.setVisibility(View.GONE);
            vh.llPosition.setVisibility(View.VISIBLE);
            vh.ivSetDelivery.setVisibility(View.VISIBLE);
            vh.tvGroupName.setText(mListGoods.get(0).getCustomerName());
            vh.tvGroupTel.setText(""+mListGoods.get(0).getContactPhone().getContactNumber());
            vh.tvGroupAdr.setText(""+mListGoods.get(0).getShippingAddr().getAddressDesc());
        }else {
            vh.layoutMain.setVisibility(View.VISIBLE);
            vh.llPosition.setVisibility(View.GONE);
            vh.ivSetDelivery.setVisibility(View.GONE);

        }
        // This position tag is what onClick casts back to Integer for the listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener callback runs before the activity starts.
                OrderReservationDetailAdp.this.onClick(v);
                if (mIsGone){
                    mContext.startActivity(new Intent(mContext, AddDeliveryActivity.class));
                }else {
                    mContext.startActivity(new Intent(mContext, SetDeliveryActivity.class));
                }
            }
        });



    }

    @Override
    public int getItemCount() {

        // In prompt mode at least one row is shown, so the add-address entry is visible even when
        // the list is empty. refresh(null) on a fresh adapter gives max(1, 0) = 1 row.
        return mIsGone ? Math.max(1, mListGoods.size()) : mListGoods.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener !=null){
            // Relies on the Integer tag set in onBindViewHolder; a view without that tag fails the
            // cast.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutMain;

        TextView tvGroupName,tvGroupTel,tvGroupAdr;
        ImageView ivSetDelivery,colorLine;
        LinearLayout llPosition;
        public ViewHolder(View itemView) {
            super(itemView);
            layoutMain = (RelativeLayout) itemView.findViewById(R.id.aReservations_ddPositionLayout);
            tvGroupName = (TextView) itemView.findViewById(R.id.Reservations_tvGroupName);
            tvGroupTel = (TextView) itemView.findViewById(R.id.Reservations_tvGroupTel);
            tvGroupAdr = (TextView) itemView.findViewById(R.id.Reservations_tvGroupAdr);
            ivSetDelivery = (ImageView) itemView.findViewById(R.id.Reservations_ivSetDelivery);
            colorLine= (ImageView) itemView.findViewById(R.id.Reservations_colorLine);
            llPosition= (LinearLayout) itemView.findViewById(R.id.Reservations_llPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
