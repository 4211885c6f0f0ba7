/*
 * Lists a clan's celebrities, one row each with head picture, full name, era and introduction
 * text. The list comes from the constructor and is replaced by refresh, both turning null into an
 * empty list. getView recycles rows through a Holder kept in the row's tag.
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
 * List of a clan's celebrities: head, full name, era and the start of the introduction.
 */
public class FamilyCelebrityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Never null, and kept as given rather than copied, so changes made outside show up on the
     * next redraw.
     */
    private List<FamilyCelebrity> celebrities;

    public FamilyCelebrityAdapter(Context context, List<FamilyCelebrity> celebrities) {
        mContext = context;
        this.celebrities = celebrities == null ? new ArrayList<FamilyCelebrity>() : celebrities;
    }

    public void refresh(List<FamilyCelebrity> list) {
        celebrities = list == null ? new ArrayList<FamilyCelebrity>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return celebrities.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family_celebrity, parent, false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvEra = (TextView) convertView.findViewById(R.id.tvEra);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            // The holder stored in the tag lets later binds skip the four findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FamilyCelebrity bean = celebrities.get(position);
        // Every field is set on every bind, so a recycled row never keeps an earlier celebrity's
        // text.
        BitmapUtil.displayImage(bean.getFullHeadPhotoUrl(), holder.ivHead, 4);
        holder.tvName.setText(bean.getFullName());
        holder.tvEra.setText(bean.getTimes());
        holder.tvDesc.setText(bean.getRemark());
        return convertView;
    }

    private static class Holder {
        ImageView ivHead;
        TextView tvName;
        TextView tvEra;
        TextView tvDesc;
    }
}
