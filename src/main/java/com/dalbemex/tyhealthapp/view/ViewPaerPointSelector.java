/*
 * Shows a row of page-indicator dots inside a FrameLayout, one of which carries the selected
 * state. The layout is inflated once, in initView, which both constructors call. Callers call
 * setPoint to rebuild the dots for a page count, with the first dot selected. They then call
 * setPointSelected as the current page changes. Both methods share pointList, which setPoint
 * fills.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

public class ViewPaerPointSelector extends FrameLayout {

    private Context context;
    private View pointLayout;
    private LinearLayout pointParentLayout;
    /**
     * Holds the dots in display order, so an index here matches the page position passed to
     * setPointSelected.
     */
    private List<View> pointList;

    public ViewPaerPointSelector(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ViewPaerPointSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        pointList = new ArrayList<>();
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this view itself.
        pointLayout = LayoutInflater.from(context).inflate(R.layout.view_point_selector, this);
        pointParentLayout = (LinearLayout) pointLayout.findViewById(R.id.pointParentLayout);
    }

    public void setPoint(int pointSize) {
        pointList.clear();
        pointParentLayout.removeAllViews();
        // A count of zero still draws one dot, so the indicator never disappears; a negative count
        // draws none.
        if(pointSize==0){
            pointSize = 1;
        }
        for (int i = 0; i < pointSize ; i++) {
            View point = new View(context);
            point.setBackground(context.getResources().getDrawable(R.drawable.selector_point));
            point.setSelected(i == 0);
            pointParentLayout.addView(point);
            // The params are read only after addView, because the parent then gives the dot
            // default LinearLayout params; before that they would be null.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point.getLayoutParams();
            params.leftMargin = Resolution.getInstance().dp2px(5);
            params.rightMargin = Resolution.getInstance().dp2px(5);
            params.width = Resolution.getInstance().dp2px(5);
            params.height = Resolution.getInstance().dp2px(5);
            point.setLayoutParams(params);
            pointList.add(point);
        }
    }

    /**
     * A position outside 0..size-1 leaves every dot unselected.
     */
    public void setPointSelected(int position){
        for (int i = 0; i < pointList.size(); i++) {
            pointList.get(i).setSelected(position==i);
        }
    }
}
