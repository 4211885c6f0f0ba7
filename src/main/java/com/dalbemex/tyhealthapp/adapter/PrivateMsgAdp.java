/*
 * Drives the message list from a list of TablePrivateMsg rows. refresh replaces or extends that
 * list and returns it, so a caller can find the row behind a position. getItemViewType sorts each
 * row into one of three types from its message type and need-process flag. getView binds the row
 * and shows the agree button only for process rows, and a tap on it goes to the BtnClickListener
 * with the row's position and message type.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the message list: portrait, name, last text, time and unread count of each chat,
 * group or notice. A row that waits for an answer (a friend application, an invitation into a
 * family) has an agree button (view type 1); the guide row (view type 2) can't be swiped away.
 */
public class PrivateMsgAdp extends BaseAdapter {

    /**
     * These are the values getItemViewType returns; they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    private static final int TYPE_NORMAL = 0, TYPE_PROCESS = 1, TYPE_GUIDE = 2;

    private final Context context;
    private List<TablePrivateMsg> list = new ArrayList<>();
    /**
     * May stay null; the button's click then does nothing.
     */
    private BtnClickListener btnClickListener;

    public interface BtnClickListener {
        /** The agree button of the row at position, of MajorEventType value eventType, was tapped. */
        void onAgree(int position, int eventType);
    }

    public PrivateMsgAdp(Context context) {
        this.context = context;
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Shows the rows: in place of the ones shown when isRefresh, else after them. Returns the
     * rows shown, which positions in the list refer to.
     */
    public List<TablePrivateMsg> refresh(List<TablePrivateMsg> records, boolean isRefresh) {
        if (isRefresh) {
            // A fresh copy is made, so later appends change the adapter's own list and not the
            // caller's.
            list = new ArrayList<>(records);
        } else {
            // Appended rows go after the shown ones; rows are not checked for duplicates.
            list.addAll(records);
        }
        notifyDataSetChanged();
        return list;
    }

    /**
     * The number of rows other than the guide.
     */
    public int getValidNum() {
        int count = 0;
        for (TablePrivateMsg msg : list) {
            // Counts the rows whose message type is not the guide's; with a guide and two chats it
            // gives 2.
            if (msg.getMsgType() != MajorEventType.EVENT_HELP.value()) count++;
        }
        return count;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TablePrivateMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TablePrivateMsg msg = list.get(position);
        // The guide check comes first, so a guide row never gets the agree button, whatever its
        // need-process flag.
        if (msg.getMsgType() == MajorEventType.EVENT_HELP.value()) return TYPE_GUIDE;
        // A row needs both the need-process flag and one of the two answerable message types; an
        // APPLY row without the flag is a normal row.
        if (msg.isNeedProcess() && (msg.getMsgType() == MajorEventType.APPLY.value()
                || msg.getMsgType() == MajorEventType.MANUAL_MEMBER.value())) return TYPE_PROCESS;
        return TYPE_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // All three view types inflate the same layout and differ only in the button's
            // visibility, so any recycled view fits any row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_private_msg, parent, false);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvUnread = (UnreadView) convertView.findViewById(R.id.tvUnread);
            holder.btnAgree = (Button) convertView.findViewById(R.id.btnAgree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TablePrivateMsg msg = list.get(position);
        // An empty or null name falls back to the sender's login id.
        holder.tvName.setText(TextUtils.isEmpty(msg.getMsgName()) ? msg.getUserLoginId() : msg.getMsgName());
        holder.tvContent.setText(msg.getMsgContent());
        // A create time of 0 or less leaves the date blank instead of formatting it.
        holder.tvDate.setText(msg.getCreateTime() > 0 ? DateUtil.getSessionTime(msg.getCreateTime()) : "");
        if (msg.getMsgType() == MajorEventType.EVENT_HELP.value()) {
            holder.ivHead.setImageResource(R.mipmap.ic_launcher);
        } else {
            BitmapUtil.displayImage(msg.getMsgPortrait(), holder.ivHead, 1);
        }
        if (msg.getUnreadCount() > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, so 100 shows "99+" and 99 shows "99".
            holder.tvUnread.setText(msg.getUnreadCount() > 99 ? "99+" : String.valueOf(msg.getUnreadCount()));
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
        if (getItemViewType(position) == TYPE_PROCESS) {
            holder.btnAgree.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so it carries this row's position and message; a
            // recycled button never keeps an earlier row's.
            holder.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickListener != null) btnClickListener.onAgree(position, msg.getMsgType());
                }
            });
        } else {
            holder.btnAgree.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivHead;
        TextView tvName, tvContent, tvDate;
        UnreadView tvUnread;
        Button btnAgree;
    }
}
