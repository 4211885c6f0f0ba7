/*
 * Shows a fixed-height popup of 25 RelationButton choices laid over a background image, all sized
 * and spaced through Resolution. In the constructor each button is labelled from RelationType
 * using its man or woman relative id, picked by the signed-in user's sex from CWGlobal. A button
 * whose chosen id is "0" gets the self background and cannot be clicked, and any button whose man
 * or woman id equals the relativeId argument starts checked. A click reports the button's relation
 * name and the id for the user's sex, then dismisses, while show dims the activity and onDismiss
 * restores it.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class SelectWomanRelationWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private ImageView ivBackground;
    private LinearLayout ly1, ly2, ly3, ly4, ly5, ly6;
    private RelationButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn10, btn11, btn12,
            btn13, btn14, btn15, btn16, btn17, btn18, btn19, btn20, btn21, btn22, btn23, btn24, btn25;
    /**
     * Cast to Activity in show and onDismiss, so it must be an Activity.
     */
    private Context mContext;
    private List<RelationButton> buttons;
    private SelectRelationListener listener;
    /**
     * Id of the relation to pre-check; null or empty leaves every button unchecked.
     */
    private String relativeId;
    private View parent;

    public SelectWomanRelationWindow(Context mContext, String relativeId, View parent, SelectRelationListener listener) {
        super(mContext);
        this.relativeId = relativeId;
        this.mContext = mContext;
        this.parent = parent;
        this.listener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.window_select_woman_relation, null, false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Height is scaled from 744 through Resolution instead of wrapping content, so the window
        // keeps a fixed size.
        setHeight(Resolution.getInstance().getRateHeight(744));

        // 设置弹出窗体可点击
        setFocusable(true);
        setContentView(view);
        //实例化一个透明的颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        //设置弹出窗口的动画
        setAnimationStyle(R.style.popwin_anim_style);

        setOutsideTouchable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setOnDismissListener(this);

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

        // btn13, btn14, btn15, btn17 and btn23 get 110 where every other button gets 90; all
        // buttons share 50.
        Resolution.getInstance().setViewParms(ivBackground, 594, 519);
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
        Resolution.getInstance().setViewParms(btn15, 110, 50);
        Resolution.getInstance().setViewParms(btn16, 90, 50);
        Resolution.getInstance().setViewParms(btn17, 110, 50);
        Resolution.getInstance().setViewParms(btn18, 90, 50);
        Resolution.getInstance().setViewParms(btn19, 90, 50);
        Resolution.getInstance().setViewParms(btn20, 90, 50);
        Resolution.getInstance().setViewParms(btn21, 90, 50);
        Resolution.getInstance().setViewParms(btn22, 90, 50);
        Resolution.getInstance().setViewParms(btn23, 110, 50);
        Resolution.getInstance().setViewParms(btn24, 90, 50);
        Resolution.getInstance().setViewParms(btn25, 90, 50);

        Resolution.getInstance().setViewMargin(ivBackground, 0, 110, 0, 0);
        Resolution.getInstance().setViewMargin(ly1, 0, 60, 0, 0);
        Resolution.getInstance().setViewMargin(ly2, 0, 50, 0, 0);
        Resolution.getInstance().setViewMargin(ly3, 0, 50, 0, 0);
        Resolution.getInstance().setViewMargin(ly4, 0, 30, 0, 0);
        Resolution.getInstance().setViewMargin(ly5, 0, 70, 0, 0);
        Resolution.getInstance().setViewMargin(btn23, 0, 30, 0, 0);
        Resolution.getInstance().setViewMargin(ly6, 0, 42, 0, 0);

        // Only some buttons get margins here (btn1, 3, 5, 7, 9, 11, 13, 14, 16, 18, 20, 22, 23,
        // 24); the rest keep what the layout gives them.
        Resolution.getInstance().setViewMargin(btn1, 122, 0, 212, 0);
        Resolution.getInstance().setViewMargin(btn3, 24, 0, 10, 0);
        Resolution.getInstance().setViewMargin(btn5, 10, 0, 10, 0);
        Resolution.getInstance().setViewMargin(btn7, 10, 0, 10, 0);
        Resolution.getInstance().setViewMargin(btn9, 46, 0, 20, 0);
        Resolution.getInstance().setViewMargin(btn11, 20, 0, 30, 0);
        Resolution.getInstance().setViewMargin(btn13, 20, 0, 0, 0);
        Resolution.getInstance().setViewMargin(btn14, 46, 0, 20, 0);
        Resolution.getInstance().setViewMargin(btn16, 44, 0, 68, 0);
        Resolution.getInstance().setViewMargin(btn18, 50, 0, 10, 0);
        Resolution.getInstance().setViewMargin(btn20, 10, 0, 10, 0);
        Resolution.getInstance().setViewMargin(btn22, 80, 0, 0, 0);
        // btn23 is set a second time; this call runs after the earlier one, repeats its 30 and
        // adds 414.
        Resolution.getInstance().setViewMargin(btn23, 414, 30, 0, 0);
        Resolution.getInstance().setViewMargin(btn24, 250, 0, 16, 0);

        // Order follows btn1 to btn25; every loop below works over this list, so a button left out
        // here would get no listener, label or pre-check.
        buttons = new ArrayList<>();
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

        for(RelationButton button:buttons){
            // setOnClickListener makes a view clickable, so the setClickable(false) calls below
            // must stay after it or a "0" button would respond to taps.
            button.setOnClickListener(this);
            // The user's sex is compared with SexType.MAN's value; any other value takes the woman
            // branch.
            if(CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())){
                setBtnText(button,button.getRelativeManId());
                // A "0" id gets the btn_self_selector background and is made unclickable, so
                // onClick never reports it.
                if (button.getRelativeManId().equals("0")) {
                    button.setBackgroundResource(R.drawable.btn_self_selector);
                    button.setClickable(false);
                }
            }else {
                setBtnText(button,button.getRelativeWomanId());
                if (button.getRelativeWomanId().equals("0")) {
                    button.setBackgroundResource(R.drawable.btn_self_selector);
                    button.setClickable(false);
                }
            }
        }
        // Either id may match, so the given relativeId can come from the man or the woman scheme
        // whatever the user's sex; every matching button is checked, not just the first.
        if(!TextUtils.isEmpty(relativeId)) {
            for (RelationButton button : buttons) {
                if (button.getRelativeManId().equals(relativeId) || button.getRelativeWomanId().equals(relativeId)) {
                    button.setChecked(true);
                }
            }
        }
    }

    /**
     * Only RelationButtons register this listener, so the cast holds.
     */
    @Override
    public void onClick(View v) {
        RelationButton button = (RelationButton) v;
        if (CWGlobal.instance().getUser().getSex().equals(SexType.MAN.getSex())) {
            // The listener runs before dismiss, so the background is restored only after the
            // callback returns.
            listener.onSelect(button.getRelationName(), button.getRelativeManId());
            dismiss();
        }else {
            listener.onSelect(button.getRelationName(),button.getRelativeWomanId());
            dismiss();
        }
    }

    /**
     * Undoes the 0.7 dim from show; fires on any dismissal, including outside touches and the one
     * in onClick.
     */
    @Override
    public void onDismiss() {
        MyUtils.getInstance().backgroundAlpha((Activity) mContext, 1f);
    }

    /**
     * Scans every RelationType and sets the text for each one whose relative id equals the given
     * id, so with duplicates the last match wins; with no match the button keeps its layout text.
     */
    private void setBtnText(RelationButton button,String relativeId){
        for (RelationType relationType:RelationType.values()){
            if (relationType.getRelativeId().equals(relativeId)){
                button.setText(relationType.getFromCallName());
            }
        }
    }

    /**
     * Ignored when already showing, so the dim is applied once per display.
     */
    public void show() {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            MyUtils.getInstance().backgroundAlpha((Activity) mContext, 0.7f);
        }
    }


}
