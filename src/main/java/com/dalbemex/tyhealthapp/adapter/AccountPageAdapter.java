/*
 * Pager adapter with one page per Friend, each page an avatar with the friend's remark name. All
 * page views are inflated up front into viewList whenever the list is set, and instantiateItem
 * only attaches a view that already exists. startAnimation highlights the page at a given index
 * with an enlarged avatar, the chosen border color and larger dark text. Every other page shrinks,
 * with a gray border and smaller gray text.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 熟人关系列表页 适配器
 */

public class AccountPageAdapter extends PagerAdapter {
	private Context context;
	private List<Friend> list;
	/**
	 * This is a color resource id, not a color value; startAnimation resolves it with
	 * ContextCompat.getColor for the selected avatar's border.
	 */
	private int borderColorId;

	/**
	 * Holds one view per friend in the same order as list, so one position indexes both.
	 */
	private List<View> viewList = new ArrayList<>();

	public AccountPageAdapter(Context context,List<Friend> list, int borderColorId){
		this.context = context;
		this.list = list;
		this.borderColorId = borderColorId;
		initViews();
	}

	/**
	 * Replaces the data and rebuilds every page view. The old views leave viewList, so
	 * getItemPosition reports them as POSITION_NONE and the pager drops and re-creates them after
	 * notifyDataSetChanged.
	 */
	public void refresh(List<Friend> relativeContents) {
		this.list = relativeContents;
		initViews();
		notifyDataSetChanged();
	}

	/**
	 * Each page is compared with index; an index outside the list matches none, so every page
	 * shrinks.
	 */
	public void startAnimation(int index){
		// Both animations are loaded once per call and the same two objects are shared by all
		// pages.
		Animation animationBig = AnimationUtils.loadAnimation(context, R.anim.my_scale_action);
		Animation animationSmall = AnimationUtils.loadAnimation(context, R.anim.my_scale_small);

		for (int i = 0; i <viewList.size() ; i++) {
			View view = viewList.get(i);
			CircleImageView img = (CircleImageView) view.findViewById(R.id.img);
			TextView text = (TextView) view.findViewById(R.id.text);
			if(i==index){
				img.startAnimation(animationBig);
				img.setBorderColor(ContextCompat.getColor(context, borderColorId));
				// Sizes go through Resolution.sp2px and are passed as pixels, 12 sp for the
				// selected page against 8 sp for the rest.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().sp2px(12));
				text.setTextColor(ContextCompat.getColor(context, R.color.c454545));
			}else{
				img.startAnimation(animationSmall);
				img.setBorderColor(ContextCompat.getColor(context, R.color.ceaeaea));
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Resolution.getInstance().sp2px(8));
				text.setTextColor(ContextCompat.getColor(context, R.color.gray));
			}
		}
	}
	
	private void initViews(){
		viewList.clear();
		for (int i = 0; i <list.size() ; i++) {
			// Inflated without a parent; the pager's container adds it later in instantiateItem.
			View view = LayoutInflater.from(context).inflate(R.layout.frag_account_vp_item, null);
			CircleImageView img = (CircleImageView) view.findViewById(R.id.img);
			TextView text = (TextView) view.findViewById(R.id.text);
			BitmapUtil.displayImage(list.get(i).getProfileImgUrl(), img, 1);
			text.setText(list.get(i).getRemarkName());
			viewList.add(view);
		}

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A view still in viewList keeps its index; one discarded by refresh gives POSITION_NONE
		// so the pager removes it.
		return viewList.contains(object) ? viewList.indexOf(object) : POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		// The same view object is added and returned, which isViewFromObject's identity comparison
		// depends on.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		container.removeView((View) object);
	}
}
