package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tabs over a pager, with a small triangle under the current tab that follows the
 * pager's scrolling (scroll).
 */
public class TriangleIndicator extends LinearLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final float size;
    private float offset;

    public TriangleIndicator(Context context) {
        this(context, null);
    }

    public TriangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    /** Moves the triangle to the tab at position plus the part of the way to the next one. */
    public void scroll(int position, float positionOffset) {
        offset = (position + positionOffset) * tabWidth();
        invalidate();
    }

    private float tabWidth() {
        return getChildCount() == 0 ? getWidth() : getWidth() / (float) getChildCount();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float centre = offset + tabWidth() / 2;
        triangle.reset();
        triangle.moveTo(centre - size, getHeight());
        triangle.lineTo(centre + size, getHeight());
        triangle.lineTo(centre, getHeight() - size);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
