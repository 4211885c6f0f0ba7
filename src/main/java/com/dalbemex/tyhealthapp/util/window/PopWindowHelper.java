/*
 * Builds PopupWindow objects from layout resources and shows and hides them through one lazily
 * created shared helper. initPopWindow inflates the layout and returns a focusable window that
 * closes on outside touches. The caller keeps that window, anchors it under a view with showDown,
 * and passes it to dismiss, which switches to a hide animation before closing it.
 */
package com.dalbemex.tyhealthapp.util.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalbemex.tyhealthapp.R;

public class PopWindowHelper {
    private static PopWindowHelper windowHelper = null;

    private PopWindowHelper(){

    }

    public static PopWindowHelper instance(){
        if(windowHelper == null){
            synchronized (PopWindowHelper.class) {
                // Checked again under the lock so that two threads which both saw null build only
                // one helper.
                if(windowHelper == null) {
                    windowHelper = new PopWindowHelper();
                }
            }
        }

        return windowHelper;
    }

    public PopupWindow initPopWindow(Context context, int layoutId) {
        // Defaults to full width, content height, the popwin_anim_style animation and background
        // color 0, which is transparent.
        return initPopWindow(context, layoutId, R.style.popwin_anim_style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    public PopupWindow initPopWindow(Context context, int layoutId, int animationId,
                                     int width, int height, int backColor) {

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        PopupWindow pop = new PopupWindow(view,
                width, height);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(backColor));
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(animationId);

        return pop;
    }

    public void showDown(PopupWindow popupWindow, View downView) {
        int[] location = new int[2];
        downView.getLocationOnScreen(location);
        popupWindow.showAsDropDown(downView);
    }

    public void dismiss(PopupWindow pop) {
        dismiss(pop, R.style.ppwindow_hide_style);

    }

    public void dismiss(PopupWindow pop, int hideAnimation) {
        if (pop != null && pop.isShowing()) {
            pop.setAnimationStyle(hideAnimation);
            // update applies the hide animation to the showing window before dismiss runs; a null
            // or hidden window is skipped.
            pop.update();
            pop.dismiss();
        }
    }

    public void recycle(PopupWindow pop, View view) {
    }

    public void recycle(PopupWindow pop) {
    }
}
