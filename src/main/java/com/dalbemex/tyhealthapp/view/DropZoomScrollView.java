package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view whose header (the first view of its content) grows when the page is pulled down
 * at its top, and springs back on release. Tells a listener where it has scrolled to.
 */
public class DropZoomScrollView extends ScrollView {
    /** The header grows by this share of the pull, up to half its height again. */
    private static final float ZOOM_RATE = 0.5f;

    private OnScrollListener onScrollListener;
    private float startY = -1;

    public DropZoomScrollView(Context context) {
        super(context);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) onScrollListener.onScroll(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View header = header();
        if (header != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (startY < 0) startY = ev.getY();
                        float pull = ev.getY() - startY;
                        if (pull > 0) {
                            float scale = 1 + Math.min(pull * ZOOM_RATE / Math.max(header.getHeight(), 1), 0.5f);
                            header.setPivotY(0);
                            header.setScaleX(scale);
                            header.setScaleY(scale);
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    header.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private View header() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) return null;
        ViewGroup content = (ViewGroup) getChildAt(0);
        return content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /** Told the scroll position after each scroll. */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
