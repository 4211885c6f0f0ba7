/*
 * Lists recorded songs using the shared song-list row layout, each row with a favourite heart and
 * an optional select icon. The inner ViewHolder finds every child view once, stores itself as the
 * row's tag, and fills a row from a MusicSongListContent in updateUI. Tapping the heart flips the
 * view's selected state and reports the row position and new state to OnFavClickListener. The
 * bean's own favourite flag stays as it was unless the host updates it, and every bind resets the
 * heart from that flag. refresh replaces or appends data, and the remove methods delete rows and
 * redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.music.MusicSongListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AdgeMusicRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<MusicSongListContent> dataList;
    private boolean isShowSelect = false;
    private boolean isSelected = false;
    private OnFavClickListener onFavClickListener;
    public void removeItem(int position){
        // position must be within 0 to getCount()-1, or List.remove throws.
        dataList.remove(position);
        notifyDataSetChanged();
    }
    public void refreshSelectState(boolean isShowSelect , boolean isSelected){
        this.isShowSelect = isShowSelect;
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }
    public void removeMultipleItem(List<MusicSongListContent>newses , boolean isSelected){
        this.isSelected = isSelected;
        // Matches by equals, so every entry equal to one in newses is removed.
        dataList.removeAll(newses);
        notifyDataSetChanged();
    }
    public AdgeMusicRecordAdapter(Context mContext){
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    public void refresh(List<MusicSongListContent> list , boolean isRefresh){
        // When isRefresh is true, the list replaces the data by reference; otherwise it is
        // appended. Null changes nothing but still redraws.
        if (isRefresh && list != null){
            this.dataList = list;
        }else if (list != null){
            this.dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MusicSongListContent getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_song_list, null);
            // The holder's constructor sets itself as the view's tag, which the else branch reads
            // back when the row is reused.
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MusicSongListContent bean = dataList.get(position);

        viewHolder.updateUI(bean);
        viewHolder.ivFav.setSelected(bean.isHasFavorite());
        // A new listener is attached on every bind, so a recycled row reports its current
        // position.
        viewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the view first, so isFav holds the state after the tap; e.g. a filled
                // heart becomes empty and onFavClick gets false.
                v.setSelected(!v.isSelected());
                boolean isFav = v.isSelected();
                if (onFavClickListener != null) {
                    onFavClickListener.onFavClick(position, isFav);
                }
            }
        });
        return convertView;
    }


    /**
     * 设置收藏点击事件监听
     */
    public void setOnFavClickListener(OnFavClickListener onFavClickListener) {
        this.onFavClickListener = onFavClickListener;
    }

    /**
     * 收藏点击事件接口
     */
    public interface OnFavClickListener {
        void onFavClick(int position, boolean isFav);
    }

    class ViewHolder {
        private RelativeLayout normalLayout;       //正常歌单列表布局
        private RelativeLayout searchLayout;       //搜索的情况下用的歌曲列表布局
        private RelativeLayout searchBtnLayout;    //搜索布局
        private RelativeLayout playLayout;         //播放布局

        private TextView tvSongName;
        private TextView tvSerach;
        private TextView tvPlayAll;
        private TextView tvSingerName;

        private EditText edtSearch;
        private ImageView ivFav;

        private ImageView ivSelect;
        private ImageView ivSearch;
        private ImageView ivPlayAll;

        public ViewHolder(View itemView) {
            normalLayout = (RelativeLayout) itemView.findViewById(R.id.normalLayout);
            searchLayout = (RelativeLayout) itemView.findViewById(R.id.searchLayout);
            searchBtnLayout = (RelativeLayout) itemView.findViewById(R.id.searchBtnLayout);
            playLayout = (RelativeLayout) itemView.findViewById(R.id.playLayout);
            tvSongName = (TextView) itemView.findViewById(R.id.tvSongName);
            tvSerach = (TextView) itemView.findViewById(R.id.tvSerach);
            tvPlayAll = (TextView) itemView.findViewById(R.id.tvPlayAll);
            tvSingerName = (TextView) itemView.findViewById(R.id.tvSingerName);
            edtSearch = (EditText) itemView.findViewById(R.id.edtSearch);
            ivFav = (ImageView) itemView.findViewById(R.id.ivFav);
            ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
            ivSearch = (ImageView) itemView.findViewById(R.id.ivSearch);
            ivPlayAll = (ImageView) itemView.findViewById(R.id.ivPlayAll);

            itemView.setTag(this);
        }

        public void updateUI(MusicSongListContent bean) {
            // The shared row layout contains a search section, which is hidden on every bind.
            searchLayout.setVisibility(View.GONE);
            tvSongName.setText(bean.getName());
            tvSongName.setText(bean.getName());
            // Joins the read count, a fixed label and the duration. getDuration is multiplied by
            // 1000 before ToMS, so 95 is passed as 95000.
            String time = bean.getReades() + " | 播放时长" + DateUtil.ToMS(bean.getDuration() * 1000);
            if (!TextUtils.isEmpty(time)) {
                tvSingerName.setText(time);
            } else {
                tvSingerName.setVisibility(View.GONE);
            }
            ivFav.setSelected(bean.isHasFavorite());
            // The select icon shows only in select mode, and its selected look follows each bean's
            // own flag.
            if (isShowSelect) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            ivSelect.setSelected(bean.isSelected());
        }
    }
}
