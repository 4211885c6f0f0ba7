/*
 * Draws a bar chart of up to 31 daily measurement reports: a baseline, then one day label and one
 * bar per report, plus a second bar per report when the blood-pressure flag is set. onMeasure
 * sizes the view to one column slot per report, each a seventh of the screen's usable width, and
 * stores the result in width and days. onDraw then reads width and days to place each bar. refresh
 * only calls invalidate, so a new report list is drawn with the old width and days until the next
 * layout pass. Styled attributes supply the title, result text, blood-pressure flag and baseline
 * value.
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
public class ColumnMonthView extends View {

    private Paint axisLinePaint;
    private Context context;
    private Paint recPaint;
    private int startX;
    private int stopX;
    /**
     * Set only from styled attribute 2. When true, each report also gets a systolic bar, whatever
     * value the title selects for the main bar.
     */
    private boolean bloodPressure;
    private String columnTitle;
    private String columnResult;
    /**
     * Value that sits on the baseline. Bar heights are measured up from it, so axisValueY must
     * differ from it or the scale divides by zero.
     */
    private int startY;

    /**
     * width is the measured width stored by onMeasure, not getWidth(). height is re-read at the
     * start of each onDraw.
     */
    private int width, height;
    private int eachColWidth;
    private int axisValueY;

    /**
     * Number of column slots: reports.size(), or 31 when the list is empty. It is set in onMeasure
     * and is the divisor for every x position.
     */
    private int days;

    private List<MeasuerDataReport> reports;

    /**
     * Labels are indexed by report position, so reports may hold at most 31 entries.
     */
    private String[] xTitles = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};


    public ColumnMonthView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public ColumnMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Indices 0 to 3 are title, result text, blood-pressure flag and baseline value. Missing
        // attributes give null strings, false and 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnMonthView);
        columnTitle = typedArray.getString(0);
        columnResult = typedArray.getString(1);
        bloodPressure = typedArray.getBoolean(2, false);
        startY = typedArray.getInteger(3, 0);
        axisLinePaint = new Paint();
        recPaint = new Paint();

        axisLinePaint.setColor(context.getResources().getColor(R.color.white));
        // In the layout editor Resolution is not called, leaving startX and stopX at 0 and the
        // paint's default text size.
        if (!isInEditMode()) {
            axisLinePaint.setTextSize(Resolution.getInstance().sp2px(16f));

            startX = Resolution.getInstance().getRateWidth(80);
            stopX = Resolution.getInstance().getRateWidth(60);
        }
        axisLinePaint.setAntiAlias(true);
        recPaint.setColor(context.getResources().getColor(R.color.menuColor));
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
     * Replaces title, result text and top value. A null list keeps the previous reports.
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

        // The baseline sits 40 px above the bottom. The strip below it holds the labels drawn at
        // height - 10.
        canvas.drawLine(startX, height - 40, width - stopX, height - 40, axisLinePaint);

        for (int i = 0; i < reports.size(); i++) {
            if (bloodPressure) {
                // The label is centred on xStart, then moved 5 px left, toward the middle of the
                // systolic/diastolic pair that spans xStart - 22 to xStart + 10.
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / days - axisLinePaint.measureText(xTitles[i]) / 2 - 5, height - 10, axisLinePaint);
            } else {
                // Moving the label 5 px right centres it over the single 10 px bar.
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / days - axisLinePaint.measureText(xTitles[i]) / 2 + 5, height - 10, axisLinePaint);
            }
            BigDecimal bigDecimal;
            // The title text picks which report value becomes the bar; for blood pressure that is
            // the diastolic value. An unmatched title shows a toast and returns on the first
            // report, leaving only the baseline.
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

            // Because onMeasure made width = eachColWidth * days + startX + stopX + 30, this
            // reduces to startX + eachColWidth * (i + 1). For example, with startX 80 and
            // eachColWidth 130, report 0 starts at x 210.
            int xStart = startX + (width - startX - stopX - 30) * (i + 1) / days;
            // Linear scale: startY maps to the baseline (height - 40) and axisValueY maps to y 50.
            // With height 490, startY 0, axisValueY 200 and value 100: 450 - 100 * 400 / 200 =
            // 250.
            int yStart = height - 40 - (bigDecimal.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);

            // From here on this local hides the width field, so xStart2 below uses 10, not the
            // view width.
            int width = 10;


            int xEnd = xStart + width;
            int yEnd = height - 40;
            RectF rectF = new RectF(xStart, yStart, xEnd, yEnd);
            // MyUtils turns the top value and the bar's value into a color resource id.
            recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, bigDecimal.intValue())));
            canvas.drawRect(rectF, recPaint);

            if (bloodPressure) {
                // 收缩压柱画在舒张压柱左侧
                BigDecimal sysRate = reports.get(i).getSysRate();
                // The systolic bar spans xStart - 22 to xStart - 12, leaving a 12 px gap before
                // the diastolic bar.
                int xStart2 = xStart - width - 12;
                int xEnd2 = xStart2 + width;
                // This bar is scaled from startY like the diastolic bar.
                int yStart2 = height - 40 - (sysRate.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);
                RectF rectF2 = new RectF(xStart2, yStart2, xEnd2, yEnd);
                recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, sysRate.intValue())));
                canvas.drawRect(rectF2, recPaint);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A seventh of the screen width left after the margins. Seven columns therefore fill one
        // screen, and more days make the view wider than the screen.
        eachColWidth = (Resolution.screenW - startX - stopX - 30) / 7;
        if (reports.size() == 0) {
            days = 31;
        } else {
            days = reports.size();
        }

        // Example: screenW 1080, startX 80 and stopX 60 give eachColWidth 910 / 7 = 130. With 31
        // days, width is 4030 + 170 = 4200.
        width = eachColWidth * days + startX + stopX + 30;

        setMeasuredDimension(width, heightMeasureSpec);
    }


}
