/*
 * Draws a vertical thermometer outline made of two side lines joined by top and bottom
 * semicircles, with 50 tick marks up its right side and a filled bulb and column whose height
 * follows todayTemp. Sizes and the starting temperature come from styled attributes read once in
 * init. refresh replaces the temperature and invalidates, so onDraw recomputes the column. The
 * fill turns red when the reading falls outside a normal band and otherwise uses the health2
 * colour.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

public class ThermometerView extends View {
    private Paint paint;
    private int startX;
    private int coverWidth;
    private float todayTemp;
    private float thermometerWidth;

    public ThermometerView(Context context) {
        super(context);
        init(context, null);
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThermometerView);
        // Attributes are read by raw index, so these indexes must stay aligned with the
        // ThermometerView styleable; with null attrs (one-argument constructor) the defaults 2,
        // 37.0, 20.0 and 2 apply.
        startX = typedArray.getInteger(3, 2);
        todayTemp = typedArray.getFloat(0, 37.0f);
        thermometerWidth = typedArray.getDimension(2, 20.0f);
        coverWidth = typedArray.getInteger(1, 2);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Values are already copied into fields, so the pooled TypedArray can be returned here.
        typedArray.recycle();

    }

    public void refresh(double todayTemp) {
        this.todayTemp = (float) todayTemp;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(coverWidth);

        int height = getHeight();
        int width = getWidth();

        // Left side of the tube, running from the centre of the bottom arc up to the centre of the
        // top arc at x = startX.
        canvas.drawLine(
                startX,
                height - thermometerWidth / 2 - startX,
                startX,
                thermometerWidth / 2 + startX,
                paint
        );

        RectF rectF1 = new RectF(startX, startX, startX + thermometerWidth, startX + thermometerWidth);
        // Starting at 180 degrees and sweeping 180 draws the upper half of the circle, capping the
        // tube.
        canvas.drawArc(rectF1, 180, 180, false, paint);

        canvas.drawLine(startX + thermometerWidth,
                startX + thermometerWidth / 2,
                startX + thermometerWidth,
                height - thermometerWidth / 2 - startX, paint);

        RectF rectF2 = new RectF(startX, height - thermometerWidth - startX, startX + thermometerWidth, height - startX);
        // Starting at 0 degrees and sweeping 180 draws the lower half, closing the bulb end.
        canvas.drawArc(rectF2, 0, 180, false, paint);

        //onDraw 绘制小刻度
        paint.setStrokeWidth(1);


        // Splits the distance between the two arc centres into 10 major steps of 5 minor ticks
        // each, e.g. height 520, width 20, startX 2 gives (520 - 20 - 4) / 50 = 9.92 px per tick.
        float unitY = ((height - thermometerWidth - startX * 2) / 10f) / 5f;

        for (int i = 0; i < 50; i++) {
            // Every fifth tick (i = 0, 5, … 45) is drawn 7 px long and the rest 4 px, counted
            // upward from the bottom arc centre.
            if (i % 5 == 0) {
                canvas.drawLine(startX + thermometerWidth, height - thermometerWidth / 2 - i * unitY - startX,
                        startX + thermometerWidth + 7,
                        height - thermometerWidth / 2 - i * unitY - startX,
                        paint);
            } else {
                canvas.drawLine(startX + thermometerWidth, height - thermometerWidth / 2 - i * unitY - startX,
                        startX + thermometerWidth + 4,
                        height - thermometerWidth / 2 - i * unitY - startX,
                        paint);
            }
        }

        //填充颜色
        double ticks = (todayTemp - 32f) / 0.2;
        // ticks counts 0.2-degree ticks above 32, so 37.0 gives 25 ticks.
        RectF bulbRect = new RectF(startX + coverWidth, height - thermometerWidth - startX, startX + thermometerWidth - coverWidth, height - coverWidth - startX);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(getResources().getColor(R.color.health2));
        // With 0.2-degree ticks above 32, 21 ticks is 36.2 and 26 ticks is 37.2, so readings
        // outside that band are painted red.
        if (ticks > 26 || ticks < 21) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(getResources().getColor(R.color.health2));
        }
        // Fills the lower half of the bulb, inset by coverWidth so the outline stroke stays
        // visible.
        canvas.drawArc(bulbRect, 0, 180, false, paint);

        // The column top is raised unitY per tick above the bulb centre; 50 ticks span 32 to 42,
        // so 37.0 fills 25 ticks, which is half the scale.
        RectF columnRect = new RectF(
                startX + coverWidth,
                (float) (height - thermometerWidth / 2 - unitY * ticks - startX),
                startX + thermometerWidth - coverWidth,
                height - thermometerWidth / 2 - startX
        );
        canvas.drawRect(columnRect, paint);
    }
}
