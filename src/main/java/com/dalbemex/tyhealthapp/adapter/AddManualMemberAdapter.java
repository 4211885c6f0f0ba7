/*
 * List adapter for choosing one manual member. clickItem clears every member's child-selected
 * flag, sets it on the tapped member, announces the change and notifies the OnSelectListener, so
 * selection through it is single. getSelectItems then collects the flagged members. Rows show the
 * avatar, call name with full name, a TV badge for TV users and a check icon that reflects the
 * flag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.ManualMember;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  联系人列表
 */

public class AddManualMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<ManualMember> members;
	/**
	 * Optional; called at the end of each clickItem, after the data change has been announced.
	 */
	private OnSelectListener onSelectListener;

	public interface OnSelectListener{
		void onSelect();
	}

	
	public AddManualMemberAdapter(Context mContext) {
		this.mContext = mContext;
		members = new ArrayList<>();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * Replaces the members with the given list as is, so any child-selected flags it already
	 * carries are shown unchanged.
	 */
	public void refresh(List<ManualMember> friends) {
		members = friends;
		notifyDataSetChanged();
	}

	//选中item
	public void clickItem(int position) {
		// Clearing every flag first keeps the selection single: tapping row 3 after row 1 leaves
		// only row 3 flagged.
		for (ManualMember member:members) {
			member.setIsChildSelected(false);
		}
		// position must lie within the list, or get throws before the listener is told.
		members.get(position).setIsChildSelected(true);
		notifyDataSetChanged();
		if (onSelectListener != null) {
			onSelectListener.onSelect();
		}
	}

	//返回被选中的item
	public List<ManualMember> getSelectItems() {
		// Builds a new list in list order; it is empty when no member is flagged.
		List<ManualMember> memberList = new ArrayList<>();
		for (ManualMember member:members) {
			if (member.isChildSelected()) {
				memberList.add(member);
			}
		}
		return memberList;
	}

	/** 
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = members.get(i).getFirstLetter();
			// The first letter is uppercased with the Chinese locale and compared with section;
			// getCount is the full size here, so every member is searched, and -1 means none
			// matched.
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public ManualMember getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are reused through the Holder kept in the tag; every field is set again below, so a
		// recycled row keeps nothing from its previous member.
		if(convertView==null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_friend, parent, false);
			holder = new Holder();
			holder.img = (ImageView)convertView.findViewById(R.id.userhead);
			holder.name = (TextView)convertView.findViewById(R.id.username);
			holder.ivTv = (ImageView) convertView.findViewById(R.id.ivTv);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		ManualMember bean = members.get(position);
		BitmapUtil.displayImage(bean.getProfileImgUrl(), holder.img, 1);
		holder.name.setText(bean.getFamilyCallName()+"("+bean.getLastName() +
				bean.getFirstName()+")");
		// The badge uses GONE rather than INVISIBLE, so the row keeps no space for it when hidden.
		if (bean.isTvUser()) {
			holder.ivTv.setVisibility(View.VISIBLE);
		} else {
			holder.ivTv.setVisibility(View.GONE);
		}
		// The check icon is driven only by the child-selected flag that clickItem sets.
		if (bean.isChildSelected()) {
			holder.ivCheck.setImageResource(R.mipmap.friends_selected);
		} else {
			holder.ivCheck.setImageResource(R.mipmap.friends_radio_icon);
		}
		return convertView;
	}

	private static class Holder{
		ImageView img, ivTv, ivCheck;
		TextView name;
 	}
}
