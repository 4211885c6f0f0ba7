/*
 * After the normal horizontal bar is drawn, onDraw paints the progress over it as a whole-number
 * percentage in grey 12 sp text, centred in the view.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage over itself (the profile's completeness).
 */
public class MyProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff454545);
        // scaledDensity includes the user's font scale, so at a scaledDensity of 3 this gives 36
        // px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer maths truncates: progress 37 of max 120 gives 3700 / 120 = 30, shown as "30%".
        // Math.max stops a max of 0 from dividing by zero.
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        paint.getTextBounds(text, 0, text.length(), bounds);
        // x leaves equal space on the left and right of the measured text, and the baseline sits
        // half the text's height below the vertical middle.
        canvas.drawText(text, (getWidth() - bounds.width()) / 2f, (getHeight() + bounds.height()) / 2f, paint);
    }
}
