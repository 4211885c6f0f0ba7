/*
 * Lists songs from a playlist in item_music_song_list rows, with the name, a play-count and
 * duration line, and a favourite icon. Each bind hides the search area, shows the normal area, and
 * sets the icon's selected state from the item's hasFavorite flag. Row taps and favourite taps go
 * to an optional OnItemClickListener, together with the position captured when the row was bound.
 * The favourite icon flips its selected state before the listener is called, so the listener
 * receives the new value. The list comes from the constructor and can be replaced by refresh,
 * which keeps the old list when given null or an empty one.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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
 * description：歌单及歌曲列表适配器
 */
public class MusicSongListAdapter extends RecyclerView.Adapter<MusicSongListAdapter.ViewHolder> {

    /**
     * Needed only to inflate rows in onCreateViewHolder.
     */
    private Context context;
    /**
     * Null and empty both give zero rows through getItemCount, so a bind always finds at least one
     * element.
     */
    private List<MusicSongListContent> songList;

    public MusicSongListAdapter(Context context, List<MusicSongListContent> songList){
        this.context = context;
        this.songList = songList;
    }

    /**
     * Optional; every callback checks for null at tap time.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_music_song_list,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (songList != null && songList.size() > 0) {
            // Runs on every bind, so a recycled holder always returns to the normal song layout.
            holder.searchLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);

            // Replaced on each bind so the handler reports the position this holder currently
            // shows.
            holder.ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle then report: an unselected icon becomes selected and
                    // onClickFav(position, true) follows.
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
            // The duration is scaled by 1000 before DateUtil.ToMS: with 3 reads and a duration of
            // 200, the text is "3 | 播放时长" followed by ToMS(200000).
            String time = musicSongListContent.getReades() + " | 播放时长"
                    + DateUtil.ToMS(musicSongListContent.getDuration()*1000);
            if (!TextUtils.isEmpty(time)){
                holder.tvSingerName.setText(time);
            }else{
                holder.tvSingerName.setVisibility(View.GONE);
            }
            // Data wins over any toggle state left on the view from an earlier bind or tap.
            holder.ivFav.setSelected(musicSongListContent.isHasFavorite());
        }
    }

    /**
     * The screen is redrawn even when the argument is ignored, so passing an empty list leaves the
     * previous songs showing.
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
     * Holds direct references to every view in the row layout, so binding needs no lookups.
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
     * Any listener must implement all five methods. Row taps reach onItemClick, and favourite taps
     * reach onClickFav with the post-toggle state.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onClickFav(int position, boolean isFav);
        void onClickPlayAll();
        void onClickSearch();
        /**
         * Takes the same first three arguments as TextView.OnEditorActionListener.onEditorAction
         * plus a key string, and returns a boolean like it.
         */
        boolean onSearch(View v, int actionId, KeyEvent event, String key);
    }
}
