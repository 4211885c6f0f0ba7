/*
 * Plots readings from a PerfAttribiteInfo as a line chart over a time window of 24 hours, 7 days
 * or 30 days. setPerfAttribiteInfo stores the data and schedules a redraw. onDraw draws series 0
 * as dots, or, when getPerfIndex() is 2, series 1 and 2 as arrow bitmaps, calling showChart for
 * each. For each series, getNewPerfData rebuilds the time buckets in affectTime, sets the shared
 * minValue and maxValue, keeps at most one reading per bucket and positions it through
 * CalatePosition; drawMap then draws the points and joins them with lines.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.base.model.health.PerfAttribiteInfo;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.Calendar;

public class PerfTrendChart extends View {
    private PerfAttribiteInfo perfAttribiteInfo;
    /**
     * Size used for layout; onDraw refreshes it from getWidth/getHeight before any series is
     * positioned.
     */
    private int DISPALY_WIDTH = 0;
    private int DISPALY_HEIGHT = 0;
    /**
     * Vertical scale: getNewPerfData sets it for each series, and CalatePosition and showChart
     * read it right after.
     */
    private double minValue = 0;
    private double maxValue = 0;

    /**
     * Bucket start times in milliseconds, oldest first; their count sets the horizontal spacing in
     * CalatePosition.
     */
    ArrayList<Long> affectTime = new ArrayList<>();

    public PerfTrendChart(Context context) {
        super(context);
    }

    public PerfTrendChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPerfAttribiteInfo(PerfAttribiteInfo perfAttr) {
        this.perfAttribiteInfo = perfAttr;

        // mPaint is created only here, and onDraw returns early while perfAttribiteInfo is null,
        // so the dot paint exists whenever drawMap uses it.
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(Resolution.getInstance().px2sp(2.131362E09F));

        // postInvalidate may be called from any thread.
        postInvalidate();
    }

    //画笔
    Paint mPaint;

    /**
     * 显示曲线图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //背景
        Paint bgpaint = new Paint(Color.BLACK);
        bgpaint.setColor(Color.argb(255, 238, 238, 238));
        canvas.drawRect(0, 0, DISPALY_WIDTH, DISPALY_HEIGHT, bgpaint);

        DISPALY_WIDTH = getWidth();
        DISPALY_HEIGHT = getHeight();

        if (null == perfAttribiteInfo)
            return;

        // With index 2, series 1 and 2 are drawn on one shared scale; any other index draws series
        // 0 only.
        if (perfAttribiteInfo.getPerfIndex() == 2) {
            showChart(canvas, 1);
            showChart(canvas, 2);
        } else {
            showChart(canvas, 0);
        }

        super.onDraw(canvas);
    }

    /**
     * 获取影响力的时间
     */
    private void getAffectTime() {
        affectTime.clear();
        //根据 时间段周期 进行初始化时间段值
        //从当前0分开始 添加时间点
        Calendar calendar = Calendar.getInstance();
        // Any other period type leaves affectTime empty, so no reading gets a bucket and no point
        // is drawn.
        switch (perfAttribiteInfo.getPeriodType()) {
            case 0://日
                // 24 stamps at each hour of today, 00:00 to 23:00; set() leaves the millisecond
                // field unchanged.
                for (int index = 0; index < 24; index++) {
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH), index, 0, 0);
                    affectTime.add(calendar.getTimeInMillis());
                }
                break;
            case 1://周
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                //七天前
                calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000 * 60 * 60 * 24 * 7);
                for (int index = 0; index < 7; index++) {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60 * 24);
                    affectTime.add(calendar.getTimeInMillis());
                }
                break;
            case 2://月
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                //30 天前
                calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000L * 60 * 60 * 24 * 30);
                for (int index = 0; index < 30; index++) {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60 * 24);
                    affectTime.add(calendar.getTimeInMillis());
                }
                break;
        }
    }

    /**
     * @return 获取所有的点的位置 根据指定的时间片段 进行位置的更新
     */
    private ArrayList<PerfData> getNewPerfData(int index) {
        // A missing or null series returns null, and showChart then draws nothing for it, not even
        // the scale labels.
        if (!perfAttribiteInfo.getPerfData().containsKey(index))
            return null;

        ArrayList<PerfData> perfDatas = perfAttribiteInfo.getPerfData().get(index);
        if (perfDatas == null)
            return null;

        //根据 时间段周期 进行初始化时间段值
        minValue = 100000;
        // Because the max starts at 0, an all-negative series ends with maxValue 0.
        maxValue = 0;
        //从当前0分开始 添加时间点
        ArrayList<Long> existDataTime = new ArrayList<>();
        getAffectTime();

        //获取数据的最大最小值 以及 可见范围的数据点
        ArrayList<PerfData> newPerfDatas = new ArrayList<>();
        ArrayList<PerfData> otherSeries = null;
        // In the paired chart each series also scans the other at the same positions, so lists of
        // equal length get the same min and max.
        if (index == 1 && perfAttribiteInfo.getPerfData().containsKey(2)) {
            otherSeries = perfAttribiteInfo.getPerfData().get(2);
        } else if (index == 2 && perfAttribiteInfo.getPerfData().containsKey(1)) {
            otherSeries = perfAttribiteInfo.getPerfData().get(1);
        }
        for (int i = 0; i < perfDatas.size(); i++) {
            PerfData data = perfDatas.get(i);
            // The range covers every reading, including ones outside the window that are never
            // drawn.
            if (data.perfData < minValue) {
                minValue = data.perfData;
            }
            if (otherSeries != null && i < otherSeries.size() && otherSeries.get(i).perfData < minValue) {
                minValue = otherSeries.get(i).perfData;
            }

            if (data.perfData > maxValue) {
                maxValue = data.perfData;
            }

            if (otherSeries != null && i < otherSeries.size() && otherSeries.get(i).perfData > maxValue) {
                maxValue = otherSeries.get(i).perfData;
            }

            // Buckets are scanned newest first: the last takes any time at or after its start,
            // each other bucket covers [start j, start j+1). existDataTime keeps the first
            // matching reading in list order; earlier readings are dropped. E.g. 14:30 on a day
            // chart gets timeIndex 14.
            for (int j = affectTime.size() - 1; j >= 0; j--) {//逆向检查
                if (j == affectTime.size() - 1) {//最新的一个点
                    if (data.Time >= affectTime.get(j) && !existDataTime.contains(affectTime.get(j))) {
                        existDataTime.add(affectTime.get(j));
                        data.timeIndex = j;
                        newPerfDatas.add(data);
                    }
                } else {
                    if (data.Time < affectTime.get(j + 1) && data.Time >= affectTime.get(j) && !existDataTime.contains(affectTime.get(j))) {
                        existDataTime.add(affectTime.get(j));
                        data.timeIndex = j;
                        newPerfDatas.add(data);
                    }
                }
            }
        }
        if (perfDatas.size() >= 1) {//计算最大最小值
            if (maxValue >= minValue) {
                // Pad a fifth of (max − min + 1) on each side, cut to one decimal and floor the
                // min at 0; e.g. 60–124 pads by 13 to 47–137. The +1 keeps max above min even when
                // all readings are equal, so CalatePosition never divides by zero.
                double tmpMax = maxValue + (maxValue - minValue + 1) / 5;
                double tmpMin = minValue - (maxValue - minValue + 1) / 5;
                maxValue = (int) (tmpMax * 10) / (double) 10;
                minValue = (int) (tmpMin * 10) / (double) 10;
                if (minValue < 0) {
                    minValue = 0;
                }
            }
        } else {
            // An empty list gives 0–0, but no point is then positioned, so that span is never
            // divided by.
            minValue = 0;
            maxValue = 0;
        }

        // Positions are computed only once the final range is known, since y depends on it.
        for (PerfData perfData : newPerfDatas) {
            CalatePosition(perfData, perfData.timeIndex);
        }
        return newPerfDatas;
    }

    /**
     * 依据当前数据点的类型进行曲线绘制
     *
     * @param canvas
     * @param index
     */
    private void showChart(final Canvas canvas, int index) {
        ArrayList<PerfData> newPerfDatas = getNewPerfData(index);
        if (null == newPerfDatas)
            return;

        drawMap(canvas, index, newPerfDatas);

        // Labels and the no-data text are skipped for series 2, so the paired chart shows them
        // once.
        if (index != 2) {
            Paint paint = new Paint(Color.BLACK);
            paint.setTextSize(16);
            //画最大值最小值
            canvas.drawText(String.valueOf(maxValue), DISPALY_WIDTH - 60, 15, paint);
            canvas.drawText(String.valueOf(minValue), DISPALY_WIDTH - 60, DISPALY_HEIGHT - 5, paint);

            //画沒數據提示
            if (newPerfDatas.size() == 0) {
                paint.setTextSize(36);
                canvas.drawText("暂无数据", DISPALY_WIDTH / 2 - 72, DISPALY_HEIGHT / 2 + 24, paint);
            }
        }
    }

    /**
     * 绘制曲线图
     *
     * @param canvas
     * @param index
     */
    private void drawMap(Canvas canvas, int index, ArrayList<PerfData> newPerfDatas) {
        for (int i = 0; i < newPerfDatas.size(); i++) {
            PerfData perfData = newPerfDatas.get(i);
            // Series 1 puts arrow_down_icon's bottom edge on the point, series 2 puts
            // arrow_up_icon's top edge on it, both centred on x; other series draw a 3 px dot.
            switch (index) {
                case 1:
                    Bitmap upbitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.arrow_down_icon);
                    canvas.drawBitmap(upbitmap, perfData.x - upbitmap.getWidth() / 2, perfData.y - upbitmap.getHeight(), new Paint(Color.WHITE));
                    break;
                case 2:
                    Bitmap downbitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.mipmap.arrow_up_icon);
                    canvas.drawBitmap(downbitmap, perfData.x - downbitmap.getWidth() / 2, perfData.y, new Paint(Color.WHITE));
                    break;
                default:
                    canvas.drawCircle(perfData.x, perfData.y, 3, mPaint);
                    break;
            }
            // Lines join points in list order, which follows the source list, not timeIndex.
            if (i < 1) {
                continue;
            }
            canvas.drawLine(newPerfDatas.get(i - 1).x, newPerfDatas.get(i - 1).y,
                    newPerfDatas.get(i).x, newPerfDatas.get(i).y,
                    new Paint(Color.BLACK));
        }
    }

    private PerfData CalatePosition(PerfData perfData, int index) {
        int leftMagin = Resolution.getInstance().dp2px(24);
        int rightMagin = Resolution.getInstance().dp2px(36);
        int bottonMagin = 10;
        // Width between the 24 dp and 36 dp margins, split over bucket gaps in whole pixels; 24, 7
        // or 30 buckets give 23, 6 or 29 gaps.
        int itemSpanV = (DISPALY_WIDTH - leftMagin - rightMagin) / (affectTime.size() - 1);
        int startXV = index * itemSpanV + leftMagin;
        perfData.x = startXV;
        // minValue maps to DISPALY_HEIGHT − 10 and maxValue to 10; e.g. height 200, range 47–137,
        // reading 92 gives a fraction of 0.5, so 90 px and y = 100.
        perfData.y = DISPALY_HEIGHT - bottonMagin - (int) ((perfData.perfData - minValue) / (maxValue - minValue) * (DISPALY_HEIGHT - 20));
        return perfData;
    }
}
