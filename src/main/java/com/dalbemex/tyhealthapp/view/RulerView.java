/*
 * Horizontal ruler placed inside an ObservableScrollView that turns scroll offset into a selected
 * value. Its width is the value range times the tick spacing, plus padding and a visible-width
 * margin. onDraw places a tick every smallCaseDistance pixels, with a labelled long tick every
 * tenth and a medium tick every fifth. onScrollChanged maps scrollX back to a value and reports it
 * through RulerChangeListener; setSelectValue maps a value to scrollX and scrolls 200 ms later.
 * Each tick is 0.1 in decimal mode and 1 otherwise. setHorizontalScrollView must be called before
 * setSelectValue, and before a measure with an in-range non-zero value, since both scroll it.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class RulerView extends View implements ObservableScrollView.ScrollViewListener {

    private float minValue; // 起始值
    private float maxValue;
    private float selectValue;
    /**
     * When true each tick is 0.1, so the tick count and pixel offsets are ten times larger.
     */
    private boolean accurateToDecimal;
    private Paint paint;
    private int smallCaseDistance; // 每小格的距离
    private int reservedDistance;  // 预留距离
    private float smallCaseHeight;  // 小刻度高度
    private float middleCaseHeight;
    private float maxCaseHeight;
    private ObservableScrollView scrollView;
    private int yDistance; // 刻度距离底线的距离
    /**
     * Set only outside edit mode, so it is 0 in the layout preview.
     */
    private int showWidth; // 尺子的可视区域（值代表屏幕宽度－预留距离 * 2）
    private RulerChangeListener listener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        // Indices 0 to 3 follow the styleable order. The defaults are range 0 to 50, value 0 and
        // whole-number ticks.
        minValue = a.getFloat(0, 0);
        maxValue = a.getFloat(1, 50);
        selectValue = a.getFloat(2, 0);
        accurateToDecimal = a.getBoolean(3, false);
        a.recycle();

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.c999999));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Dimensions are scaled to the screen by Resolution. The layout editor uses the raw pixel
        // fallbacks below.
        if (!this.isInEditMode()) {
            smallCaseDistance = Resolution.getInstance().getRateWidth(10);
            reservedDistance = Resolution.getInstance().getRateWidth(20);
            smallCaseHeight = Resolution.getInstance().getRateHeight(12);
            middleCaseHeight = Resolution.getInstance().getRateHeight(24);
            maxCaseHeight = Resolution.getInstance().getRateHeight(36);
            yDistance = Resolution.getInstance().getRateHeight(20);
            // Since showWidth is the screen width minus reservedDistance twice, showWidth / 2 +
            // reservedDistance is half the screen width, where tick 0 is drawn.
            showWidth = Resolution.getInstance().screenW - reservedDistance * 2;
            paint.setTextSize(Resolution.getInstance().getRateHeight(20));
        } else {
            smallCaseDistance = 10;
            reservedDistance = 20;
            smallCaseHeight = 12;
            middleCaseHeight = 24;
            maxCaseHeight = 36;
            yDistance = 20;
        }
    }

    public void setListener(RulerChangeListener listener) {
        this.listener = listener;
    }

    public void setHorizontalScrollView(ObservableScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
        scrollView.setScrollViewListener(this);
    }

    /**
     * 设置选定值
     */
    public void setSelectValue(float rulerMinValue, float rulerMaxValue, float selectValue, boolean accurateToDecimal) {
        this.minValue = rulerMinValue;
        this.maxValue = rulerMaxValue;
        this.selectValue = selectValue;
        this.accurateToDecimal = accurateToDecimal;
        // The new range and value are stored even when the value is out of range, but then no
        // scroll is issued.
        if (selectValue > maxValue  || selectValue < minValue) return;
        if (accurateToDecimal) {
            // Example: min 30, value 32.5, decimal mode, spacing 10 px gives 25 ticks, so xDiff is
            // 250 px.
            xDiff = (int) ((selectValue - minValue) * 10 * smallCaseDistance);
        } else {
            xDiff = (int) ((selectValue - minValue) * smallCaseDistance);
        }
        // The scroll runs later and reads the xDiff field at that time, so another call within 200
        // ms changes the target of a scroll already posted.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(xDiff, 0);
            }
        }, 200);
    }

    public float getSelectValue() {
        return selectValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 画线
        paint.setStrokeWidth(3);
        // The baseline spans from half the visible width to the same distance before the right
        // edge.
        canvas.drawLine(showWidth / 2, height - yDistance, width - showWidth / 2, height - yDistance, paint);
        paint.setStrokeWidth(2);
        if (accurateToDecimal) {
            // Decimal mode draws 10 × range + 1 ticks; a range of 50 gives 501.
            for (int i = 0; i <= 10 * (maxValue - minValue); i++) {
                if (i % 10 == 0) {
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - maxCaseHeight,
                            paint);
                    // The label is centred on the tick using half its measured text width, and
                    // sits smallCaseDistance above the long tick.
                    canvas.drawText(String.valueOf(minValue + i * 0.1), showWidth / 2 + reservedDistance + smallCaseDistance * i - paint.measureText(String.valueOf(minValue + i * 0.1))/ 2,
                            height - yDistance - maxCaseHeight - smallCaseDistance, paint);
                } else if (i % 5 == 0){
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - middleCaseHeight,
                            paint);
                } else {
                    // Short ticks run from a third of smallCaseHeight up to smallCaseHeight above
                    // the baseline, so they do not touch it, unlike long and medium ticks.
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - smallCaseHeight / 3,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - smallCaseHeight,
                            paint);
                }
            }
        } else {
            // Whole-number mode draws range + 1 ticks, each labelled tick showing minValue + i as
            // an integer.
            for (int i = 0; i <= maxValue - minValue; i++) {
                if (i % 10 == 0) {
                    // 长刻度
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - maxCaseHeight,
                            paint);
                    canvas.drawText(Integer.toString((int) (minValue + i)), showWidth / 2 + reservedDistance + smallCaseDistance * i - paint.measureText(Integer.toString((int) (minValue + i)))/ 2,
                            height - yDistance - maxCaseHeight - smallCaseDistance, paint);
                } else if (i % 5 == 0){
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - middleCaseHeight,
                            paint);
                } else {
                    canvas.drawLine(showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - smallCaseHeight / 3,
                            showWidth / 2 + reservedDistance + smallCaseDistance * i, height - yDistance - smallCaseHeight,
                            paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width;
        if (accurateToDecimal) {
            // Example: reserved 20, spacing 10, range 50 in whole-number mode, showWidth 680 give
            // 40 + 500 + 680 = 1220 px.
            width = (int) (reservedDistance * 2 + smallCaseDistance * ((maxValue - minValue) * 10) + showWidth);
        } else {
            width = (int) (reservedDistance * 2 + smallCaseDistance * (maxValue - minValue) + showWidth);
        }
        // 120 px raw height in the editor, otherwise scaled to the screen.
        int height = 120;
        if (!this.isInEditMode()) {
            height = Resolution.getInstance().getRateHeight(120);
        }
        Log.i("xlc", "尺子宽度为：" + width);
        setMeasuredDimension(width, height);
        // A value of 0 is treated as unset and causes no scroll, just like out-of-range values.
        if (selectValue ==0 || selectValue > maxValue  || selectValue < minValue) return;
        // This local shadows the xDiff field, so a posted scroll from setSelectValue is not
        // changed by a measure.
        int xDiff;
        if (accurateToDecimal) {
            xDiff = (int) ((selectValue - minValue) * 10 * smallCaseDistance);
        } else {
            xDiff = (int) ((selectValue - minValue) * smallCaseDistance);
        }
        scrollView.scrollTo(xDiff, 0);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Reads the scroll view's own offset instead of the x argument.
        int scrollX = scrollView.getScrollX();
        if (accurateToDecimal) {
            // In decimal mode integer division floors to whole ticks: scrollX 257 and spacing 10
            // give 25 ticks, so the value is minValue + 2.5. In whole-number mode the offset is
            // rounded instead: 25.7 becomes 26.
            selectValue = (float) (minValue + 0.1 * (scrollX / smallCaseDistance));
        } else {
            selectValue = minValue + Math.round((float) scrollX / smallCaseDistance);
        }
        if (listener != null) {
            listener.onRulerChange(selectValue, accurateToDecimal);
        }
        Log.i("xlc", scrollX + "||" + selectValue);
    }

    /**
     * The scroll target shared between setSelectValue and the runnable it posts.
     */
    int xDiff;

    /**
     * Receives each new value along with the mode, so the listener can format 0.1 steps or whole
     * numbers.
     */
    public interface RulerChangeListener{
        void onRulerChange(float selectValue, boolean accurateToDecimal);
    }
}
