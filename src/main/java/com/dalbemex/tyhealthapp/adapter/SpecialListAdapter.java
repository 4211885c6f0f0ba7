/*
 * Pages course albums into a ListView: refresh either replaces the shown list with a page or
 * appends the page to it, then redraws. getView keeps a ViewHolder in each row's tag, so the four
 * child views are looked up once per inflated row, and fills cover, name, author line and price
 * from the AlbumEntity at that position.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.AlbumEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The course albums of a category: cover, name, author with the number of videos, and the price (free when 0).
 */
public class SpecialListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty ArrayList; after a replacing refresh it is the caller's page list itself.
     */
    private List<AlbumEntity> list;

    public SpecialListAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * isRefresh replaces the items shown with the page; otherwise the page is appended.
     */
    public void refresh(List<AlbumEntity> page, boolean isRefresh) {
        // On replace the page list itself becomes the backing list, so later appends add into the
        // caller's list.
        if (isRefresh) {
            list = page;
        } else {
            list.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AlbumEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_special_list, parent, false);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            // The holder rides on the row's tag; the else branch relies on every reused row having
            // been built here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumEntity item = list.get(position);
        BitmapUtil.displayImage(item.getImgFullUrl(), holder.ivImg, 0);
        holder.tvName.setText(item.getName());
        // Joins the author, a space, the movie count and a fixed suffix: an author name with a
        // count of 12 gives that name, a space, 12 and the suffix.
        holder.tvAuthor.setText(item.getAuthor() + " " + item.getMovieCount() + "集");
        // A price of exactly 0 shows the free text; any other price gets a yuan sign and two
        // decimals, so 19.9 shows as ¥19.90.
        holder.tvPrice.setText(item.getPrice() == 0 ? mContext.getString(R.string.album_free) : String.format("¥%.2f", item.getPrice()));
        return convertView;
    }

    /**
     * Caches a row's child views so getView skips findViewById on reused rows.
     */
    class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvAuthor;
        TextView tvPrice;
    }
}
