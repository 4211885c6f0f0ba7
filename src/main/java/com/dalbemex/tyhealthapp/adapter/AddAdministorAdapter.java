/*
 * Backs a grid with one item_add_administor cell per AlternativeAdmins entry. refresh swaps in a
 * new list and redraws the grid. getView reuses cells through Holder and sets each cell's head,
 * name and selected or unselected mark from its entry.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.AlternativeAdmins;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the clan members who may become its administrator: head, call name or name, and the
 * selection mark of the one picked.
 */
public class AddAdministorAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlternativeAdmins> admins;

    public AddAdministorAdapter(Context context) {
        mContext = context;
        admins = new ArrayList<>();
    }

    public void refresh(List<AlternativeAdmins> list) {
        // A null list becomes an empty one, so getCount still works. The given list itself is
        // kept, so later changes to it show at the next notifyDataSetChanged.
        admins = list == null ? new ArrayList<AlternativeAdmins>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled cell already carries its Holder in its tag, so the view lookups run once per
        // inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_administor, parent, false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AlternativeAdmins bean = admins.get(position);
        // The third argument is 0 only when the gender equals SexType.MAN's value; any other
        // value, null included, gives 1.
        BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, SexType.MAN.getSex().equals(bean.getGender()) ? 0 : 1, false);
        // The name is the last name followed by the first name, each null read as empty. The label
        // prefers the call name, then this name, then the nickname: with last name "Wang" and no
        // first name or call name, the cell shows "Wang".
        String name = (bean.getLastName() == null ? "" : bean.getLastName()) + (bean.getFirstName() == null ? "" : bean.getFirstName());
        if (!TextUtils.isEmpty(bean.getFamilyCallName())) {
            holder.tvName.setText(bean.getFamilyCallName());
        } else if (!TextUtils.isEmpty(name)) {
            holder.tvName.setText(name);
        } else {
            holder.tvName.setText(bean.getNickname());
        }
        holder.ivSelect.setImageResource(bean.isSelected() ? R.mipmap.selected_adminitor_icon : R.mipmap.unselected_adminitor_icon);
        return convertView;
    }

    private static class Holder {
        ImageView ivHead;
        ImageView ivSelect;
        TextView tvName;
    }
}
