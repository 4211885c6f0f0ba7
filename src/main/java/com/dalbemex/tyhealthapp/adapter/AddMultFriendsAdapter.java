/*
 * Shows a fixed list of suggested people, one row each with a gender-based default avatar, name,
 * phone number and relationship name. The list given to the constructor is kept by reference, and
 * the class has no refresh method, so edits to that list appear only after the host calls
 * notifyDataSetChanged.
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

public class AddMultFriendsAdapter extends BaseAdapter {
    private Context mContext;
    private List<TableSuggestPeople> selectedList;

    public AddMultFriendsAdapter(Context mContext, List<TableSuggestPeople> list){
        this.mContext = mContext;
        // Must not be null, because getCount reads its size directly.
        this.selectedList = list;
    }

    @Override
    public int getCount() {
        return selectedList.size();
    }

    @Override
    public TableSuggestPeople getItem(int position) {
        return selectedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_mult_friends, parent, false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPhoneNum = (TextView) convertView.findViewById(R.id.tvPhoneNum);
            holder.tvFamilyCallName = (TextView) convertView.findViewById(R.id.tvFamilyCallName );
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final TableSuggestPeople entity = getItem(position);
        // Only a gender equal to SexType.MAN's value gets the man avatar; any other value gets the
        // woman avatar. A null gender throws, because equals is called on it.
        if (entity.getGender().equals(SexType.MAN.getSex())){
            holder.ivHead.setImageResource(R.mipmap.default_man);
        }else {
            holder.ivHead.setImageResource(R.mipmap.default_woman);
        }
        holder.tvName.setText(entity.getName());
        holder.tvPhoneNum.setText(entity.getPhoneNum());
        holder.tvFamilyCallName.setText(entity.getRelationshipName());
        return convertView;
    }

    /**
     * Caches the four child views, so findViewById runs only when a row is first inflated.
     */
    private static class Holder{
        ImageView ivHead;
        TextView tvName;
        TextView tvPhoneNum;
        TextView tvFamilyCallName;
    }
}
