package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dalbemex.tyhealthapp.CWApplication;

/**
 * Scales sizes from the design (1080 x 1920 units) to this screen, converts between dp, sp and
 * pixels, and sizes views by design units.
 */
public class Resolution {

    /** The width and height of the design, in its units. */
    public static final float DESIGN_WIDTH = 1080f;
    public static final float DESIGN_HEIGHT = 1920f;

    /** Screen width and height in pixels. */
    public static int screenW;
    public static int screenH;
    /** The screen height in pixels, as the family tree lays out its rows. */
    public static int height;

    private static float density;
    private static float scaledDensity;
    private static Resolution instance;

    static {
        init();
    }

    public static synchronized Resolution getInstance() {
        if (instance == null) {
            instance = new Resolution();
        }
        return instance;
    }

    /** Reads the screen of the application (or of the system before the application exists). */
    private static void init() {
        Context context = CWApplication.getContext();
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        height = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    /** design units across -> pixels on this screen, e.g. 540 is half the width. */
    public static int getRateWidth(float designWidth) {
        return Math.round(designWidth * screenW / DESIGN_WIDTH);
    }

    /** design units down -> pixels on this screen. */
    public static int getRateHeight(float designHeight) {
        return Math.round(designHeight * screenH / DESIGN_HEIGHT);
    }

    /** The screen height in pixels. */
    public int getDaviceHeight() {
        return screenH;
    }

    public int dp2px(float dp) {
        return Math.round(dp * density);
    }

    public int px2dp(float px) {
        return Math.round(px / density);
    }

    public int sp2px(float sp) {
        return Math.round(sp * scaledDensity);
    }

    public int px2sp(float px) {
        return Math.round(px / scaledDensity);
    }

    /** Sets the view's width and height from design units (across and down). */
    public void setViewParms(View view, int designWidth, int designHeight) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        lp.width = getRateWidth(designWidth);
        lp.height = getRateHeight(designHeight);
        view.setLayoutParams(lp);
    }

    /** Like setViewParms, with both sides scaled by the width so that squares stay square. */
    public void setViewParms2(View view, int designWidth, int designHeight) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        lp.width = getRateWidth(designWidth);
        lp.height = getRateWidth(designHeight);
        view.setLayoutParams(lp);
    }

    /** A square of the given design width, for round views. */
    public void setCircle(View view, int designSize) {
        setViewParms2(view, designSize, designSize);
    }

    public static void setViewWidth(View view, int designWidth) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        lp.width = getRateWidth(designWidth);
        view.setLayoutParams(lp);
    }

    public void setViewHeight(View view, int designHeight) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        lp.height = getRateHeight(designHeight);
        view.setLayoutParams(lp);
    }

    /** Sets the margins from design units: left and right across, top and bottom down. */
    public static void setViewMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        lp.setMargins(getRateWidth(left), getRateHeight(top), getRateWidth(right), getRateHeight(bottom));
        view.setLayoutParams(lp);
    }

    public void setViewMarginLeft(View view, int left) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        lp.leftMargin = getRateWidth(left);
        view.setLayoutParams(lp);
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        ViewGroup.LayoutParams lp = layoutParams(view);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) lp;
        }
        return new ViewGroup.MarginLayoutParams(lp);
    }
}
