/*
 * Shows up to eight family members in an adapter view, each with a display name and an avatar
 * styled by the kind of member. refresh copies the given members into a fresh list, and getView
 * picks the name and avatar from each MemberInfo.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberInfoAdp extends BaseAdapter {
    private Context mContext;
    private List<MemberInfo> memberInfos;

    public MemberInfoAdp(Context mContext) {
        this.mContext = mContext;
        memberInfos = new ArrayList<>();
    }

    /**
     * Copies into a new list, so later changes to the caller's list are not seen; the argument
     * must not be null.
     */
    public void refresh(List<MemberInfo> memberInfos ) {
        this.memberInfos = new ArrayList<>();
        this.memberInfos.addAll(memberInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at eight: with 11 members only positions 0 to 7 are drawn, while
        // getItem can still reach the rest.
        return memberInfos.size() <= 8 ? memberInfos.size() : 8;
    }

    @Override
    public MemberInfo getItem(int position) {
        return memberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_member,parent,false);
            holder = new Holder();
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.ivImg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        MemberInfo bean = getItem(position);

        if(bean != null) {
            // A non-empty remark name takes priority over the family call name.
            if (!TextUtils.isEmpty(bean.getTvRemarkName())) {
                holder.tvName.setText(bean.getTvRemarkName());
            } else {
                holder.tvName.setText(bean.getFamilyCallName());
            }
        }
        // There are three avatar styles. A TV user gets a fixed icon. A member whose source is
        // PS_S_NO_CONFIRM gets a gendered image with true as the last argument and a fill color
        // chosen by whether a login id is present. Anyone else gets a gendered image with false.
        // Every branch sets the fill color, so a reused view never keeps the previous member's
        // fill. getSourceEnumId and getGender are called before equals, so neither may return
        // null.
        if (bean.isTvUser()) {
            holder.ivHead.setImageResource(R.mipmap.family_tv_icon);
            holder.ivHead.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
        } else if (bean.getSourceEnumId().equals("PS_S_NO_CONFIRM")) {
            if (bean.getGender().equals(SexType.MAN.getSex())) {
                BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, 0, true);
            } else {
                BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, 1, true);
            }
            if (TextUtils.isEmpty(bean.getUserLoginId())) {
                holder.ivHead.setFillColor(ContextCompat.getColor(mContext, R.color.b3009dd9));
            } else {
                holder.ivHead.setFillColor(ContextCompat.getColor(mContext, R.color.b3f39800));
            }
        } else {
            holder.ivHead.setFillColor(ContextCompat.getColor(mContext, R.color.transparent));
            if (bean.getGender().equals(SexType.MAN.getSex())) {
                BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, 0, false);
            } else {
                BitmapUtil.displayImageWithGender(bean.getProfileImgUrl(), holder.ivHead, 1, false);
            }
        }
        return convertView;
    }

    private static class Holder {
        CircleImageView ivHead;
        TextView tvName;
    }
}
