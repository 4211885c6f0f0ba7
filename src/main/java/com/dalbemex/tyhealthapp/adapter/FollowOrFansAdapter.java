/*
 * Shows a list of people with avatar, nickname, fan count and a follow button, backed by a list
 * that refresh replaces or extends. A follow tap first passes the row position to the
 * FollowClickListener given at construction. It then flips that person's followed flag locally and
 * redraws, so the button changes at once. An avatar tap opens the person's detail screen with the
 * party id and image url.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.SquarePersonContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SquarePersonDetailActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注或粉丝列表adapter
 */
public class FollowOrFansAdapter extends BaseAdapter {

    private Context mContext;
    private List<SquarePersonContent> persons;//广场上人的列表

    /**
     * Receives follow taps; the adapter itself sends no request.
     */
    private FollowClickListener listener;

    public FollowOrFansAdapter(Context mContext,FollowClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        persons = new ArrayList<>();
    }

    /**
     * isRefresh true adopts the passed list as the backing list; false appends to the current one.
     */
    public void refresh(List<SquarePersonContent> persons, boolean isRefresh) {

        if (isRefresh) {
            this.persons = persons;
        } else {
            this.persons.addAll(persons);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public SquarePersonContent getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_follow_fans,parent,false);
            holder = new Holder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvFans = (TextView) convertView.findViewById(R.id.tvFans);
            holder.btn = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        }else holder = (Holder) convertView.getTag();

        SquarePersonContent bean = getItem(position);

        BitmapUtil.displayImage(bean.getProfileImgUrl(),holder.ivHead,1);
        holder.tvName.setText(bean.getNickname());
        // The fan count is inserted with %s, so a count of 12 prints as "12粉丝".
        holder.tvFans.setText(String.format("%s粉丝",bean.getFamilyShowFansCount()));
        // Selected state and text are set in both branches on every bind, so a recycled button
        // never keeps another person's state.
        if (bean.isFollowed()) {
            holder.btn.setSelected(true);
            holder.btn.setText("已关注");
        }else {
            holder.btn.setSelected(false);
            holder.btn.setText("关注");
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before the flag flips, so it sees isFollowed still
                // holding the old value.
                listener.onFollowClick(position);

                //自己动态修改数据源 更新ui
                persons.get(position).setFollowed(!persons.get(position).isFollowed());
                notifyDataSetChanged();

            }
        });

        // bean is the item bound at this bind, captured for the tap.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,SquarePersonDetailActivity.class);
                intent.putExtra("PARTY_ID",bean.getPartyId());
                intent.putExtra("HEAD_IMG",bean.getProfileImgUrl());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, found once and stored as the row's tag.
     */
    private static class Holder {
        ImageView ivHead;
        TextView tvName;
        TextView tvFans;
        Button btn;
    }

    /**
     * Implemented by the host to act on a follow or unfollow for a row position.
     */
    public interface FollowClickListener {
        void onFollowClick(int position);
    }
}
