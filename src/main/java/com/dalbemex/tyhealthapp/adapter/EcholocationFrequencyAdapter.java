/*
 * Shows a RecyclerView list of frequency options, each with its description text and a check
 * image. An item shows the image when its position equals the selection set through
 * setSelectPosition, or when its enum id equals the times string given to the constructor. A tap
 * passes the position to the registered listener and clears times. After that first tap, only the
 * explicit selection decides which row shows the check image.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.positioner.deviceInfo.EcholocationFrequequencyBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;

import java.util.List;

/**
 * Describe:适用RecyclerView的Adapter
 */

public class EcholocationFrequencyAdapter extends RecyclerView.Adapter<EcholocationFrequencyAdapter.ViewHolder>{

    private List<EcholocationFrequequencyBean.ContentBean> mDatas;
    private Context context;
    private OnItemClickLinsener onItemClickLinsener;
    /**
     * -1 matches no position, so until setSelectPosition is called only the times match can show
     * the image.
     */
    private int defaultSelection = -1;
    /**
     * Enum id of the item to mark at the start. onBindViewHolder compares it with equals, so it
     * must not be null.
     */
    private String times;

    public EcholocationFrequencyAdapter(List<EcholocationFrequequencyBean.ContentBean> datas, Context context, String times) {
        mDatas = datas;
        this.context = context;
        this.times = times;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_echlocation_frequency, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv.setText(mDatas.get(position).getDescription());
        // Both cases are checked. With defaultSelection 2 and times equal to item 0's enum id,
        // items 0 and 2 both show the image until times is cleared.
        if (defaultSelection == position||(times.equals(mDatas.get(position).getEnumId()))){
            holder.iv.setVisibility(View.VISIBLE);
        }else {
            holder.iv.setVisibility(View.GONE);
        }

        //为条目添加监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLinsener!=null){
                    onItemClickLinsener.onItemClick(position);
                    // Cleared only when a listener exists. No redraw happens here, so the old
                    // match stays visible until the next notifyDataSetChanged, for example from
                    // setSelectPosition.
                    times = "";
                }
            }
        });
    }

    public void setOnItemClickLinsener(OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener = onItemClickLinsener;
    }

    public void setSelectPosition(int position) {
        if (position <= 0 || position < mDatas.size()) {
            defaultSelection = position;
            // Redraws every row, because the row that was checked before must also hide its image.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        //条目个数
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private TextView tvRecommonded;
        private ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_time);
            tvRecommonded = (TextView) itemView.findViewById(R.id.tv_recommended);
            iv=(ImageView)itemView.findViewById(R.id.iv_time);
        }
    }
}
