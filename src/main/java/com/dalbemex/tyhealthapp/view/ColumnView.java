/*
 * Draws a week-style bar chart whose x axis always has seven slots, spread over whatever width the
 * view is laid out at, since it reads getWidth() and has no onMeasure. Each report gets a label
 * and a bar scaled between the baseline value and the top value, plus a systolic bar when the
 * blood-pressure flag is set. The chart also draws its own axes, title, result text and three
 * y-axis ticks. refresh swaps in new data and redraws.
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
 * 用来画一周或其他相同时间跨度的图
 * 注意：屏幕宽度需要能放至7个点点
 */
public class ColumnView extends View {

    private Paint axisLinePaint;
    private Context context;
    private Paint recPaint;
    private int startX;
    private int stopX;
    private boolean bloodPressure;
    private String columnTitle;
    private String columnResult;
    private int startY;

    private int axisValueY;

    /**
     * One label per slot, so reports must hold at most seven entries.
     */
    private String[] xTitles = {"一", "二", "三", "四", "五", "六", "七"};


    private List<MeasuerDataReport> reports;

    /**
     * A null list keeps the previous reports; the title and top value are always replaced.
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


    public ColumnView(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes 0 to 3 are title, result text, blood-pressure flag and baseline value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColumnView);
        columnTitle = typedArray.getString(0);
        columnResult = typedArray.getString(1);
        bloodPressure = typedArray.getBoolean(2, false);
        startY = typedArray.getInteger(3, 0);
        axisLinePaint = new Paint();
        recPaint = new Paint();
        axisLinePaint.setColor(context.getResources().getColor(R.color.white));
        axisLinePaint.setTextSize(Resolution.getInstance().sp2px(16f));
        axisLinePaint.setAntiAlias(true);
        recPaint.setColor(ContextCompat.getColor(context, R.color.menuColor));
        startX = Resolution.getInstance().getRateWidth(80);
        stopX = Resolution.getInstance().getRateWidth(60);
        axisValueY = 20;
        reports = new ArrayList<>();
        // An empty default title matches no category, so drawing toasts and stops at the first
        // report.
        if (columnTitle == null) {
            columnTitle = "";
        }
        if (columnResult == null) {
            columnResult = "";
        }
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The axes meet at (startX, height - 40). The plot's top is y 50, and the bottom 40 px
        // hold the labels.
        canvas.drawLine(startX, 50, startX, height - 40, axisLinePaint);
        canvas.drawLine(startX, height - 40, width - stopX, height - 40, axisLinePaint);
        canvas.drawText(columnTitle, startX, 30, axisLinePaint);
        canvas.drawText(columnResult, width - stopX - 10, 50, axisLinePaint);
        for (int i = 0; i < reports.size(); i++) {
            if (bloodPressure) {
                // The label is centred on xStart and moved 5 px left, toward the middle of the bar
                // pair. In the other branch it moves 5 px right, over the single bar.
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / 7 - axisLinePaint.measureText(xTitles[i]) / 2 - 5, height - 10, axisLinePaint);
            } else {
                canvas.drawText(xTitles[i], startX + (width - startX - stopX - 30) * (i + 1) / 7 - axisLinePaint.measureText(xTitles[i]) / 2 + 5, height - 10, axisLinePaint);
            }
            BigDecimal bigDecimal;
            // The title chooses the plotted value; for blood pressure that is the diastolic value.
            // An unknown title toasts and returns, skipping all later bars and the ticks.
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

            // The slot spacing is the usable width divided by 7. With width 1080, startX 80 and
            // stopX 60, report 0 is at 80 + 910 / 7 = 210, and report 6 is at 990, which is width
            // - stopX - 30.
            int xStart = startX + (width - startX - stopX - 30) * (i + 1) / 7;
            // startY maps to the baseline and axisValueY to y 50. With height 490, startY 50,
            // axisValueY 150 and value 100: 450 - 50 * 400 / 100 = 250.
            int yStart = height - 40 - (bigDecimal.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);

            int columnWidth = 10;


            int xEnd = xStart + columnWidth;
            int yEnd = height - 40;
            RectF rectF = new RectF(xStart, yStart, xEnd, yEnd);
            // MyUtils picks a color resource from the top value and the bar's value.
            recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, bigDecimal.intValue())));
            canvas.drawRect(rectF, recPaint);

            if (bloodPressure) {
                // 收缩压柱画在舒张压柱左侧
                BigDecimal sysRate = reports.get(i).getSysRate();
                // The systolic bar spans xStart - 22 to xStart - 12, with a 12 px gap before the
                // diastolic bar.
                int xStart2 = xStart - columnWidth - 12;
                int xEnd2 = xStart2 + columnWidth;
                // It is scaled from startY like the diastolic bar.
                int yStart2 = height - 40 - (sysRate.intValue() - startY) * (height - 50 - 40) / (axisValueY - startY);
                RectF rectF2 = new RectF(xStart2, yStart2, xEnd2, yEnd);
                recPaint.setColor(ContextCompat.getColor(context, MyUtils.getInstance().getColorByValue(axisValueY, sysRate.intValue())));
                canvas.drawRect(rectF2, recPaint);
            }

        }

        // Ticks at the top, middle and baseline, labelled with integer steps of (axisValueY -
        // startY) / 2.
        for (int i = 0; i < 3; i++) {
            // Example: axisValueY 150 and startY 50 give the labels 150, 100 and 50.
            canvas.drawText(String.valueOf(axisValueY - (axisValueY - startY) / 2 * i), startX / 2, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
            canvas.drawLine(startX, (height - 50 - 40) * i / 2 + 50, startX + 15, (height - 50 - 40) * i / 2 + 50, axisLinePaint);
        }
    }

}
