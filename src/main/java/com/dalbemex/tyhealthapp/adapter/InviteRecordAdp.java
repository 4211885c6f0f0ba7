/*
 * Lists point-change records, one row per InviteRecordDetail, with a description and a coloured
 * gain or deduction text. The time and the date shown on each row both come from the credits time.
 * refresh either replaces the list or appends a further page to it.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.InviteRecordDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @className com.dalbemex.tyhealthapp.adapter-- InviteRecordAdp
 */
public class InviteRecordAdp extends BaseAdapter {
    private Context context;
    private List<InviteRecordDetail> inviteRecords;

    public InviteRecordAdp(Context context) {
        this.context = context;
        inviteRecords = new ArrayList<>();
    }

    public void refresh(List<InviteRecordDetail> inviteRecords,boolean refresh){
        // true keeps the caller's list itself; false adds every entry to the held list, which
        // before any replace is the constructor's empty list.
        if (refresh){
            this.inviteRecords= inviteRecords;
        }else {
            this.inviteRecords.addAll(inviteRecords);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return inviteRecords.size();
    }

    @Override
    public InviteRecordDetail getItem(int position) {
        return inviteRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_record,parent,false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvCredit = (TextView) convertView.findViewById(R.id.tvCredit);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        InviteRecordDetail item = inviteRecords.get(position);
        // Zero counts as a gain. The amount is printed without a sign and the wording carries the
        // direction: -20 shows the deduct wording with 20, and 15 shows the gain wording with 15.
        if (item.getCreditsAmount()>=0){
            holder.tvCredit.setText(String.format("获得%s积分",Math.abs(item.getCreditsAmount())));
            holder.tvCredit.setTextColor(ContextCompat.getColor(context,R.color.c00C8E5));
        }else {
            holder.tvCredit.setText(String.format("扣除%s积分",Math.abs(item.getCreditsAmount())));
            holder.tvCredit.setTextColor(ContextCompat.getColor(context,R.color.cff4e00));
        }
        holder.tvName.setText(item.getDescription());
        // The same timestamp fills two views, one formatted through ToHMS and one through ToYMD2.
        holder.tvTime.setText(DateUtil.ToHMS(item.getCreditsTime()));
        holder.tvDate.setText(DateUtil.ToYMD2(item.getCreditsTime()));
        return convertView;
    }
    private static class Holder{
        TextView tvDate;
        TextView tvCredit;
        TextView tvName;
        TextView tvTime;
    }
}
