/*
 * Grid adapter over a list of celebrities that shows each one's head picture and full name, plus a
 * selection mark whose state is decided by bindSelect. getView fills the shared parts and then
 * calls bindSelect last, so an override such as the one in AddCelebrityAdapter controls only the
 * mark. Null lists from the constructor or from refresh become an empty list, so getCount never
 * meets null.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.FamilyCelebrity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a clan's celebrities on the clan book: head and full name of each.
 */
public class CelebrityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null, because both the constructor and refresh substitute an empty list.
     */
    private List<FamilyCelebrity> celebrities;

    public CelebrityAdapter(Context context, List<FamilyCelebrity> celebrities) {
        mContext = context;
        this.celebrities = celebrities == null ? new ArrayList<FamilyCelebrity>() : celebrities;
    }

    @Override
    public int getCount() {
        return celebrities.size();
    }

    @Override
    public FamilyCelebrity getItem(int position) {
        return celebrities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_celebrity, parent, false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Goes through getItem rather than the list directly, so a subclass that overrides getItem
        // changes what every row shows.
        FamilyCelebrity bean = getItem(position);
        BitmapUtil.displayImage(bean.getFullHeadPhotoUrl(), holder.ivHead, 4);
        holder.tvName.setText(bean.getFullName());
        // Called on every bind, recycled rows included, so an override must set the mark fully
        // each time. The base version hides the mark, while AddCelebrityAdapter shows a picked or
        // an unpicked icon.
        bindSelect(holder.ivSelect, bean);
        return convertView;
    }

    /**
     * The selection mark: hidden here, shown where celebrities are picked.
     */
    protected void bindSelect(ImageView ivSelect, FamilyCelebrity bean) {
        ivSelect.setVisibility(View.GONE);
    }

    /**
     * Keeps the given list itself.
     */
    public void refresh(List<FamilyCelebrity> list) {
        celebrities = list == null ? new ArrayList<FamilyCelebrity>() : list;
        notifyDataSetChanged();
    }

    private static class Holder {
        ImageView ivHead;
        TextView tvName;
        ImageView ivSelect;
    }
}
