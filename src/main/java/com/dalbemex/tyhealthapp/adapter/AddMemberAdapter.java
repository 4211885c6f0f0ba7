/*
 * Lists friends who can be added to a group, one row each with avatar, name, a TV badge and a
 * check icon. Selection is kept on each Friend through its child-selected flag: the check icon's
 * click listener set in getView flips it, and getSelectItems reads it back. Rows for friends who
 * are already members show a fixed unselected icon and do not take clicks. After each toggle the
 * list redraws and the optional OnSelectListener is told, so the host can update its own display.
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
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty and is then replaced by reference in refresh. It must not be null, since
     * getCount and every loop read it directly.
     */
    private List<Friend> friends;
    private OnSelectListener onSelectListener;

    public AddMemberAdapter(Context mContext){
        this.mContext = mContext;
        friends = new ArrayList<>();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    /**
     * 更新列表
     */
    public void refresh(List<Friend> list){
        // Keeps the caller's list itself rather than a copy, so the flags toggled here change the
        // caller's Friend objects.
        this.friends = list;
        notifyDataSetChanged();
    }

    /**
     * 获取可选联系人
     */
    public int getCanSelectCount(){
        // Counts friends who are not yet members, the only rows whose check icon takes clicks;
        // e.g. 5 friends with 2 members gives 3.
        int sum = 0;
        for (Friend bean : friends){
            if (!bean.isAlreadyMember()){
                sum ++;
            }
        }
        return sum;
    }

    /**
     * 获取选中的联系人
     */
    public List<Friend> getSelectItems(){
        // Returns every friend whose flag is set, in list order, whether or not the friend is a
        // member.
        List<Friend> list = new ArrayList<>();
        for (Friend bean : friends){
            if (bean.isChildSelected()){
                list.add(bean);
            }
        }
        return list;
    }


    /**
     * 根据首字母的Char ascii值获取第一个以该首字母开头的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first match wins. section is a char code: 65 matches the
        // first friend whose first letter upper-cases to 'A'. Each first letter must be non-empty,
        // as charAt(0) throws on an empty string.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_friend, parent, false);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.userhead);
            holder.name = (TextView) convertView.findViewById(R.id.username);
            holder.ivTv = (ImageView) convertView.findViewById(R.id.ivTv);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // bean is final so the click listener below toggles this row's Friend.
        final Friend bean = friends.get(position);
        BitmapUtil.displayImage(bean.getProfileImgUrl(), holder.img, 1);
        // A call name "Mom" with name "Lin" reads "Mom-Lin"; an empty call name shows the name
        // alone.
        if (!TextUtils.isEmpty(bean.getFamilyCallName())){
            holder.name.setText(bean.getFamilyCallName() + "-" + bean.getName());
        }else {
            holder.name.setText(bean.getName());
        }

        if (bean.isTvUser()){
            holder.ivTv.setVisibility(View.VISIBLE);
        }else {
            holder.ivTv.setVisibility(View.GONE);
        }
        if (bean.isAlreadyMember()){
            holder.ivCheck.setImageResource(R.mipmap.friends_unselected);
            holder.ivCheck.setClickable(false);
        }else {
            if (bean.isChildSelected()){
                holder.ivCheck.setImageResource(R.mipmap.friends_selected);
            }else {
                holder.ivCheck.setImageResource(R.mipmap.friends_radio_icon);
            }
            holder.ivCheck.setClickable(true);
            holder.ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isChildSelected()){
                        bean.setIsChildSelected(false);
                    }else {
                        bean.setIsChildSelected(true);
                    }
                    // Redraws every row so this icon switches between the selected and radio
                    // images. The listener is called only after the flag has changed.
                    notifyDataSetChanged();
                    if (onSelectListener != null){
                        onSelectListener.onSelect();
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnSelectListener{
        void onSelect();
    }

    private static class Holder{
        ImageView img;
        TextView name;
        ImageView ivTv;
        ImageView ivCheck;
    }
}
