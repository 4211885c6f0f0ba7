/*
 * A ListView whose constructors only pass their arguments on to ListView and whose interception
 * always returns true, so each gesture is handled by the list rather than its rows' views.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class VaccineStatusListView extends ListView {

    public VaccineStatusListView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public VaccineStatusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VaccineStatusListView(Context context) {
        super(context);
    }

    // 拦截所有触摸事件，由列表自身处理，子视图不接收
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
