/*
 * Draws a semicircular dial: a five-colour arc over the upper half of a square, plus a needle
 * bitmap and the current number, both rotated by lineAngle around the arc's centre. currentType
 * picks one of two scales, 80–220 or 60–180, and each maps onto the same 180° of arc. setResult
 * stores a target and starts a Handler loop that raises currentValue by one every 20 ms. Each step
 * goes through setNipValue, which clamps the value, turns it into lineAngle, copies it into
 * digValue and invalidates so onDraw repaints.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * 血压表盘控件
 */

public class NipView extends View {
    /**
     * Stroke paint shared by all arc segments; onDraw sets its colour before each drawKD call.
     */
    private Paint cireclePaint;
    private int width, height, len;
    private RectF oval;
    private Context context;

    /**
     * Half of len, used as both coordinates of the arc's centre; the needle and label rotate about
     * (radius, radius).
     */
    private float radius;
    /**
     * Canvas rotation in degrees for needle and label. At 0 the bitmap is drawn near the top
     * middle, at (radius, 40). setNipValue keeps it between −92 and 88.
     */
    private float lineAngle = -90;//指针本身角度
    /**
     * setNipValue copies the unclamped currentValue here, so the label can show a value outside
     * the needle's range.
     */
    private float digValue = 80;    // 表盘上当前的唯一值
    /**
     * Degrees per unit on the first scale: its 140-unit span (80 to 220) times 180/140 fills 180°.
     */
    private float szAngle = 180f / 140f; //每一度的角度
    /**
     * Degrees per unit on the second scale: its 120-unit span (60 to 180) times 1.5 also fills
     * 180°.
     */
    private float ssAngle = 90f / 60f; //每一度的角度
    public final int SZTYPE = 1;//收缩压
    public final int SSTYPE = 2;//舒张压
    private int currentType = SZTYPE;//当前是收缩压还是舒张压
    private Paint arcPaint;
    /**
     * Inset of the arc's bounding square from the view's left, top and right edges; onMeasure also
     * adds it below the arc's ends.
     */
    private float marginValue = 70;//圆弧的左上角和有右下角的点距离左上角和右下角的距离
    private int currentValue = 80;//当前的压力值
    // 逐步递增当前值直到目标值，每 20 毫秒推进一次
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //handler收到消息后执行什么操作
            if (currentValue >= tempAngle) {
                // Target reached: the loop stops and currentValue returns to 0, so the next
                // setResult counts up from 0 while setNipValue's clamp holds the needle at the
                // scale minimum.
                currentValue = 0;
            } else {
                // Pre-increment passes the new value; e.g. going from 118 to a target of 120 draws
                // 119, then 120, and the next message stops the loop.
                setNipValue(++currentValue);
                handler.sendEmptyMessageDelayed(0, 20);
            }
        }
    };
    /**
     * Holds a pressure value, not an angle: setResult stores the target here and the handler
     * compares currentValue with it.
     */
    private float tempAngle = 80;//指针动画的目标值

    public NipView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public NipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NipView);
        // Attributes are read by index: 0 is the type (default 1, the first scale), 1 the starting
        // needle angle, and 2 the shown value, whose default follows the type.
        currentType = mTypedArray.getInteger(0, 1);
        lineAngle = mTypedArray.getFloat(1, -90);
        digValue = mTypedArray.getFloat(2, currentType == SZTYPE ? 80 : 60);
        // Start the counter at the chosen scale's minimum.
        currentValue = currentType == SZTYPE ? 80 : 60;
        mTypedArray.recycle();
        initPaint();
    }


    private void initPaint() {
        cireclePaint = new Paint();
        cireclePaint.setColor(0xffe60012);
        cireclePaint.setStrokeWidth(30);
        cireclePaint.setAntiAlias(true);
        cireclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Layout comes from the width alone; e.g. width 600 gives an arc square from 70 to 530 and
        // a measured height of 300 + 70 = 370.
        len = width;
        // Integer division before the float conversion: an odd width such as 601 gives 300.
        radius = len / 2;
        oval = new RectF(marginValue, marginValue, len - marginValue, len - marginValue);// 设置个新的长方形
        setMeasuredDimension(len, (int) (len / 2 + marginValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float kd1, kd2, kd3, kd4, kd5;//五段颜色的角度
        // Android arc angles start at 3 o'clock and grow clockwise, so 180° is the left end and
        // 360° the right. Sweeps here are 63 + 14.4 + 25.2 + 25.2 + 52.2 = 180.
        if (currentType == SZTYPE) {
            kd1 = 63;//收缩压偏低的角度是63度
            // kd1 is a sweep, kd2–kd5 are start angles: 243, 257.4, 282.6, 307.8. Each start is
            // the previous start plus the sweep drawn there, so changing a sweep means changing
            // the next kd as well.
            kd2 = kd1 + 180;//第一段的角度是从180开始计算的

            kd3 = kd2 + 14.4f;
            kd4 = kd3 + 25.2f;
            kd5 = kd4 + 25.2f;

            cireclePaint.setColor(0xff38b700);
            drawKD(canvas, 180f, kd1);
            // Dot at the arc's left end, x = marginValue and y close to len/2, in the first
            // segment's colour.
            drawCircle(canvas, 0xff38b700, marginValue, len / 2 - 1.5f);

            cireclePaint.setColor(0xfff39800);
            drawKD(canvas, kd2, 14.4f);

            cireclePaint.setColor(0xfff19798);
            drawKD(canvas, kd3, 25.2f);

            cireclePaint.setColor(0xffe94f50);
            drawKD(canvas, kd4, 25.2f);

            cireclePaint.setColor(0xffe60012);
            drawKD(canvas, kd5, 52.199997f);
            // Matching dot at the right end, in the last segment's colour.
            drawCircle(canvas, 0xffe60012, len - marginValue, len / 2 - 1);


            // Needle and label are drawn after the arc so they sit on top of it.
            drawValueLine(canvas);
            drawValue(canvas);
        } else {

            // Second scale: the sweeps 35.1 + 7.2 + 14.4 + 14.4 + 108.9 also total 180, with
            // starts at 215.1, 222.3, 236.7 and 251.1.
            kd1 = 35.1f;
            kd2 = kd1 + 180;

            kd3 = kd2 + 7.2f;
            kd4 = kd3 + 14.4f;
            kd5 = kd4 + 14.4f;

            cireclePaint.setColor(0xff38b700);
            drawKD(canvas, 180f, kd1);
            drawCircle(canvas, 0xff38b700, marginValue, len / 2 - 1.5f);

            cireclePaint.setColor(0xfff39800);
            drawKD(canvas, kd2, 7.2f);

            cireclePaint.setColor(0xfff19798);
            drawKD(canvas, kd3, 14.4f);

            cireclePaint.setColor(0xffe94f50);
            drawKD(canvas, kd4, 14.4f);

            cireclePaint.setColor(0xffe60012);
            drawKD(canvas, kd5, 108.9f);
            drawCircle(canvas, 0xffe60012, len - marginValue, len / 2 - 1);


            drawValueLine(canvas);
            drawValue(canvas);
        }
    }

    /**
     * Uses its own fill paint, so the shared arc paint keeps its stroke style and colour.
     */
    private void drawCircle(Canvas canvas, int color, float X, float Y) {
        canvas.save();
        Paint cireclePaint = new Paint();
        cireclePaint.setColor(color);
        cireclePaint.setStrokeWidth(5);
        cireclePaint.setAntiAlias(true);
        cireclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(X, Y, 15, cireclePaint);
        canvas.restore();
    }

    /**
     * 绘制扇形
     *
     * @param canvas     画布
     * @param startAngle 开始角度
     * @param sweepAngle 扫过的角度
     */
    private void drawKD(Canvas canvas, float startAngle, float sweepAngle) {
        canvas.save();
        // useCenter false draws only the rim, not a wedge.
        canvas.drawArc(oval, startAngle, sweepAngle, false, cireclePaint);// 小弧形
        canvas.restore();
    }

    private void drawValueLine(Canvas canvas) {
        canvas.save();
        Paint valueLinePatin = new Paint();
        valueLinePatin.setColor(0xffffff00);
        valueLinePatin.setStrokeWidth(5);
        valueLinePatin.setAntiAlias(true);
        // Rotating about the arc's centre swings the bitmap drawn at (radius, 40) along the dial;
        // restore undoes the rotation.
        canvas.rotate(lineAngle, radius, radius);// 旋转画布的角度
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.blood_pressure_needle);
        canvas.drawBitmap(bitmap, (radius), 40, valueLinePatin);
        canvas.restore();
    }

    private void drawValue(Canvas canvas) {
        canvas.save();
        Paint valueLinePatin = new Paint();
        valueLinePatin.setColor(0xff000000);
        valueLinePatin.setStrokeWidth(15);
        valueLinePatin.setTextSize(20);
        valueLinePatin.setAntiAlias(true);

        canvas.rotate(lineAngle, radius, radius);// 旋转画布的角度
        // digValue is a float, so it prints with a decimal, e.g. 120.0.
        canvas.drawText(String.valueOf(digValue), radius - 20, 25, valueLinePatin);
        canvas.restore();
    }

    public void setResult(float resultValue) {
        //启动一个handler
        tempAngle = resultValue;
        // The first step runs on the Handler's thread right away; handleMessage posts each later
        // step 20 ms apart.
        handler.sendEmptyMessage(0);
    }

    private void setNipValue(float angle) {
        switch (currentType) {
            case SZTYPE:
                // Clamp, shift so 80 maps to 0, scale to 0–180°, then subtract 92; e.g. 150 → 70 →
                // 90° → −2.
                if (angle < 80) angle = 80;//最低只能到80
                if (angle > 220) angle = 220;//最高只能到220
                angle = angle - 80;//这样每次滑动的数值都在第一度
                Log.e("aa", "------------------------------------------");
                Log.e("aa", "lineAngle: " + lineAngle);
                Log.e("aa", "value: " + angle);
                Log.e("aa", "szAngle: " + szAngle);
                Log.e("aa", "乘积: " + szAngle * angle);
                lineAngle = szAngle * angle - 92;
                digValue = currentValue;
                invalidate();
                break;
            case SSTYPE:
                // Same mapping for 60–180 at 1.5° per unit; e.g. 120 → 60 → 90° → −2.
                if (angle < 60) angle = 60;//最低只能到60
                if (angle > 180) angle = 180;//最高只能到180
                angle = angle - 60;//这样每次滑动的数值都在第一度
                Log.e("aa", "------------------------------------------");
                Log.e("aa", "lineAngle: " + lineAngle);
                Log.e("aa", "value: " + angle);
                Log.e("aa", "szAngle: " + ssAngle);
                Log.e("aa", "乘积: " + ssAngle * angle);
                lineAngle = ssAngle * angle - 92;
                digValue = currentValue;
                invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the type. onDraw switches the arc on the next redraw, but currentValue, digValue
     * and lineAngle keep their values until setResult runs.
     */
    public void setCurrentType(int type) {
        currentType = type;
    }
}
