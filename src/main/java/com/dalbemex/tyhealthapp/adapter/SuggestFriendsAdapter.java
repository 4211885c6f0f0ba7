/*
 * Shows suggested people in a ListView. Each row has a default avatar chosen by gender, the
 * person's name, phone number and relationship name, and a selected or not-selected mark. The
 * adapter keeps the list passed to its constructor, and getList returns that same object. A change
 * made to a bean's selection therefore shows on the next getView after notifyDataSetChanged.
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
import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

public class SuggestFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<TableSuggestPeople> list;

    public SuggestFriendsAdapter(Context mContext, List<TableSuggestPeople> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TableSuggestPeople getItem(int position) {
        return list.get(position);
    }

    public List<TableSuggestPeople> getList() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with false applies the row layout's own parameters from the parent.
            // The view is not attached here; the list view adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suggest_friends, parent, false);
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            viewHolder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvPhoneNum = (TextView) convertView.findViewById(R.id.tvPhoneNum);
            viewHolder.tvRelationShipName = (TextView) convertView.findViewById(R.id.tvRelationShipName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once and then used for every field of this row.
        final TableSuggestPeople bean = list.get(position);
        // getGender must not be null. Any value other than the male one gets the female default
        // picture.
        if (bean.getGender().equals(SexType.MAN.getSex())) {
            viewHolder.ivHead.setImageResource(R.mipmap.default_man);
        } else {
            viewHolder.ivHead.setImageResource(R.mipmap.default_woman);
        }
        viewHolder.tvName.setText(bean.getName());
        viewHolder.tvPhoneNum.setText(bean.getPhoneNum());
        viewHolder.tvRelationShipName.setText(bean.getRelationshipName());

        // Both branches set an image, so a recycled row never keeps the previous person's mark.
        if (bean.isSelected()) {
            viewHolder.ivSelect.setImageResource(R.mipmap.family_album_selected);
        } else {
            viewHolder.ivSelect.setImageResource(R.mipmap.family_album_not_selected);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvPhoneNum;
        TextView tvRelationShipName;
        ImageView ivSelect;
    }
}
