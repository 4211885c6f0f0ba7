/*
 * Shows a full-width relation picker that slides up from the bottom of the anchor view's window,
 * with its rows supplied by a SelectRelationAdapter. Each show overload opens the popup only when
 * it is not already up. It then refreshes the adapter with the sex type (one overload also passes
 * a list) and dims the host activity to 0.7 alpha, and onDismiss sets the alpha back to 1. Tapping
 * a row only records that position as selected in the adapter.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.RelationProperty;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.SelectRelationAdapter;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.List;

public class SelectRelationWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private View parent;
    SelectListener listener;
    ListView lvPeople;
    SelectRelationAdapter adapter;
    RelationProperty relationProperty;

    /**
     * The context is cast to Activity in show and onDismiss, so it must be an Activity; parent
     * only anchors showAtLocation.
     */
    public SelectRelationWindow(Context context, View parent, SelectListener listener) {
        this.context = context;
        this.parent = parent;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        // With a null root the layout's own width and height attributes are not applied, which is
        // why the popup size is set explicitly just below.
        View view = LayoutInflater.from(context).inflate(R.layout.window_select_man_relation, null, false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        setFocusable(true);
        setContentView(view);
        //实例化一个透明的颜色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        //设置弹出窗口的动画
        setAnimationStyle(R.style.popwin_anim_style);

        // Outside touches dismiss the popup; the background set above, even though transparent, is
        // what lets PopupWindow handle them on older Android releases.
        setOutsideTouchable(true);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setOnDismissListener(this);

        lvPeople= (ListView) view.findViewById(R.id.lvPeople);
        // The list height is set through Resolution from the value 500 instead of wrapping its
        // rows.
        Resolution.getInstance().setViewHeight(lvPeople, 500);
        adapter=new SelectRelationAdapter(context);
        lvPeople.setAdapter(adapter);

        lvPeople.setOnItemClickListener(this);

    }

    public void show(SexType sexType){
        if(sexType== SexType.MAN){

        }

        // A second call while visible is ignored, so the adapter is not refreshed again and the
        // dim is not reapplied.
        if(!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            adapter.refresh(relationProperty,sexType);
            MyUtils.getInstance().backgroundAlpha((Activity)context,0.7f);
        }
    }

    public void show(List<RelationProperty> relationProperties,SexType sexType){
        if(sexType== SexType.MAN){

        }

        if(!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            adapter.refresh(relationProperties,relationProperty,sexType);
            MyUtils.getInstance().backgroundAlpha((Activity)context,0.7f);
        }
    }


    @Override
    public void onDismiss() {
        // Runs for any dismissal, including outside touches, so the dim from show is undone either
        // way.
        MyUtils.getInstance().backgroundAlpha((Activity)context,1f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is kept in the adapter, and the window stays open.
        adapter.setSelect(position);
    }

    public interface SelectListener{
        void onSelect(String relationName,String relativeId);
    }


}
