/*
 * Supplies list rows for a set of person records, each showing a head image, a family call name
 * and a full name. refresh swaps in a new list by reference and calls notifyDataSetChanged so the
 * list view rebinds its rows. getView inflates a row only when no recycled view is given, and it
 * caches the child views in a Holder kept as the row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AdministorAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonDetailContent> admintrators;

    public AdministorAdapter(Context ct){
        mContext=ct;
        admintrators=new ArrayList<>();
    }

    public void refresh(List<PersonDetailContent> list){
        // The list must not be null, because getCount and getView call methods on it directly.
        admintrators=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return admintrators.size();
    }

    @Override
    public PersonDetailContent getItem(int position) {
        return admintrators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_administor, parent, false);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvFamilyCallName = (TextView) convertView.findViewById(R.id.tvFamilyCallName);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PersonDetailContent bean = admintrators.get(position);
        // The last argument is 0 when the gender equals SexType.MAN's value and 1 for any other
        // value. getGender must not return null, because equals is called on it.
        BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, bean.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        holder.tvFamilyCallName.setText(bean.getFamilyCallName());
        // Joins the last name and then the first name with no separator, so "A" and "B" give "AB".
        holder.tvName.setText(bean.getLastName() + bean.getFirstName());
        return convertView;
    }
    private static class Holder {
        ImageView ivHead;
        TextView tvFamilyCallName;
        TextView tvName;
    }
}
