/*
 * Shows the members common to two family trees on an invitation, one cell each with a round
 * portrait and a name. The list is fixed at construction, with null turned into an empty list.
 * getView inflates a cell only when none is recycled.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The members that both family trees hold, shown on a friend invitation that merges them.
 */
public class FriendsInviteAdapter extends BaseAdapter {
    private final Context context;
    private final List<MemberInfo> list;

    public FriendsInviteAdapter(Context context, List<MemberInfo> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<MemberInfo>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MemberInfo getItem(int position) {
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
        MemberInfo member = list.get(position);
        // Uses the same row layout as CareFamilyChatAdapter, so the ids img and name are the same.
        BitmapUtil.displayImage(member.getProfileImgUrl(), (CircleImageView) convertView.findViewById(R.id.img), 4);
        // A non-empty family call name wins; otherwise the last name is followed by the first name
        // with no space, so "Li" and "Ming" give "LiMing".
        String name = TextUtils.isEmpty(member.getFamilyCallName()) ? member.getLastName() + member.getFirstName()
                : member.getFamilyCallName();
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        return convertView;
    }
}
