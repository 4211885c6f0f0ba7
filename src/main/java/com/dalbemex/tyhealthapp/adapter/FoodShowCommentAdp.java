/*
 * Shows comments on a cookbook show: each row has the author's avatar, a title, the comment text
 * and a time relative to now. A comment without a parent id shows just the author's nickname as
 * the title. A reply shows "author回复target" coloured in three spans. refresh replaces or extends
 * the list, and sendError drops the last entry.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.CookBookShowComment;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FoodShowCommentAdp extends BaseAdapter {


    private Context context;
    private List<CookBookShowComment> comments;

    public FoodShowCommentAdp(Context context){
        this.context = context;

        comments = new ArrayList<>();
    }

    /**
     * Removes the last comment and redraws. The list must be non-empty, because remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void sendError(){
        comments.remove(comments.size()-1);
        notifyDataSetChanged();
    }

    /**
     * isRefresh true makes the passed list the backing list; false appends it.
     */
    public void refresh(List<CookBookShowComment> comments, boolean isRefresh) {
        if (isRefresh)
            this.comments = comments;
        else
            this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CookBookShowComment getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        CookBookShowComment comment = getItem(i);
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_comment,viewGroup,false);
            holder = new Holder();
            holder.msgImg = (CircleImageView) view.findViewById(R.id.msgImg);
            holder.msgTitle = (TextView) view.findViewById(R.id.msgTitle);
            holder.msgContent = (TextView) view.findViewById(R.id.msgContent);
            holder.msgTime = (TextView) view.findViewById(R.id.msgTime);

            view.setTag(holder);
        }else holder = (Holder) view.getTag();

        // Top-level comments have a null parent id and show only the nickname.
        if (comment.getParentId()==null){
            holder.msgTitle.setText(comment.getCreatedUserNickname());
        }else {
            // For a reply, the target nickname comes from the first of getNextComments, which must
            // be non-empty. For author "Ann" and target "Bob", the title "Ann回复Bob" has length 8:
            // span 0-3 gets c00c7e5, 3-5 (the two characters 回复) gets c999999, and 5-8 gets
            // c00c7e5 again.
            String title = String.format("%s回复%s",comment.getCreatedUserNickname()
                    ,comment.getNextComments().get(0).getCreatedUserNickname());
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ForegroundColorSpan start = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c00c7e5));
            ForegroundColorSpan middle = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c999999));
            ssb.setSpan(start,0,comment.getCreatedUserNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(middle,comment.getCreatedUserNickname().length(),comment.getCreatedUserNickname().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c00c7e5)),comment.getCreatedUserNickname().length()+2,title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.msgTitle.setText(ssb);
        }
        holder.msgContent.setText(comment.getCommentContent());
        // The creation date is shown relative to the current time.
        holder.msgTime.setText(DateUtil.translateDate(comment.getCreatedDate(),System.currentTimeMillis()));
        BitmapUtil.displayImage(comment.getCreatedUserImgUrl(),holder.msgImg,1);


        return view;
    }
    /**
     * Row views found once at inflation and reused through the view tag.
     */
    private static class Holder {
        CircleImageView msgImg;
        TextView msgTitle;
        TextView msgContent;
        TextView msgTime;
    }
}
