/*
 * A RecyclerView adapter that lists a customer's service orders, one inflated row per order.
 * refresh() either replaces the backing list or appends to it, then redraws everything. Each
 * ViewHolder looks up its row widgets once. Binding wires only the bottom text view, which opens
 * the service details screen and passes the tapped order's id as the "orderId" extra.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.ServiceOrdersByCustomerModel;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务单
 */
public class MyServiceOrderNewAdapter extends RecyclerView.Adapter<MyServiceOrderNewAdapter.ViewHolder> {
    private Context mContext;
    private List<ServiceOrdersByCustomerModel> dataList;
    private OnItemClickLinsener onItemClickLinsener;

    /**
     * The list starts empty, so getItemCount() returns 0 until the first refresh().
     */
    public MyServiceOrderNewAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    /**
     * A null list is ignored and nothing is redrawn. When mIsLoadMore is false the caller's list
     * object is kept as is, so a later load-more calls addAll on that same caller-owned list. When
     * it is true the new page is appended to the current data.
     */
    public void refresh(List<ServiceOrdersByCustomerModel> dataList, boolean mIsLoadMore) {
        if (dataList != null) {
            if (!mIsLoadMore) {
                this.dataList = dataList;
            } else {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * There is no bounds check, so position must lie between 0 and getItemCount() - 1.
     */
    public ServiceOrdersByCustomerModel getItem(int position) {
        return dataList.get(position);
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_service_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ServiceOrdersByCustomerModel model = dataList.get(position);

        // The order id is read from dataList when the user taps, using the position captured at
        // bind time, and is then sent to ServiceDetails_Activity.
        holder.tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceDetails_Activity.class);
                intent.putExtra("orderId", dataList.get(position).getOrderId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The ViewHolder caches the row's widget references so that binding does not repeat
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tv_service_name;
        TextView tv_service_jobs;
        TextView tv_service_time;
        TextView tv_service_status;
        TextView tv_service_amount;
        TextView tv_service_add_amount;
        TextView tv_bottom;
        RelativeLayout layoutBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_name);
            tv_service_jobs = (TextView) itemView.findViewById(R.id.tv_service_jobs);
            tv_service_time = (TextView) itemView.findViewById(R.id.tv_service_time);
            tv_service_status = (TextView) itemView.findViewById(R.id.tv_service_status);
            tv_service_amount = (TextView) itemView.findViewById(R.id.tv_service_amount);
            tv_service_add_amount = (TextView) itemView.findViewById(R.id.tv_service_add_amount);
            tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            layoutBottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        }
    }
}
