/*
 * Draws a horizontal gradient bar that runs blue, green, yellow, red, with a small red slider and
 * a row of number labels under it. setRulerDataList supplies the labels: each entry's data is the
 * text, and its rate (0 to 1) places it along the 200dp bar. setValue maps a value linearly
 * between the first and last entries' data onto the slider's x offset. It needs at least two
 * entries, so setRulerDataList has to be called before setValue has any effect. Both setters
 * request a redraw, and onDraw paints the bar, then the slider, then the labels.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.base.model.scale.RulerDataEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

public class GradualChangeView extends View {
    private float smallSliderWidth = Resolution.getInstance().dp2px(5);//小滑块的宽度
    private float smallSliderHeight = Resolution.getInstance().dp2px(20);//小滑块的高度
    /**
     * Offset of the slider's left edge from marginLeft in px. setValue keeps it between 0 and
     * progressWidth − smallSliderWidth, so the slider never passes the bar's right end.
     */
    private float smallPointPosition;
    private List<RulerDataEntity> rulerDataList = new ArrayList<>();
    private Paint mPaint;
    /**
     * Used as the bar's top y coordinate, so the bar spans y 5dp to 15dp.
     */
    private float leftPosition =  Resolution.getInstance().dp2px(5);
    private float progressHeight = Resolution.getInstance().dp2px(10);
    private float textPosition = Resolution.getInstance().dp2px(7);
    private float progressWidth = Resolution.getInstance().dp2px(200);
    private float marginLeft = Resolution.getInstance().dp2px(20);
    /**
     * When false, labels are cast to int, which truncates them, e.g. data 18.5 shows as "18".
     */
    private boolean haveDecimals;
    public GradualChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public GradualChangeView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    /**
     * Stores the list reference as given. The slider position is not recomputed here, so setValue
     * must be called again after the range changes.
     */
    public void setRulerDataList(List<RulerDataEntity> rulerDataList, boolean haveDecimals){
        this.rulerDataList = rulerDataList;
        this.haveDecimals = haveDecimals;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //创建一个线性渐变，参数：起点坐标，终点坐标，颜色数组，颜色位置，平铺模式
        LinearGradient mLinearGradient = new LinearGradient(marginLeft, leftPosition, progressWidth + marginLeft, leftPosition + progressHeight,
                new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED},
                null, Shader.TileMode.MIRROR);
        // The gradient spans exactly the bar rectangle, so the four colours are spread evenly
        // across the bar. MIRROR tiling only matters outside it.
        mPaint.setShader(mLinearGradient);

        RectF rectF = new RectF(marginLeft, leftPosition, progressWidth + marginLeft, leftPosition + progressHeight);
        canvas.drawRoundRect(rectF, 10, 10, mPaint);

        //画小滑块
        mPaint.setColor(Color.RED);
        // The slider spans y 0 to 20dp, so it sticks out above and below the 5–15dp bar.
        RectF smallSlider = new RectF(marginLeft + smallPointPosition, 0, marginLeft + smallPointPosition + smallSliderWidth, smallSliderHeight);
        canvas.drawRoundRect(smallSlider, 10, 10, mPaint);

        //画标尺文字
        mPaint.setShader(null);
        mPaint.setColor(getResources().getColor(R.color.c333333));
        mPaint.setTextSize(Resolution.getInstance().dp2px(12));
        if (haveDecimals){
            for (int i=0;i<rulerDataList.size();i++){
                String string = rulerDataList.get(i).getData() + "";
                float stringWidth = mPaint.measureText(string);
                // Centres each label on its rate point. Example: rate 0.5 with a 200dp bar gives
                // 100dp + 20dp margin, minus half the text width. The baseline is 20 + 10 + 7 =
                // 37dp from the top.
                canvas.drawText(string,rulerDataList.get(i).getRateData() * progressWidth - stringWidth / 2 + marginLeft, smallSliderHeight + progressHeight + textPosition, mPaint);
            }

        }else {
            for (int i=0;i<rulerDataList.size();i++){
                int data = (int)rulerDataList.get(i).getData();
                String string = data + "";
                float stringWidth = mPaint.measureText(string);
                canvas.drawText(string,rulerDataList.get(i).getRateData() * progressWidth - stringWidth / 2 + marginLeft, smallSliderHeight + progressHeight + textPosition, mPaint);
            }
        }
    }

    public void setValue(float bmi){
        // Entry count; a range needs a first and a last entry.
        int minSize = rulerDataList.size();
        if(minSize > 1){
            // Values at or below the first entry's data pin the slider to the bar's left end.
            if(bmi <= rulerDataList.get(0).getData()){
                smallPointPosition = 0;
            }else if(bmi >= rulerDataList.get(minSize - 1).getData()){
                // Values at or above the last entry's data pin the slider's right edge to the
                // bar's right end.
                smallPointPosition = progressWidth - smallSliderWidth;
            }else {
                // Example: range 18.5 to 30 with bmi 24.25 gives 0.5, so the position is 0.5 ×
                // (200dp − 5dp) = 97.5dp.
                float result = (bmi - rulerDataList.get(0).getData()) / (rulerDataList.get(minSize -1 ).getData() - rulerDataList.get(0).getData());
                smallPointPosition = (progressWidth - smallSliderWidth) * result;
            }
            invalidate();
        }
    }
}
