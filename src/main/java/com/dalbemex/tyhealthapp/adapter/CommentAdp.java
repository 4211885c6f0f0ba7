/*
 * Shows a list of EventComment entries, each row with the commenter's avatar, a title line, the
 * comment text and a time relative to now. A top-level comment's title is the commenter's name. A
 * reply's title is a colored line built from the commenter's name, 回复, and the parent commenter's
 * name. Tapping the avatar opens MemDetailActivity for that commenter. Data comes in through
 * refresh, and getView recycles rows through a Holder kept in each view's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.EventComment;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MemDetailActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */

public class CommentAdp extends BaseAdapter {
    private Context context;

    /**
     * Empty until refresh is called; refresh keeps the caller's list reference rather than copying
     * it.
     */
    private List<EventComment> comments;

    public CommentAdp(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    public void refresh(List<EventComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public EventComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Declared final so the avatar click listener below can capture the comment bound to this
        // position.
        final EventComment comment = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new Holder();
            holder.msgImg = (CircleImageView) convertView.findViewById(R.id.msgImg);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
            holder.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
            holder.msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            convertView.setTag(holder);
        } else {
            //重复利用view,可以减少创建实例和初始化实例的时间
            holder = (Holder) convertView.getTag();
        }
        // A null parent comment id marks a top-level comment; every non-null id takes the reply
        // branch.
        if (comment.getParentCommentId() == null) {// 没有父评论ID
            holder.msgTitle.setText(comment.getCommentPartyName());
        } else {
            // The span offsets below assume this exact layout: commenter name, the two-character
            // 回复, then the parent name. For example, a 3-character commenter name and a
            // 4-character parent name give a 9-character string. Its spans are [0,3) in c00c7e5,
            // [3,5) in c999999 and [5,9) in c00c7e5.
            String string = String.format("%s回复%s", comment.getCommentPartyName(), comment.getParentCommentPartyName());
            SpannableStringBuilder builder = new SpannableStringBuilder(string);

            ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c00c7e5));
            ForegroundColorSpan graySpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c999999));
            // The three spans tile the whole string with no gap or overlap. EXCLUSIVE_EXCLUSIVE
            // stops each color from spreading onto text inserted at its edges.
            builder.setSpan(redSpan, 0, comment.getCommentPartyName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(graySpan, comment.getCommentPartyName().length(), comment.getCommentPartyName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c00c7e5)), comment.getCommentPartyName().length() + 2, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.msgTitle.setText(builder);
        }
        holder.msgContent.setText(comment.getCommentInfo());
        // translateDate receives the comment time and the current clock. The shown text is
        // therefore fixed at bind time and changes only when the row is bound again.
        holder.msgTime.setText(DateUtil.translateDate(comment.getCommentTime(), System.currentTimeMillis()));
        BitmapUtil.displayImage(comment.getCommentPartyImgUrl(), holder.msgImg, 1);
        // 头像点击，跳转到个人资料页
        holder.msgImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemDetailActivity.class);
                intent.putExtra("PARTY_ID", comment.getCommentPartyId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private static class Holder {
        CircleImageView msgImg;
        TextView msgTitle;
        TextView msgContent;
        TextView msgTime;
    }
}
