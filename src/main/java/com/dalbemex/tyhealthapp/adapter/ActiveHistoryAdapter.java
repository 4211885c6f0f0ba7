/*
 * RecyclerView adapter listing call events, with a footer row for load-more progress. Each row
 * shows the creator's avatar and name, the content, the end and creation dates and a status badge.
 * Once the list holds 10 or more events, getItemCount adds one slot and the last position becomes
 * the footer; below 10 there is no footer. refresh either appends a page or replaces the data. A
 * bind with a payload only rewrites the footer's tip text. Row clicks are passed to the listener
 * set through setOnItemClickLinstener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.CallEvent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.List;

public class ActiveHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    private List<CallEvent> mCallEventList;
    private Context context;

    public ActiveHistoryAdapter(List<CallEvent> mCallEventList, Context context) {
        this.mCallEventList = mCallEventList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_active_history, parent, false);
            holder = new ViewHolder(view);
        } else {
            View FootView = LayoutInflater.from(context).inflate(R.layout.item_pullto_refresh, parent, false);
            holder = new FootViewHolder(FootView);
        }
        return holder;
    }

    /**
     * A null list is ignored. With isRefresh true the events are appended to the current list, as
     * a next page; with false the current list is replaced. addAll writes into the list object
     * supplied earlier, by the constructor or the last replace.
     */
    public void refresh(List<CallEvent> mCallEventList, boolean isRefresh) {
        if (null == mCallEventList) {
            return;
        } else {
            if (isRefresh)
                this.mCallEventList.addAll(mCallEventList);
            else
                this.mCallEventList = mCallEventList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Fewer than 10 items means there is no footer slot, so every position is a normal row.
        if (getItemCount() < 10)
            return TYPE_NORMAL;
        // For example, 12 events give a count of 13, so position 12 is the footer and positions 0
        // to 11 map to events.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; the position passed is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickLinstener != null) {
                        onItemClickLinstener.onItemClick(position);
                    }
                }
            });

            CallEvent callEvent = mCallEventList.get(position);
            // A null event returns before any view is set, so a recycled row keeps the content it
            // showed when it was last bound.
            if (null == callEvent) return;
            BitmapUtil.displayImage(callEvent.getCreaterImgUrl(), ((ViewHolder) holder).userIcon, 1);
            ((ViewHolder) holder).tvContent.setText(callEvent.getActivityContent());
            ((ViewHolder) holder).tvTopDate.setText(DateUtil.ToYMDHM(callEvent.getEndDate()));
            ((ViewHolder) holder).tvDate.setText(DateUtil.ToMDHM(callEvent.getCreatedDate()));
            // An end date at or after the current time in milliseconds marks the event as ongoing;
            // an earlier one shows it as ended, with the second background.
            if (callEvent.getEndDate() >= System.currentTimeMillis()) {
                ((ViewHolder) holder).tvActiveStatue.setText("正在进行中");
                ((ViewHolder) holder).tvActiveStatue.setBackground(context.getResources().getDrawable(R.drawable.shape_active_statue_bg));
            } else {
                ((ViewHolder) holder).tvActiveStatue.setText("活动已结束");
                ((ViewHolder) holder).tvActiveStatue.setBackground(context.getResources().getDrawable(R.drawable.shape_active_statue_bg2));
            }
            ((ViewHolder) holder).userName.setText(callEvent.getCreaterName());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Any payload is taken as footer text and the holder is cast to FootViewHolder, so
        // payloads may only be sent for the footer position; with no payload the full bind runs.
        if (payloads != null && payloads.size() > 0) {
            Log.e("lw", "底部布局信息：" + payloads.get(0));
            ((FootViewHolder) holder).progressTip.setText(String.valueOf(payloads.get(0)));
        } else
            onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, 1 to 9 events give that count, and 10 or more give size
        // plus one for the footer, so 10 events give 11.
        return (mCallEventList == null || mCallEventList.size() <= 0) ? 0 : mCallEventList.size() >= 10 ? mCallEventList.size() + 1 : mCallEventList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTopDate;
        TextView userName;
        TextView tvDate;
        TextView tvActiveStatue;
        TextView tvContent;
        CircleImageView userIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTopDate = (TextView) itemView.findViewById(R.id.tvTopDate);
            userName = (TextView) itemView.findViewById(R.id.userName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvActiveStatue = (TextView) itemView.findViewById(R.id.tvActiveStatue);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            userIcon = (CircleImageView) itemView.findViewById(R.id.userIcon);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        TextView progressTip;

        public FootViewHolder(View itemView) {
            super(itemView);
            progressTip = (TextView) itemView.findViewById(R.id.progressTip);
        }
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickLinstener onItemClickLinstener;

    public void setOnItemClickLinstener(OnItemClickLinstener onItemClickLinstener) {
        this.onItemClickLinstener = onItemClickLinstener;
    }

    public interface OnItemClickLinstener {
        void onItemClick(int position);
    }

    ;
}
