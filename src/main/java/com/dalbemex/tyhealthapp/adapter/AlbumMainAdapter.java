/*
 * Shows one row per album with a cover image, the creator's name, a picture count followed by "张",
 * and a "new" icon. refresh either replaces the list or appends to it and then redraws. getView
 * reuses recycled rows through a Holder stored in the view's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumMainAdapter extends BaseAdapter {
    private Context mContext;
    private List<Album> albums;

    public AlbumMainAdapter(Context ct) {
        mContext = ct;
        albums = new ArrayList<>();
    }

    /**
     * Replacing keeps the caller's list by reference, so a later append adds to that same list
     * object.
     */
    public void refresh(List<Album> list, boolean isRefresh) {
        if (isRefresh) {
            albums = list;
        } else {
            albums.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(final int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * This is an instance field, not a local variable, and every getView call reassigns it.
     */
    Holder holder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_main, parent, false);
            holder.ivCoverImg = (ImageView) convertView.findViewById(R.id.ivCoverImg);
            holder.tvCreateUserName = (TextView) convertView.findViewById(R.id.tvCreateUserName);
            holder.tvPictureCount = (TextView) convertView.findViewById(R.id.tvPictureCount);
            holder.NEWinmage=(ImageView)convertView.findViewById(R.id.family_album_new_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Album albumResponse = albums.get(position);
        // Any value other than exactly "true", including null, shows the new icon, because equals
        // is called on the literal.
        if(!"true".equals(albumResponse.getHasRead())){
            holder.NEWinmage.setVisibility(View.VISIBLE);
        }else{
            holder.NEWinmage.setVisibility(View.GONE);
        }
        BitmapUtil.displayImage(albumResponse.getUrl(), holder.ivCoverImg, 0);
        holder.tvCreateUserName.setText(albumResponse.getCreateUserName());
        // A count of 12 displays as "12张".
        holder.tvPictureCount.setText(albumResponse.getCount() + "张");
    return convertView;
    }
    private static class Holder {
        ImageView ivCoverImg,NEWinmage;
        TextView tvCreateUserName;
        TextView tvPictureCount;
    }
}
