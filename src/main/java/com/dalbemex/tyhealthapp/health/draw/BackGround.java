/*
 * Draws ECG grid paper: one line every 4 dp across and down, with every fifth line in the darker
 * paint.
 */
package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ECG paper: a grid of small squares with every fifth line darker, behind an ECG trace.
 */
public class BackGround extends View {
    private final Paint thin = new Paint();
    private final Paint thick = new Paint();
    private final float cell;

    public BackGround(Context context) {
        this(context, null);
    }

    public BackGround(Context context, AttributeSet attrs) {
        super(context, attrs);
        cell = 4 * context.getResources().getDisplayMetrics().density;
        thin.setColor(0xFFF5C6C6);
        thick.setColor(0xFFE57373);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int i = 0;
        // Lines are counted from the top-left edge. At density 2 the cell is 8 px, so a 400 px
        // wide view gets 51 vertical lines, with the dark ones at x 0, 40, 80 and so on up to 400.
        for (float x = 0; x <= getWidth(); x += cell, i++) {
            canvas.drawLine(x, 0, x, getHeight(), i % 5 == 0 ? thick : thin);
        }
        i = 0;
        for (float y = 0; y <= getHeight(); y += cell, i++) {
            canvas.drawLine(0, y, getWidth(), y, i % 5 == 0 ? thick : thin);
        }
    }
}
