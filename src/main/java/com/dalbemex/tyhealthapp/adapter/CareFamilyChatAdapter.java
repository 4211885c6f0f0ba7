/*
 * Shows one cell per friend with a round portrait and a display name, from the list the caller
 * hands in and replaces through refresh. getView inflates a cell only when none is recycled and
 * looks up its child views on every call, with no holder.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.List;

/**
 * The friends of the elderly mode's chat page, a portrait and a name each.
 */
public class CareFamilyChatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept as given rather than copied; refresh replaces the reference outright.
     */
    private List<Friend> list;

    public CareFamilyChatAdapter(Context context, List<Friend> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<Friend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Friend getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member, parent, false);
        }
        Friend friend = list.get(position);
        BitmapUtil.displayImage(friend.getProfileImgUrl(), (CircleImageView) convertView.findViewById(R.id.img), 4);
        // A TV user with a non-empty TV remark name shows that name; anyone else shows the last
        // name followed by the first name, with no space, so "Li" and "Ming" give "LiMing". If
        // that result is empty, the family call name is shown instead.
        String name = friend.isTvUser() && !TextUtils.isEmpty(friend.getTvRemarkName()) ? friend.getTvRemarkName()
                : friend.getLastName() + friend.getFirstName();
        ((TextView) convertView.findViewById(R.id.name)).setText(TextUtils.isEmpty(name) ? friend.getFamilyCallName() : name);
        return convertView;
    }
}
