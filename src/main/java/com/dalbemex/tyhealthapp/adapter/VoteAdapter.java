/*
 * Shows the vote options with their counts and handles picking one before the user votes. refresh
 * stores the options, the user's own result and the ended flag, then redraws. getView marks the
 * user's voted option with a status label and border, shows a picked option in green otherwise,
 * and attaches a tap handler only while the user has not voted and the vote is open. A tap moves
 * the pick flag on the VoteBean models, so the pick lives in the data, not in the views.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.VoteBean;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of an activity's vote on the group chat: before the user voted, a tap picks one
 * option; after the vote, or when the vote has ended, the options only show their counts and the
 * user's own choice.
 */
public class VoteAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty, but refresh stores its argument as is, so getCount needs refresh to be given a
     * non-null list.
     */
    private List<VoteBean> list = new ArrayList<>();
    private String selfVoteResult;
    private boolean isEnd;

    public VoteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the options; selfVoteResult is the option the user voted for (empty when none).
     */
    public void refresh(List<VoteBean> list, String selfVoteResult, boolean isEnd) {
        this.list = list;
        this.selfVoteResult = selfVoteResult;
        this.isEnd = isEnd;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VoteBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_item, parent, false);
        }
        TextView tvVote = (TextView) convertView.findViewById(R.id.tvVote);
        TextView tvVoteStatue = (TextView) convertView.findViewById(R.id.tvVoteStatue);
        RelativeLayout contentLayout = (RelativeLayout) convertView.findViewById(R.id.contentLayout);
        final VoteBean bean = list.get(position);
        // The label is the option text, a space, the count and a fixed suffix.
        tvVote.setText(bean.getVodeItem() + " " + bean.getItemCount() + "票");
        // Any non-empty selfVoteResult counts as voted; null and an empty string both mean not
        // yet.
        boolean voted = !TextUtils.isEmpty(selfVoteResult);
        // The user's option is found by matching text against getVodeItem, so two options with the
        // same text would both get the mark.
        if (voted && bean.getVodeItem().equals(selfVoteResult)) {
            tvVoteStatue.setVisibility(View.VISIBLE);
            tvVote.setTextColor(Color.BLACK);
            contentLayout.setBackgroundResource(R.drawable.shape_vote_border);
        } else {
            tvVoteStatue.setVisibility(View.GONE);
            tvVote.setTextColor(bean.isSelect() ? Color.WHITE : Color.BLACK);
            contentLayout.setBackgroundResource(bean.isSelect() ? R.drawable.shape_vote_green : R.drawable.shape_vote_border);
        }
        // Passing null removes any listener left from an earlier bind of a reused row, so options
        // stay inert after voting or once ended.
        convertView.setOnClickListener(voted || isEnd ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity: only the tapped bean is picked and every other is cleared,
                // then the whole list redraws.
                for (VoteBean other : list) other.setIsSelect(other == bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
