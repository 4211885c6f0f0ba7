/*
 * List adapter for the comments under one family-show post. Each row shows the commenter's avatar,
 * name, relative time and text. A reply is shown as "回复" plus the parent commenter's name, a colon
 * and the text, with color spans over the parts. refresh replaces or extends the list, and
 * sendError drops the last entry and redraws.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.New.FamilyShowCommentVO;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyShowCommentAdp extends BaseAdapter {

	private Context context;
	private List<FamilyShowCommentVO> comments;

	public FamilyShowCommentAdp(Context context) {
		this.context = context;
		comments = new ArrayList<FamilyShowCommentVO>();
	}

	/** 发送消息出错 */
	public void sendError() {
		comments.remove(comments.size() - 1);
		notifyDataSetChanged();
	}

	/**
	 * With isRefresh the given list object becomes the backing list; otherwise its entries are
	 * appended to the current list.
	 */
	public void refresh(List<FamilyShowCommentVO> comments, boolean isRefresh) {
		if (isRefresh) {
			this.comments = comments;
		} else {
			this.comments.addAll(comments);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public FamilyShowCommentVO getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		final FamilyShowCommentVO comment = getItem(position);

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

		holder.msgTitle.setText(comment.getPersonVO().getRemarkName());

		// A null parent id marks a top-level comment, shown as plain text. Any other comment is
		// formatted as a reply.
		if(comment.getFamilyShowComment().getParentId() == null){
			holder.msgContent.setText(comment.getFamilyShowComment().getContent());
		}else{
			String content = String.format("回复%s：%s",
					comment.getParentFamilyShowCommentVO().getPersonVO().getRemarkName(),
					comment.getFamilyShowComment().getContent());

			SpannableStringBuilder style = new SpannableStringBuilder(content);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c00c7e5));
			ForegroundColorSpan grayspan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.c666666));
			style.setSpan(grayspan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The span at indexes 2 to name length + 3 covers the parent's name and the full-width
			// colon after it. For the name "Ann" and content "hi", the text "回复Ann：hi" has length
			// 8: the colored span covers 2–6 ("Ann："), and the gray span set on the next line
			// covers 6–8 ("hi").
			style.setSpan(redSpan, 2, comment.getParentFamilyShowCommentVO().getPersonVO().getRemarkName().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(grayspan, comment.getParentFamilyShowCommentVO().getPersonVO().getRemarkName().length() + 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.msgContent.setText(style);
		}

		// The time is shown relative to the current clock, computed when the row is bound.
		holder.msgTime.setText(DateUtil.translateDate(comment.getFamilyShowComment().getCreateDateTime(),System.currentTimeMillis()));
		BitmapUtil.displayImage(comment.getPersonVO().getProfileImgUrl(), holder.msgImg, 1);
		return convertView;
	}

	/**
	 * Cached child views of one comment row, stored in the row's tag.
	 */
	private static class Holder {
		CircleImageView msgImg;
		TextView msgTitle;
		TextView msgContent;
		TextView msgTime;
	}
}
