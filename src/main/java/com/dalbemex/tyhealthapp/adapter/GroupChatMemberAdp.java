/*
 * Shows the members of a group chat as rows built from the item_family_member layout. Each
 * MemberInfo is either a real member, showing a profile image and a name, or a flagged add or
 * remove entry, showing a fixed icon and no name. The adapter reads straight from the list it
 * holds. refresh swaps in a new list and tells the view to redraw.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.List;

public class GroupChatMemberAdp extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference and read on every getCount and getView call, so the caller owns the list
	 * and must not leave it null.
	 */
	private List<MemberInfo> memberList;
	public GroupChatMemberAdp(Context context,List<MemberInfo> memberList) {
		this.context = context;
		this.memberList = memberList;
	}
	/**
	 * A null argument is ignored, so the current list stays and no redraw happens. Any non-null
	 * list replaces the old one as a whole and is not merged with it.
	 */
	public void refresh(List<MemberInfo> list){
		if(list!=null){
			this.memberList = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public MemberInfo getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder in the tag, so inflation and the view lookups
		// run only once per row view.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member, parent,false);
			holder = new Holder();
			holder.img = (CircleImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		MemberInfo bean = memberList.get(position);
		if(bean.isAddBtn()){
			holder.img.setImageResource(R.mipmap.add_personnel_icon);
			// The name is cleared because a recycled row could still show the name of the member
			// it held before.
			holder.name.setText("");
		}else if(bean.isRemoveBtn()){
			holder.img.setImageResource(R.mipmap.remove_personnel_icon);
			holder.name.setText("");
		}else{
			BitmapUtil.displayImage(bean.getProfileImgUrl(), holder.img, 4);
			// Last name comes first with no separator, so "Li" and "Ming" give "LiMing". The
			// nickname is shown only when this joined string is empty.
			String name = bean.getLastName() + bean.getFirstName();
			holder.name.setText(TextUtils.isEmpty(name)?bean.getNickname():name);
		}
		return convertView;
	}

	private static class Holder {
		CircleImageView img;
		TextView name;
	}
}
