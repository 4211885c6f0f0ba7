/*
 * Shows vote options with their counts in a RecyclerView and works in two modes chosen by
 * selfVoteResult. Once it is non-empty, the option whose text equals it is outlined and shows its
 * status label, all others are greyed, and taps do nothing. While it is empty, taps pick exactly
 * one option by setting isSelect on the beans, unless setFinal(true) has frozen the choice. The
 * caller reads the chosen bean back through getmVoteList.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.VoteBean;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

public class VoteItemAdapter extends RecyclerView.Adapter<VoteItemAdapter.ViewHolder> {

    private List<VoteBean> mVoteList;
    private Context context;
    /**
     * Empty means the user has not voted yet, which enables the selection mode.
     */
    private String selfVoteResult = "";

    /**
     * When true, taps no longer change the selection even before a vote is recorded.
     */
    private boolean isFinal = false;

    public VoteItemAdapter(List<VoteBean> mVoteList, Context context){
        this.mVoteList = mVoteList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final VoteBean voteBean = mVoteList.get(position);

            if(voteBean != null){
                // Label is the option text, a space, the count and the 票 suffix, e.g. an option
                // "A" with 3 votes shows "A 3票".
                holder.tvVote.setText(voteBean.getVodeItem()+" " +voteBean.getItemCount() +"票");

                if(!TextUtils.isEmpty(selfVoteResult)){
                    // The user's own vote is found by comparing option text, so two options with
                    // the same text would both be highlighted.
                    if(voteBean.getVodeItem().equals(selfVoteResult)){
                        holder.tvVote.setTextColor(Color.BLACK);
                        holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_vote_border));
                        holder.tvVoteStatue.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvVote.setTextColor(0xffd2d2d2);
                        holder.tvVoteStatue.setVisibility(View.GONE);
                        holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_vote_border_gray));
                    }
                }else{
                    // In selection mode the status label is always hidden, and only the bean's
                    // isSelect flag decides between the green and the bordered style.
                    holder.tvVoteStatue.setVisibility(View.GONE);
                    if(voteBean.isSelect()){
                        holder.tvVote.setTextColor(Color.WHITE);
                        holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_vote_green));
                    }else{
                        holder.tvVote.setTextColor(Color.BLACK);
                        holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_vote_border));
                    }
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears isSelect on every bean and then sets it on the tapped one, so at most
                    // one bean is selected, and redraws the whole list.
                    if(TextUtils.isEmpty(selfVoteResult) && !isFinal) {
                        for (int i = 0; i < mVoteList.size(); i++) {
                            mVoteList.get(i).setIsSelect(false);
                        }
                        mVoteList.get(position).setIsSelect(true);
                        notifyDataSetChanged();
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return mVoteList !=null && mVoteList.size()>0?mVoteList.size():0;
    }
    public List<VoteBean> getmVoteList() {
        // Returns the live list, including the isSelect flags changed by taps.
        return mVoteList;
    }

    public void setFinal(boolean aFinal) {
        // Read at tap time, so it applies to the next tap without a redraw.
        isFinal = aFinal;
    }

    public void refresh(List<VoteBean> mVoteList) {
        // A null list is ignored and the current one stays.
        if(mVoteList != null){
            this.mVoteList = mVoteList;
            notifyDataSetChanged();
        }
    }

    public void setSelfVoteResult(String selfVoteResult) {
        // Does not redraw; only rows bound after this call use the new value.
        this.selfVoteResult = selfVoteResult;
    }

    class  ViewHolder extends  RecyclerView.ViewHolder{

        private TextView tvVote;    //选项
        private TextView tvVoteStatue;      //选择状态
        private RelativeLayout contentLayout;   //内容

        public ViewHolder(View itemView) {
            super(itemView);
            tvVote = (TextView) itemView.findViewById(R.id.tvVote);
            tvVoteStatue = (TextView) itemView.findViewById(R.id.tvVoteStatue);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLayout);
        }
    }
}
