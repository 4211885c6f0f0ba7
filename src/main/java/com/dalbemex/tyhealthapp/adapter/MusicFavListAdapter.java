/*
 * Lists songs in rows inflated from item_music_song_list, with the song name, a line joining the
 * play count and the formatted duration, and a favourite icon. Each bind hides the row's search
 * area, shows its normal area, and sets the icon's selected state from the item's hasFavorite
 * flag. Taps on a row or on the icon go to the optional OnItemClickListener with the position
 * captured at bind time. A favourite tap flips the icon locally first, so the listener receives
 * the new state. The list is given at construction and swapped through refresh.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.List;

/**
 * description：
 * 专用适配于我的收藏页面
 */
public class MusicFavListAdapter extends RecyclerView.Adapter<MusicFavListAdapter.ViewHolder> {
    /**
     * Used only to obtain the LayoutInflater in onCreateViewHolder.
     */
    private Context context;
    /**
     * Backing rows: null and empty both count as zero items, and refresh never replaces this with
     * null or an empty list.
     */
    private List<MusicSongListContent> songList;

    public MusicFavListAdapter(Context context, List<MusicSongListContent> songList){
        this.context = context;
        this.songList = songList;
    }

    /**
     * May stay null; each click handler checks it at tap time, so it can be set before or after
     * binding.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as MusicSongListAdapter; attachToRoot is false because the
        // RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_music_song_list,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount is zero for a null or empty list, so binds happen only when this check
        // already holds.
        if (songList != null && songList.size() > 0) {
            // A new listener replaces the one from the holder's previous bind, so a recycled row
            // never reports an old position.
            holder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips before reporting: if the icon was selected, it becomes unselected and
                    // onClickFav(position, false) is sent.
                    if (holder.ivFav.isSelected()) {
                        holder.ivFav.setSelected(false);
                    }else{
                        holder.ivFav.setSelected(true);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickFav(position, holder.ivFav.isSelected());
                    }
                }
            });

            // The shared layout also contains a search section, which is hidden on every row of
            // this list.
            holder.searchLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            MusicSongListContent musicSongListContent = songList.get(position);
            holder.tvSongName.setText(musicSongListContent.getName());
            // The duration is multiplied by 1000 before formatting, so a duration of 95 with 12
            // reads passes 95000 to DateUtil.ToMS and shows "12 | 播放时长" followed by that result.
            String time = musicSongListContent.getReades() + " | 播放时长"
                    + DateUtil.ToMS(musicSongListContent.getDuration()*1000);
            if (!TextUtils.isEmpty(time)){
                holder.tvSingerName.setText(time);
            }else{
                holder.tvSingerName.setVisibility(View.GONE);
            }
            // Set after the click handler is attached, so a toggle left on a recycled holder is
            // overwritten by the data.
            holder.ivFav.setSelected(musicSongListContent.isHasFavorite());
        }
    }

    /**
     * A null or empty argument keeps the current list but still calls notifyDataSetChanged, so an
     * empty result cannot clear the rows through this method.
     */
    public void refresh(List<MusicSongListContent> songList) {
        if (songList != null && songList.size() > 0) {
            this.songList = songList;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songList != null && songList.size() > 0 ? songList.size() : 0;
    }

    /**
     * Looks up every view of the shared layout once, when the holder is created, instead of on
     * each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout normalLayout;
        private RelativeLayout searchLayout;
        private RelativeLayout searchBtnLayout;
        private RelativeLayout playLayout;

        private TextView tvSongName;
        private TextView tvSerach;
        private TextView tvPlayAll;
        private TextView tvSingerName;
        private EditText edtSearch;

        private ImageView ivFav;
        private ImageView ivSearch;
        private ImageView ivPlayAll;

        public ViewHolder(View itemView) {
            super(itemView);
            normalLayout = itemView.findViewById(R.id.normalLayout);
            searchLayout = itemView.findViewById(R.id.searchLayout);
            searchBtnLayout = itemView.findViewById(R.id.searchBtnLayout);
            playLayout = itemView.findViewById(R.id.playLayout);

            tvSongName = itemView.findViewById(R.id.tvSongName);
            tvSerach = itemView.findViewById(R.id.tvSerach);
            tvPlayAll = itemView.findViewById(R.id.tvPlayAll);
            tvSingerName = itemView.findViewById(R.id.tvSingerName);
            edtSearch = itemView.findViewById(R.id.edtSearch);

            ivFav = itemView.findViewById(R.id.ivFav);
            ivSearch = itemView.findViewById(R.id.ivSearch);
            ivPlayAll = itemView.findViewById(R.id.ivPlayAll);
        }
    }

    /**
     * onClickFav receives the icon's state after the flip, not before it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onClickFav(int position, boolean isFav);
    }
}
