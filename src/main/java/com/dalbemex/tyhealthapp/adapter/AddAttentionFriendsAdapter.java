/*
 * List adapter showing at most 10 friends. Each row has an avatar chosen by gender, a name built
 * as call name followed by surname and given name in parentheses, and a selection icon. Both the
 * icon and each Friend's selected flag follow isHealthAttention and are set again every time a row
 * is drawn. getPositionForSection finds the first shown row whose first letter matches a section
 * character.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddAttentionFriendsAdapter extends BaseAdapter{
	private Context mContext;
	private List<Friend> friendList;

	public AddAttentionFriendsAdapter(Context mContext) {
		this.mContext = mContext;
		friendList = new ArrayList<>();
	}

	public void refresh(List<Friend> friendList) {
		// A null list keeps the current data; any other list is used as given, without copying.
		if (friendList != null) {
			this.friendList = friendList;
			notifyDataSetChanged();
		}
	}

	/** 
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = friendList.get(i).getFirstLetter();
			// The first letter is uppercased with the Chinese locale and its first char is
			// compared with section, so section 'B' (66) matches a friend whose letter is "b".
			// Only the first getCount rows are searched, so a friend past the tenth is never
			// found.
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getCount() {
		// Caps the count at 10, so 25 friends still show only rows 0 to 9.
		return friendList.size()<=10?friendList.size():10;
	}

	@Override
	public Friend getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_attention_friends, parent, false);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
			holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Friend friend = friendList.get(position);
		holder.tvName.setText(friend.getFamilyCallName() + "(" + friend.getLastName() + friend.getFirstName() + ")");
		// The gender index is 0 when the gender equals SexType.MAN's value and 1 for anything
		// else.
		BitmapUtil.displayImageWithGender(friend.getProfileImgUrl(),
				holder.ivHead, friend.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
		// setSelected is written during drawing, so a friend's selected flag matches
		// isHealthAttention only after its row has been shown.
		if (friend.isHealthAttention()) {
			holder.ivSelect.setImageResource(R.mipmap.radio_blue_icon_remind);
			friend.setSelected(true);
		} else {
			holder.ivSelect.setImageResource(R.mipmap.friends_radio_icon);
			friend.setSelected(false);
		}
		return convertView;
	}

	
	private static class Holder{
		ImageView ivHead, ivSelect;
		TextView tvName;
 	}
}
