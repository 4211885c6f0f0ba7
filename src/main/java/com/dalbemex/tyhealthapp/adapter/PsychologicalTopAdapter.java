/*
 * Shows service categories as icon-and-name items, with one item marked selected. refresh replaces
 * the list, and setSelectPosition changes which item is marked. Taps report the position to the
 * listener, so the host can read the entry with getItem and move the mark with setSelectPosition.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.newmyservice.PsychologicalSeviceListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class PsychologicalTopAdapter extends RecyclerView.Adapter<PsychologicalTopAdapter.ViewHolder> {
    private Context mContext;
    private List<PsychologicalSeviceListBean.ContentBean.DataListBean> list;
    /**
     * Defaults to 0, so the first item is marked selected until setSelectPosition is called.
     */
    private int defaultSelection;
    private OnItemClickLinsener onItemClick;

    public PsychologicalTopAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    public void setOnItemClick(OnItemClickLinsener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void refresh(List<PsychologicalSeviceListBean.ContentBean.DataListBean> data) {
        // Holds the caller's list itself; getItemCount reads its size, so the list passed must not
        // be null.
        list = data;
        notifyDataSetChanged();
    }

    public PsychologicalSeviceListBean.ContentBean.DataListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_psychological_top, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Sets the TextView's selected state, which state-based drawables or colours in the layout
        // can react to; the else branch clears the state on recycled rows.
        if (defaultSelection==position){
            holder.tvName.setSelected(true);
        }else {
            holder.tvName.setSelected(false);
        }
        holder.tvName.setText(list.get(position).getServiceName());
        BitmapUtil.displayImage(list.get(position).getImgKeyFull(), holder.ivHead, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivHead;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_service_name);
        }
    }

    /**
     * Stores the index without a range check and redraws all rows so the previously selected item
     * clears.
     */
    public void setSelectPosition(int position){
        defaultSelection=position;
        notifyDataSetChanged();
    }

}
