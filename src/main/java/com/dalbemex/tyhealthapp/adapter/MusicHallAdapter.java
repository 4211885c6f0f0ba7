/*
 * Fills item_music_hall rows with music categories and reports row taps by position to an optional
 * listener. Entries flagged top show only their full image in the large icon and hide the name,
 * small icon and play icon. Other entries show the name and small icon, and also the play icon
 * when mode is 1. When mode is 0, the last two positions use fixed local drawables instead of the
 * entry image. The mode is fixed at construction, and the two-argument constructor leaves it at 0.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.music.MusicListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

/**
 * description：老人端音乐大厅首页适配器
 */
public class MusicHallAdapter extends RecyclerView.Adapter<MusicHallAdapter.ViewHolder> {

    private Context context;
    private List<MusicListContent> musicList;
    /**
     * Defaults to 0. Value 1 shows the play icon on non-top rows, and value 0 turns on the fixed
     * icons for the last two rows.
     */
    private int mode;

    public MusicHallAdapter(Context context, List<MusicListContent> musicList) {
        this.context = context;
        this.musicList = musicList;
    }

    public MusicHallAdapter(Context context, List<MusicListContent> musicList, int mode) {
        this.context = context;
        this.musicList = musicList;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convetView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_music_hall, parent, false);

        ViewHolder holder = new ViewHolder(convetView);
        return holder;
    }

    /**
     * A null or empty argument keeps the old list, but the view is still redrawn.
     */
    public void refresh(List<MusicListContent> musicList) {
        if (musicList != null && musicList.size() > 0) {
            this.musicList = musicList;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Made visible on every bind, so a holder recycled from any row starts with the large icon
        // shown.
        holder.ivMusicHallIcon.setVisibility(View.VISIBLE);
        if (musicList.get(position).isTop()) {
            // An image is loaded only when the URL is non-empty; otherwise the view keeps whatever
            // it last displayed.
            if (!TextUtils.isEmpty(musicList.get(position).getAppFullImgUrl())) {
                BitmapUtil.displayImage(musicList.get(position).getAppFullImgUrl(), holder.ivMusicHallIcon, 6);
            }
            // A top row hides all three of these views, so only the large image remains.
            holder.tvsingName.setVisibility(View.GONE);
            holder.ivTopIcon.setVisibility(View.GONE);
            holder.ivPlayIcon.setVisibility(View.GONE);
        } else {
            holder.tvsingName.setVisibility(View.VISIBLE);
            holder.ivTopIcon.setVisibility(View.VISIBLE);
            if (mode == 1) {
                holder.ivPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayIcon.setVisibility(View.GONE);
            }
            // Example with 10 entries in mode 0: non-top rows at positions 8 and 9 get
            // older_home_zuijinbofang and older_home_wodeshouchang, and positions 0 to 7 load the
            // entry's image. In mode 1, every non-top row loads its own image.
            if (position == musicList.size() - 2 && mode == 0) {
                holder.ivTopIcon.setImageResource(R.mipmap.older_home_zuijinbofang);
            } else if (position == musicList.size() - 1 && mode == 0) {
                holder.ivTopIcon.setImageResource(R.mipmap.older_home_wodeshouchang);
            } else {
                BitmapUtil.displayImage(musicList.get(position).getImg(), holder.ivTopIcon, 6);
            }
            holder.tvsingName.setText(musicList.get(position).getName());
        }

        // The position is captured at bind time. The listener field is read at click time, so it
        // can be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so onBindViewHolder never indexes
        // into either.
        return  musicList != null && musicList.size() > 0 ? musicList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMusicHallIcon;
        ImageView ivMusicListIcon;
        ImageView ivPlayIcon;
        ImageView ivTopIcon;
        TextView tvsingName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMusicHallIcon = itemView.findViewById(R.id.ivMusicHallIcon);
            ivMusicListIcon = itemView.findViewById(R.id.ivMusicListIcon);
            ivPlayIcon = itemView.findViewById(R.id.ivPlayIcon);
            ivTopIcon = itemView.findViewById(R.id.ivTopIcon);
            tvsingName = itemView.findViewById(R.id.tvsingName);
            itemView.setTag(this);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped row; this adapter does not look up the entry for
     * the caller.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
