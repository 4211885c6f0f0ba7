/*
 * Draws three concentric rings inside a square whose side is the view's shorter edge. The outer
 * grey arc sweeps bigCicleValue/max of a full circle, the middle ring is eight coloured 45-degree
 * segments, and the inner grey arc sweeps smallCicleValue/max; bigCicleValue is printed in the
 * centre. refresh() stores new values and calls invalidate(), and onDraw() redraws from them.
 */
package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * description:
 * 1.外圈: 按 bigCicleValue 绘制的圆弧
 * 2.中圈: 八段不同颜色的圆弧
 * 3.内圈: 按 smallCicleValue 绘制的圆弧
 */

public class CicleView extends View {
    private Context mContext;
    /**
     * Sizes are raw pixels, not dp: startX is the inset from the top-left corner, strokeWidth is
     * each ring's thickness and cicleMargin is the gap between rings.
     */
    private int startX, strokeWidth, radius1, radius2, radius3;
    private int cicleMargin;
    private float bigCicleValue, smallCicleValue;

    /**
     * The last accepted outer value, which is what refresh() compares against.
     */
    private float lastBigValue = 0;
    /**
     * A value equal to max fills a whole circle.
     */
    private int max;
    /**
     * These are colour resource IDs, resolved to colours on each draw.
     */
    private int[] colors = new int[]{
            R.color.health1, R.color.health2,
            R.color.health3, R.color.health4,
            R.color.health5, R.color.health6,
            R.color.health7, R.color.health8};
    private Paint paint, textPaint;

    public CicleView(Context context) {
        super(context);
        init(context, null);
    }

    public CicleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mContext = context;
        startX = 2;
        strokeWidth = 5;
        cicleMargin = 5;
        bigCicleValue = 100;
        smallCicleValue = 70;
        max = 250;

        paint = new Paint();

        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.cbbbbbb));

        textPaint = new Paint();
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(getResources().getColor(R.color.c86d01c));
        textPaint.setTextSize(dip2px(24));
    }

    /**
     * Example: when lastBigValue is 100, a new value of 105 keeps the outer arc at 100 and 115
     * replaces it. Because lastBigValue starts at 0, a first value between -10 and 10 shows 0
     * rather than the initial 100.
     */
    public void refresh(float bigCicleValue, float smallCicleValue) {
        //与上次值相差不超过10时，外圈保持上次的值
        if (Math.abs(bigCicleValue - lastBigValue) > 10) {
            this.bigCicleValue = bigCicleValue;
            lastBigValue = bigCicleValue;
            this.smallCicleValue = smallCicleValue;
        } else {
            this.bigCicleValue = lastBigValue;
            this.smallCicleValue = smallCicleValue;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int heght = getHeight();
        // Keeping the smaller side makes the rings fit both dimensions.
        if (heght < width) {
            width = heght;
        } else {
            heght = width;
        }
        // With width 200, the radii are 93, 83 and 73, and the bounding boxes run from 2 to 198,
        // from 12 to 188, and from 22 to 178. The stroke is centred on each oval's edge.
        radius1 = (width - strokeWidth * 2 - startX * 2) / 2;
        radius2 = (width - strokeWidth * 2 - cicleMargin - strokeWidth * 2
                - cicleMargin - startX * 2) / 2;
        radius3 = (width - strokeWidth * 2 - cicleMargin - strokeWidth * 2
                - cicleMargin - strokeWidth * 2 - cicleMargin - cicleMargin - startX * 2) / 2;
        RectF rectF1 = new RectF(startX, startX,
                startX + radius1 * 2 + strokeWidth * 2, startX + radius1 * 2 + strokeWidth * 2);
        // -90 degrees is the top, so arcs grow clockwise from 12 o'clock.
        int startLocation = -90;
        // Example: 125 / 250 * 360 gives a half circle.
        canvas.drawArc(rectF1, startLocation, bigCicleValue / max * 360, false, paint);

        RectF rectF2 = new RectF(startX + strokeWidth + cicleMargin, startX + strokeWidth + cicleMargin,
                startX + radius2 * 2 + strokeWidth + strokeWidth + strokeWidth + cicleMargin,
                startX + radius2 * 2 + strokeWidth + strokeWidth + strokeWidth + cicleMargin);
        // After the loop startLocation is 270, which is the same top position as -90.
        for (int i = 0; i < 8; i++) {
            paint.setColor(getResources().getColor(colors[i]));
            canvas.drawArc(rectF2, startLocation, 45, false, paint);
            startLocation += 45;
        }

        // Restoring grey also keeps the outer arc grey on the next onDraw, because it is drawn
        // with the colour left on this shared paint.
        paint.setColor(getResources().getColor(R.color.cbbbbbb));
        RectF rectF3 = new RectF(startX + strokeWidth + cicleMargin
                + strokeWidth + cicleMargin, startX + strokeWidth
                + cicleMargin + strokeWidth + cicleMargin, startX
                + radius3 * 2 + strokeWidth + strokeWidth
                + cicleMargin + strokeWidth + cicleMargin + strokeWidth,
                startX + radius3 * 2 + strokeWidth
                        + strokeWidth + cicleMargin + strokeWidth
                        + cicleMargin + strokeWidth);
        canvas.drawArc(rectF3, startLocation, smallCicleValue / max * 360,
                false, paint);

        float textWidth = textPaint.measureText(String.valueOf(bigCicleValue));
        // drawText positions the baseline, so it is moved down by half the 24dp text size to
        // roughly centre the digits vertically. String.valueOf prints a float such as "100.0".
        canvas.drawText(String.valueOf(bigCicleValue), width / 2 - textWidth / 2,
                heght / 2 + dip2px(24) / 2, textPaint);

    }
    /**
     * Adds 0.5 before truncating to round positive values. Example: at density 1.5, 24dp gives
     * 36.5, which becomes 36 px.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
