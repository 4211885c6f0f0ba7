/*
 * Draws only the vertical axis, title and three y-axis ticks of a bar chart, using the same
 * baseline-to-top scale as the bar views. onMeasure makes the view exactly one column wide plus
 * the side margins. refresh updates the title and top value and redraws.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

/**
 * 用来画柱形图的Y轴及标题
 */
public class ColumnYView extends View {

    private Paint axisLinePaint;
    private Paint recPaint;
    private int startX;
    private int stopX;
    private String columnTitle;
    private int startY;

    private int width, height;
    private int eachColWidth;
    private int axisValueY;


    public ColumnYView(Context context) {
        super(context);
        init(context, null);
    }

    public ColumnYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the ColumnMonthView attribute set, using only index 0 (title) and index 3
        // (baseline value).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnMonthView);
        columnTitle = typedArray.getString(0);
        startY = typedArray.getInteger(3, 0);
        axisLinePaint = new Paint();
        recPaint = new Paint();

        axisLinePaint.setColor(context.getResources().getColor(R.color.white));
        // In the layout editor Resolution is not called, so startX and stopX stay 0.
        if (!isInEditMode()) {
            axisLinePaint.setTextSize(Resolution.getInstance().sp2px(16f));

            startX = Resolution.getInstance().getRateWidth(80);
            stopX = Resolution.getInstance().getRateWidth(60);
        }
        axisLinePaint.setAntiAlias(true);
        recPaint.setColor(context.getResources().getColor(R.color.menuColor));
        axisValueY = 20;
        if (columnTitle == null) {
            columnTitle = "未知";
        }

        typedArray.recycle();
    }

    /**
     * Layout is not requested here; the width does not depend on either value.
     */
    public void refresh(String columnTitle, int axisValueY) {
        this.columnTitle = columnTitle;
        this.axisValueY = axisValueY;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = getHeight();

        // The axis runs from the plot top at y 50 down to 40 px above the bottom, with the title
        // above it at y 30.
        canvas.drawLine(startX, 50, startX, height - 40, axisLinePaint);
        canvas.drawText(columnTitle, startX, 30, axisLinePaint);

        // Y轴刻度
        for (int i = 0; i < 3; i++) {
            // The labels are axisValueY, the midpoint and startY, with an integer step. For
            // example, axisValueY 20 and startY 0 give 20, 10 and 0.
            canvas.drawText(String.valueOf(axisValueY - (axisValueY - startY) / 2 * i), startX / 2, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
            canvas.drawLine(startX, (height - 50 - 40) * i / 2 + 50, startX + 15, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A seventh of the screen width left after the margins, which is the same column width the
        // bar views use.
        eachColWidth = (Resolution.screenW - startX - stopX - 30) / 7;

        // Example: screenW 1080, startX 80 and stopX 60 give 130 + 170 = 300.
        width = eachColWidth + startX + stopX + 30;

        setMeasuredDimension(width, heightMeasureSpec);
    }

}
