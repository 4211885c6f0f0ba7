/*
 * Backs a friend list: refresh swaps in the caller's list, and getView fills each reused
 * item_friend row with a letter header, an avatar, a display name, a TV marker and a selection
 * icon. getPositionForSection lets an alphabetical index jump to the first friend whose first
 * letter matches. When isAddFriends is true, getView hides the selection icon on every row.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendAdapter extends BaseAdapter {

    /**
     * Replaced by reference in refresh, not copied. It starts empty, so getCount returns 0 before
     * the first refresh.
     */
    private List<Friend> friends;
    private Context mContext;

    // 是否是添加一个类型的好友
    private boolean isAddFriends;

    public FriendAdapter(Context context) {
        mContext = context;
        friends = new ArrayList<>();
    }

    public void setIsAddFriends(boolean isAddFriends) {
        this.isAddFriends = isAddFriends;
    }

    public void refresh(List<Friend> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    /**
     * Scans rows in order and returns the index of the first row whose first letter, upper-cased,
     * has the char code section. Returns -1 if none match. For example, section 66 ('B') matches a
     * friend whose first letter is "b". Each first letter must be non-empty for charAt(0).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            // The char is widened to int, so section is compared as a character code.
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
    public Friend getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // The holder is cached in the view's tag, so findViewById runs only when a row is first
        // inflated, not when it is recycled.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_friend, viewGroup, false);
            holder = new Holder();
            holder.img = (CircleImageView) view.findViewById(R.id.userhead);
            holder.name = (TextView) view.findViewById(R.id.username);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.ivTv = (ImageView) view.findViewById(R.id.ivTv);
            holder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        Friend bean = getItem(i);
        // The header shows only on rows flagged isShowTitle, and its text is the friend's first
        // letter.
        if (bean.isShowTitle()) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(bean.getFirstLetter());
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // Reset on every bind, because a recycled row may still carry the previous friend's tint.
        holder.img.setFillColor(Color.TRANSPARENT);
        if (bean.isTvUser()) {
            holder.img.setImageResource(R.mipmap.family_tv_icon);
        } else {
            // Gender code 0 is passed for MAN and 1 for anything else. getGender must be non-null
            // here.
            BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.img, bean.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
            // Friends with source PS_S_NO_CONFIRM get a tint: one colour when they have no login
            // id, another when they do.
            if (bean.getSourceEnumId() != null && bean.getSourceEnumId().equals("PS_S_NO_CONFIRM")) {
                if (TextUtils.isEmpty(bean.getUserLoginId())) {
                    holder.img.setFillColor(ContextCompat.getColor(mContext, R.color.b3009dd9));
                } else {
                    holder.img.setFillColor(ContextCompat.getColor(mContext, R.color.b3f39800));
                }
            }
        }

        // Name precedence is TV remark name, then family call name, then getName. When both last
        // and first name exist they are appended, so "Dad", "Li", "Ming" gives "Dad(LiMing)".
        if (!TextUtils.isEmpty(bean.getTvRemarkName())) {
            holder.name.setText(bean.getTvRemarkName());
        } else if (!TextUtils.isEmpty(bean.getFamilyCallName())) {
            if (!TextUtils.isEmpty(bean.getLastName()) && !TextUtils.isEmpty(bean.getFirstName())) {
                holder.name.setText(bean.getFamilyCallName() + "(" + bean.getLastName() + bean.getFirstName() + ")");
            } else {
                holder.name.setText(bean.getFamilyCallName());
            }
        } else {
            holder.name.setText(bean.getName());
        }

        // For TV users this overrides the name chosen above with the remark name, else the plain
        // call name, never getName.
        if (bean.isTvUser()) {
            holder.ivTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getTvRemarkName())) {
                holder.name.setText(bean.getTvRemarkName());
            } else {
                holder.name.setText(bean.getFamilyCallName());
            }
        } else {
            holder.ivTv.setVisibility(View.GONE);
        }

        // 添加好友隐藏选中icon
        if (!isAddFriends) {
            holder.ivSelected.setVisibility(View.VISIBLE);
            // The icon shows checked or unchecked from the friend's own isSelected flag.
            if (bean.isSelected()) {
                holder.ivSelected.setImageResource(R.mipmap.friends_selected);
            } else {
                holder.ivSelected.setImageResource(R.mipmap.friends_radio_icon);
            }
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        return view;
    }

    private static class Holder{
        CircleImageView img;
        TextView name;
        TextView title;
        ImageView ivTv;
        ImageView ivSelected;
    }
}
