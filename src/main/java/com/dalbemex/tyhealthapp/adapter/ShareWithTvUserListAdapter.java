/*
 * Shows a single-choice list of Friend entries with a fixed TV icon, a display name, a TV marker
 * and a radio-style check image. clickItem moves the selection and tells the OnSelectListener, and
 * getSelectItems reads it back. getPositionForSection finds where a letter group starts. The
 * selection lives in each Friend's isChildSelected flag, so it travels with the objects passed to
 * refresh.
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

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShareWithTvUserListAdapter extends BaseAdapter {
    private List<Friend> friends;
    private Context mContext;
    private OnSelectListener onSelectListener;

    public ShareWithTvUserListAdapter(Context context){
        mContext=context;
        friends=new ArrayList<>();
    }

    public void setOnSelectListener(OnSelectListener selectListener){
        this.onSelectListener=selectListener;
    }

    public interface OnSelectListener{
        void onSelect();
    }

    public void refresh(List<Friend> friends){
        this.friends=friends;
        notifyDataSetChanged();
    }

    /**
     * Clears every flag before setting one, so afterwards exactly one friend is selected. The
     * listener runs after notifyDataSetChanged, so it sees the new state. A bad position throws
     * after the flags are already cleared.
     */
    public void clickItem(int position){
        for (Friend friend:friends){
            friend.setIsChildSelected(false);
        }
        friends.get(position).setIsChildSelected(true);
        notifyDataSetChanged();
        if(onSelectListener!=null){
            onSelectListener.onSelect();
        }
    }

    /**
     * Returns a new list of flagged friends in list order; it holds more than one if refresh
     * supplied several flagged items, and is empty when none are.
     */
    public List<Friend> getSelectItems(){
        List<Friend> memberList = new ArrayList<>();
        for (Friend member : friends) {
            if (member.isChildSelected()) {
                memberList.add(member);
            }
        }
        return memberList;
    }

    /**
     * Scans from the top and returns the first index whose upper-cased first letter equals section
     * as a char code; for section 'B' (66), a friend with first letter "b" matches. Returns -1
     * when none matches; a null or empty first letter throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_add_friend,parent,false);
            holder=new Holder();
            holder.img= (ImageView) convertView.findViewById(R.id.userhead);
            holder.name= (TextView) convertView.findViewById(R.id.username);

            holder.ivTv= (ImageView) convertView.findViewById(R.id.ivTv);
            holder.ivCheck= (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        Friend bean=friends.get(position);

        holder.img.setImageResource(R.mipmap.family_tv_icon);
        // Uses the TV remark name if set, otherwise the call name and name joined by a hyphen
        // (call name A and name B give "A-B"), otherwise the name alone.
        if(!TextUtils.isEmpty(bean.getTvRemarkName())){
            holder.name.setText(bean.getTvRemarkName());
        }else {
            if(!TextUtils.isEmpty(bean.getFamilyCallName())){
                holder.name.setText(bean.getFamilyCallName()+"-"+bean.getName());
            }else {
                holder.name.setText(bean.getName());
            }
        }

        if(bean.isTvUser()){
            holder.ivTv.setVisibility(View.VISIBLE);
        }else {
            holder.ivTv.setVisibility(View.GONE);
        }

        if(bean.isChildSelected()){
            holder.ivCheck.setImageResource(R.mipmap.friends_selected);
        }else {
            holder.ivCheck.setImageResource(R.mipmap.friends_radio_icon);
        }
        return convertView;
    }

    private static class Holder{
        ImageView img;
        TextView name;
        ImageView ivTv;
        ImageView ivCheck;
    }
}
