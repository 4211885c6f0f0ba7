/*
 * Draws a bar chart of up to 31 daily measurement reports, together with its own vertical axis,
 * title, result text and three y-axis ticks. onMeasure sizes the view to one column slot per
 * report, each a seventh of the screen's usable width, and stores the result in width and days.
 * onDraw reads width and days to place each bar. refresh only invalidates, so width and days keep
 * their last measured values until the next layout pass. Styled attributes supply the title,
 * result text, blood-pressure flag and baseline value.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.base.model.MeasuerDataReport;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来画时间跨度不同的一个月的柱形图
 */
public class ColumnMonthViewCopy extends View {

    private Paint axisLinePaint;
    private Context context;
    private Paint recPaint;
    private int startX;
    private int stopX;
    /**
     * When true, each report also gets a systolic bar to the left of its main bar.
     */
    private boolean bloodPressure;
    private String columnTitle;
    private String columnResult;
    /**
     * Value at the baseline. axisValueY must differ from it, since both the bar scale and the tick
     * spacing are based on their difference.
     */
    private int startY;

    /**
     * width comes from onMeasure and height from getHeight() at each draw.
     */
    private int width, height;
    private int eachColWidth;
    private int axisValueY;

    /**
     * Divisor for x positions: the report count, or 31 for an empty list.
     */
    private int days;

    private List<MeasuerDataReport> reports;

    /**
     * Indexed by report position, which limits reports to 31 entries.
     */
    private String[] xTitles = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};


    public ColumnMonthViewCopy(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public ColumnMonthViewCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the ColumnMonthView attribute set: 0 title, 1 result text, 2 blood-pressure flag,
        // 3 baseline value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnMonthView);
        columnTitle = typedArray.getString(0);
        columnResult = typedArray.getString(1);
        bloodPressure = typedArray.getBoolean(2, false);
        startY = typedArray.getInteger(3, 0);
        axisLinePaint = new Paint();
        recPaint = new Paint();

        axisLinePaint.setColor(context.getResources().getColor(R.color.white));
        axisLinePaint.setTextSize(Resolution.getInstance().dp2px(8f));
        axisLinePaint.setAntiAlias(true);
        recPaint.setColor(context.getResources().getColor(R.color.menuColor));

        // Unlike the text size, these margins are computed even in the layout editor.
        startX = Resolution.getInstance().getRateWidth(80);
        stopX = Resolution.getInstance().getRateWidth(60);

        axisValueY = 20;
        reports = new ArrayList<>();
        if (columnTitle == null) {
            columnTitle = "未知";
        }

        if (columnResult == null) {
            columnResult = "未知";
        }
        typedArray.recycle();
    }

    /**
     * A null list keeps the current reports. Layout is not requested, so days is not recomputed
     * here.
     */
    public void refresh(String columnTitle, String columnResult, List<MeasuerDataReport> reports, int axisValueY) {
        this.columnTitle = columnTitle;
        this.columnResult = columnResult;
        if (reports != null) {
            this.reports = reports;
        }
        this.axisValueY = axisValueY;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = getHeight();

        // The vertical axis runs from y 50, the top of the plot, down to the baseline 40 px above
        // the bottom.
        canvas.drawLine(startX, 50, startX, height - 40, axisLinePaint);
        canvas.drawLine(startX, height - 40, width - stopX, height - 40, axisLinePaint);
        // The title sits above the axis at y 30, and the result text sits near the right margin at
        // y 50.
        canvas.drawText(columnTitle, startX, 30, axisLinePaint);
        canvas.drawText(columnResult, width - stopX - 10, 50, axisLinePaint);

        for (int i = 0; i < reports.size(); i++) {
            if (bloodPressure) {
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / days - axisLinePaint.measureText(xTitles[i]) / 2 - 5, height - 10, axisLinePaint);
            } else {
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / days - axisLinePaint.measureText(xTitles[i]) / 2 + 5, height - 10, axisLinePaint);
            }
            BigDecimal bigDecimal;
            // The title selects the plotted value, with the diastolic value for blood pressure. An
            // unmatched title toasts and returns, which also skips the y-axis ticks drawn after
            // this loop.
            if (columnTitle.contains("血压")) {
                bigDecimal = reports.get(i).getDiaRate();
            } else if (columnTitle.contains("血糖")) {
                bigDecimal = reports.get(i).getGluValue();
            } else if (columnTitle.contains("体温")) {
                bigDecimal = reports.get(i).getTmpValue();
            } else if (columnTitle.contains("心率")) {
                bigDecimal = reports.get(i).getHeartRate();
            } else if (columnTitle.contains("血氧")) {
                bigDecimal = reports.get(i).getSpo();
            } else {
                ToastUtils.getInstance().showToast("柱形图中未找到此类别");
                return;
            }

            // With width taken from onMeasure, this equals startX + eachColWidth * (i + 1), so
            // bars are one column apart.
            int xStart = startX + (width - startX - stopX - 30) * (i + 1) / days;
            // Example: height 490, startY 0, axisValueY 200, value 150 gives 450 - 150 * 400 / 200
            // = 150.
            int yStart = height - 40 - (bigDecimal.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);

            // Hides the width field for the rest of the loop body; xStart2 uses this 10.
            int width = 10;


            int xEnd = xStart + width;
            int yEnd = height - 40;
            RectF rectF = new RectF(xStart, yStart, xEnd, yEnd);
            recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, bigDecimal.intValue())));
            canvas.drawRect(rectF, recPaint);

            if (bloodPressure) {
                // 收缩压柱画在舒张压柱左侧
                BigDecimal sysRate = reports.get(i).getSysRate();
                // The systolic bar occupies xStart - 22 to xStart - 12.
                int xStart2 = xStart - width - 12;
                int xEnd2 = xStart2 + width;
                // It is scaled from startY like the diastolic bar.
                int yStart2 = height - 40 - (sysRate.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);
                RectF rectF2 = new RectF(xStart2, yStart2, xEnd2, yEnd);
                recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, sysRate.intValue())));
                canvas.drawRect(rectF2, recPaint);
            }

        }

        // Y轴刻度
        for (int i = 0; i < 3; i++) {
            // Three ticks label the top, middle and baseline. The step (axisValueY - startY) / 2
            // is integer, so axisValueY 201 with startY 0 gives the labels 201, 101 and 1, at y
            // 50, 250 and 450 when height is 490.
            canvas.drawText(String.valueOf(axisValueY - (axisValueY - startY) / 2 * i), startX / 2, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
            // Each tick is a 15 px mark to the right of the vertical axis.
            canvas.drawLine(startX, (height - 50 - 40) * i / 2 + 50, startX + 15, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A seventh of the usable screen width per column, so any month longer than seven days
        // scrolls past one screen.
        eachColWidth = (Resolution.screenW - startX - stopX - 30) / 7;
        if (reports.size() == 0) {
            days = 31;
        } else {
            days = reports.size();
        }

        // The plot span between the margins is exactly eachColWidth * days, which keeps the x
        // positions in onDraw exact.
        width = eachColWidth * days + startX + stopX + 30;

        setMeasuredDimension(width, heightMeasureSpec);
    }

}
