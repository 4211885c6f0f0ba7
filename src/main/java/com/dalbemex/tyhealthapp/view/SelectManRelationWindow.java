/*
 * Shows a bottom popup of 25 relation buttons in six rows over a background image and reports the
 * one the user taps. Each button's id is its man id or its woman id, picked by the current user's
 * sex from CWGlobal, and its label text is looked up in RelationType. show() dims the host
 * activity to 0.7 alpha and onDismiss() restores it to 1, so the window's Context must be an
 * Activity. A tap passes the button's name and id to the listener and then dismisses the popup.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalbemex.base.enumeration.RelationType;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

public class SelectManRelationWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private FrameLayout flContainer;
	private ImageView ivBackground;
	/**
	 * Six row containers; only their top margins are set below.
	 */
	private LinearLayout ly1,ly2,ly3,ly4,ly5,ly6;
	private RelationButton btn1, btn2, btn3, btn4, btn5,btn6,btn7,btn8,btn9,btn10,
	btn11,btn12,btn13,btn14,btn15,btn16,btn17,btn18,btn19,btn20,btn21,btn22,btn23,btn24,btn25;

	private Context mContext;
	private View parent;
	private String relativeId;
	private List<RelationButton> buttons;
	private SelectRelationListener listener;

	/**
	 * relativeId is the id to preselect and may be empty. parent is the view whose window the
	 * popup is shown in.
	 */
	public SelectManRelationWindow(Context mContext, String relativeId, View parent, SelectRelationListener listener) {
		super(mContext);
		this.relativeId = relativeId;
		this.mContext = mContext;
		this.parent = parent;
		this.listener = listener;
		View view = LayoutInflater.from(mContext).inflate(R.layout.window_select_man_relation, null, false);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Width fills the parent. The height and all later sizes and margins are raw numbers
		// handed to Resolution.
		this.setHeight(Resolution.getInstance().getRateHeight(744));
		this.setFocusable(true);
		this.setContentView(view);
		// Alpha 0 makes the background transparent. Having a background together with focusable
		// and outside-touchable lets a tap outside the popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.popwin_anim_style);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Any dismissal, whether by a tap outside or by onClick(), runs onDismiss() and undoes the
		// dimming from show().
		this.setOnDismissListener(this);
		
		/** 初始化关联视图-----start */
		flContainer = (FrameLayout) view.findViewById(R.id.flContainer);
		ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
		ly1 = (LinearLayout) view.findViewById(R.id.ly1);
		ly2 = (LinearLayout) view.findViewById(R.id.ly2);
		ly3 = (LinearLayout) view.findViewById(R.id.ly3);
		ly4 = (LinearLayout) view.findViewById(R.id.ly4);
		ly5 = (LinearLayout) view.findViewById(R.id.ly5);
		ly6 = (LinearLayout) view.findViewById(R.id.ly6);
		
		btn1 = (RelationButton) view.findViewById(R.id.btn1);
		btn2 = (RelationButton) view.findViewById(R.id.btn2);
		btn3 = (RelationButton) view.findViewById(R.id.btn3);
		btn4 = (RelationButton) view.findViewById(R.id.btn4);
		btn5 = (RelationButton) view.findViewById(R.id.btn5);
		btn6 = (RelationButton) view.findViewById(R.id.btn6);
		btn7 = (RelationButton) view.findViewById(R.id.btn7);
		btn8 = (RelationButton) view.findViewById(R.id.btn8);
		btn9 = (RelationButton) view.findViewById(R.id.btn9);
		btn10 = (RelationButton) view.findViewById(R.id.btn10);
		btn11 = (RelationButton) view.findViewById(R.id.btn11);
		btn12 = (RelationButton) view.findViewById(R.id.btn12);
		btn13 = (RelationButton) view.findViewById(R.id.btn13);
		btn14 = (RelationButton) view.findViewById(R.id.btn14);
		btn15 = (RelationButton) view.findViewById(R.id.btn15);
		btn16 = (RelationButton) view.findViewById(R.id.btn16);
		btn17 = (RelationButton) view.findViewById(R.id.btn17);
		btn18 = (RelationButton) view.findViewById(R.id.btn18);
		btn19 = (RelationButton) view.findViewById(R.id.btn19);
		btn20 = (RelationButton) view.findViewById(R.id.btn20);
		btn21 = (RelationButton) view.findViewById(R.id.btn21);
		btn22 = (RelationButton) view.findViewById(R.id.btn22);
		btn23 = (RelationButton) view.findViewById(R.id.btn23);
		btn24 = (RelationButton) view.findViewById(R.id.btn24);
		btn25 = (RelationButton) view.findViewById(R.id.btn25);
		
		/*******初始化视图大小*********/
		Resolution.getInstance().setViewParms(ivBackground, 594, 458);
		// Buttons are 90 by 50 except btn13, btn14 and btn17, which are 110 wide.
		Resolution.getInstance().setViewParms(btn1, 90, 50);
		Resolution.getInstance().setViewParms(btn2, 90, 50);
		Resolution.getInstance().setViewParms(btn3, 90, 50);
		Resolution.getInstance().setViewParms(btn4, 90, 50);
		Resolution.getInstance().setViewParms(btn5, 90, 50);
		Resolution.getInstance().setViewParms(btn6, 90, 50);
		Resolution.getInstance().setViewParms(btn7, 90, 50);
		Resolution.getInstance().setViewParms(btn8, 90, 50);
		Resolution.getInstance().setViewParms(btn9, 90, 50);
		Resolution.getInstance().setViewParms(btn10, 90, 50);
		Resolution.getInstance().setViewParms(btn11, 90, 50);
		Resolution.getInstance().setViewParms(btn12, 90, 50);
		Resolution.getInstance().setViewParms(btn13, 110, 50);
		Resolution.getInstance().setViewParms(btn14, 110, 50);
		Resolution.getInstance().setViewParms(btn15, 90, 50);
		Resolution.getInstance().setViewParms(btn16, 90, 50);
		Resolution.getInstance().setViewParms(btn17, 110, 50);
		Resolution.getInstance().setViewParms(btn18, 90, 50);
		Resolution.getInstance().setViewParms(btn19, 90, 50);
		Resolution.getInstance().setViewParms(btn20, 90, 50);
		Resolution.getInstance().setViewParms(btn21, 90, 50);
		Resolution.getInstance().setViewParms(btn22, 90, 50);
		Resolution.getInstance().setViewParms(btn23, 90, 50);
		Resolution.getInstance().setViewParms(btn24, 90, 50);
		Resolution.getInstance().setViewParms(btn25, 90, 50);
		
		Resolution.getInstance().setViewMargin(ivBackground, 0, 110, 0, 0);
		Resolution.getInstance().setViewMargin(ly1, 0, 60, 0, 0);
		Resolution.getInstance().setViewMargin(ly2, 0, 50, 0, 0);
		Resolution.getInstance().setViewMargin(ly3, 0, 50, 0, 0);
		Resolution.getInstance().setViewMargin(ly4, 0, 30, 0, 0);
		Resolution.getInstance().setViewMargin(ly5, 0, 70, 0, 0);
		Resolution.getInstance().setViewMargin(ly6, 0, 60, 0, 0);
		
		// Only these thirteen buttons get margins; the rest keep the layout's own.
		Resolution.getInstance().setViewMargin(btn1, 122, 0, 212, 0);
		Resolution.getInstance().setViewMargin(btn3, 24, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn5, 10, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn7, 10, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn9, 46, 0, 20, 0);
		Resolution.getInstance().setViewMargin(btn11, 20, 0, 30, 0);
		Resolution.getInstance().setViewMargin(btn13, 20, 0, 0, 0);
		Resolution.getInstance().setViewMargin(btn14, 44, 0, 56, 0);
		Resolution.getInstance().setViewMargin(btn16, 30, 0, 66, 0);
		Resolution.getInstance().setViewMargin(btn18, 24, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn20, 10, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn22, 10, 0, 10, 0);
		Resolution.getInstance().setViewMargin(btn24, 224, 0, 10, 0);
		
		// The list drives both setup loops below, so a button left out of it gets no click
		// listener, label or preselection.
		buttons = new ArrayList<RelationButton>();
		buttons.add(btn1);
		buttons.add(btn2);
		buttons.add(btn3);
		buttons.add(btn4);
		buttons.add(btn5);
		buttons.add(btn6);
		buttons.add(btn7);
		buttons.add(btn8);
		buttons.add(btn9);
		buttons.add(btn10);
		buttons.add(btn11);
		buttons.add(btn12);
		buttons.add(btn13);
		buttons.add(btn14);
		buttons.add(btn15);
		buttons.add(btn16);
		buttons.add(btn17);
		buttons.add(btn18);
		buttons.add(btn19);
		buttons.add(btn20);
		buttons.add(btn21);
		buttons.add(btn22);
		buttons.add(btn23);
		buttons.add(btn24);
		buttons.add(btn25);
		
		for(RelationButton btn : buttons){
			btn.setOnClickListener(this);
			
			// The user's sex is read again for each button. A man sees each button's man id, and
			// anyone else sees its woman id.
			if(CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())){
				setBtnText(btn, btn.getRelativeManId());
				// Id "0" marks the user's own button. setClickable(false) must come after
				// setOnClickListener(), which makes the view clickable again, so this button never
				// reaches onClick().
				if(btn.getRelativeManId().equals("0")){
					btn.setBackgroundResource(R.drawable.btn_self_selector);
					btn.setClickable(false);
				}
			}else {
				setBtnText(btn, btn.getRelativeWomanId());
				if(btn.getRelativeWomanId().equals("0")){
					btn.setBackgroundResource(R.drawable.btn_self_selector);
					btn.setClickable(false);
				}
			}
		}
		
		// Preselection matches either id regardless of sex, and every matching button is checked,
		// not just the first.
		if(!TextUtils.isEmpty(relativeId)){
			for(RelationButton btn : buttons){
				if(btn.getRelativeManId().equals(relativeId) || btn.getRelativeWomanId().equals(relativeId)){
					btn.setChecked(true);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		RelationButton btn = (RelationButton) v;
		if(CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())){
			listener.onSelect(btn.getRelationName(), btn.getRelativeManId());
			dismiss();
		} else {
			listener.onSelect(btn.getRelationName(), btn.getRelativeWomanId());
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		MyUtils.getInstance().backgroundAlpha((Activity) mContext, 1f);
	}
	
	/**
	 * Scans every RelationType. If several share the id, the last one's name wins; with no match,
	 * the button keeps its layout text.
	 */
	private void setBtnText(RelationButton btn, String relativeId){
		for(RelationType relationType : RelationType.values()){
			if(relationType.getRelativeId().equals(relativeId)){
				btn.setText(relationType.getFromCallName());
			}
		}
	}

	/**
	 * The isShowing() guard keeps a second call from showing the popup twice or dimming the
	 * activity again.
	 */
	public void show() {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			MyUtils.getInstance().backgroundAlpha((Activity) mContext, 0.7f);
		}
	}

}
