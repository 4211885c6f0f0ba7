/*
 * Lists the comments on a family picture, each with the commenter's avatar, name, text and a time
 * label computed against the current clock. refresh either replaces the list or appends a page to
 * it, sendError drops the last entry, and getView styles replies differently from top-level
 * comments.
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

import com.dalbemex.base.model.New.FamilPictureCommentContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyPictureCommentAdp extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list. After a replacing refresh it is the caller's list itself, so later
     * appends and removals change that list.
     */
    private List<FamilPictureCommentContent.FamilyPictureCommentVO> comments;

    public FamilyPictureCommentAdp(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    /**
     * Removes the final comment and redraws; the list must hold at least one entry, otherwise
     * remove(-1) throws.
     */
    public void sendError() {
        comments.remove(comments.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * When isRefresh is true, the list is replaced with content. When it is false, content is
     * appended to the current list, so content must then be non-null.
     */
    public void refresh(List<FamilPictureCommentContent.FamilyPictureCommentVO> content, boolean isRefresh) {
        if (isRefresh) {
            comments = content;
        }else {
            comments.addAll(content);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public FamilPictureCommentContent.FamilyPictureCommentVO getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FamilPictureCommentContent.FamilyPictureCommentVO comment = getItem(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new Holder();
            holder.msgImg = (CircleImageView) convertView.findViewById(R.id.msgImg);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
            holder.msgContent = (TextView) convertView.findViewById(R.id.msgContent);
            holder.msgTime = (TextView) convertView.findViewById(R.id.msgTime);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The shown name is the last name followed by the first name with no separator;
        // getPersonVO must be non-null.
        String name = comment.getPersonVO().getLastName() + comment.getPersonVO().getFirstName();
        holder.msgTitle.setText(name);
        // A null parentId marks a top-level comment, which is shown as plain text; any other value
        // marks a reply, which is rendered with coloured spans.
        if (comment.getComment().getParentId() == null) {
            holder.msgContent.setText(comment.getComment().getContent());
        } else {
            String str = String.format("回复%s：%s", name, comment.getComment().getContent());
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan colorTitle = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c00c7e5));
            ForegroundColorSpan colorContent = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c666666));
            ForegroundColorSpan colorPrefix = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c666666));
            // Span offsets assume the two-character prefix before the name. For a three-character
            // name and two-character content, the string has 8 characters: the prefix takes [0,2),
            // the name plus the full-width colon takes [2,6) in the highlight colour, and the
            // content takes [6,8).
            builder.setSpan(colorPrefix, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorTitle, 2, 2+name.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(colorContent, 2+name.length()+1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.msgContent.setText(builder);
        }
        // The creation time and the current milliseconds both go to DateUtil.translateDate, so the
        // label depends on when the row is bound.
        holder.msgTime.setText(DateUtil.translateDate(comment.getComment().getCreateDateTime(), System.currentTimeMillis()));
        BitmapUtil.displayImage(comment.getPersonVO().getProfileImgUrl(),
                holder.msgImg, 1);
        return convertView;
    }

    /**
     * Caches the four child views found at inflation.
     */
    private static class Holder {
        private CircleImageView msgImg;
        private TextView msgTitle;
        private TextView msgContent;
        private TextView msgTime;

    }

}
