/*
 * Draws a ring-rule bitmap with a value, a unit and an optional time line centred on it, plus a
 * focus-point bitmap that rotates around the view centre. start sets a target angle, and mHandler
 * then advances the rotation in 2° steps, invalidating after each one; stop resets the angle and
 * drops pending steps. setValue only changes the texts and redraws. onMeasure sizes the view to
 * the ring bitmap plus padding plus ringMargin, and onDraw places the ring inset by half that
 * margin.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

/**
 * 环形刻度盘，显示数值、单位和时间
 */

public class HealthPaintView extends View {

    private Context mContext;
    /**
     * Current rotation of the focus point in degrees, advanced by mHandler and reset to 0 by stop
     * or when the sweep ends.
     */
    private float degrees = 0;
    private float bitmapWidth = getPX(130);
    private float smallCircleWidth = getPX(16);

    /**
     * Margin around the ring. The ring is drawn at ringMargin/2 on each axis, and onMeasure adds
     * the full ringMargin to both sides.
     */
    private int ringMargin = Resolution.getInstance().sp2px(15);
    /**
     * Left edge of the focus point before rotation, fixed when the field is set from the 130dp
     * default (65dp). Later changes to bitmapWidth do not move it.
     */
    private float px = bitmapWidth / 2;
    /**
     * A quarter of the margin from the top, which puts the focus point near the ring's top edge.
     */
    private float py = ringMargin / 4f;
    Bitmap bitmap ;
    Bitmap focusPointBitmap;
    Paint paint;
    private float marginWidth = getPX(5f);
    private String value = "";
    private String unit = "";
    /**
     * Set by start and cleared only by stop; it stays true after the sweep has finished.
     */
    private  boolean isStart;

    private float endDegrees;
    private String time;
    public HealthPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getWindow(context);
        mContext = context;
        initPaint();
    }

    public HealthPaintView(Context context) {
        super(context);
        getWindow(context);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.ring_rule);
        focusPointBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.mipmap.focus_point_on_rule);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private float scale;

    /**
     * Records the display width, height and density into fields. It is called before mContext is
     * set.
     */
    private void getWindow(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        scale = context.getResources().getDisplayMetrics().density;
    }


    private int width;
    private int height;

    /**
     * time may be null or empty; then the time line is not drawn.
     */
    public void setValue(String value,String unit,String time){
        this.value = value;
        this.unit = unit;
        this.time = time;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, ringMargin/2f, ringMargin/2f, paint);
        canvas.save();
        canvas.restore();
        paint.setColor(ContextCompat.getColor(mContext, R.color.white));
        paint.setTextSize(Resolution.getInstance().sp2px(18));
        float stringWidth = paint.measureText(value);
        float x = (getWidth() - stringWidth)/2;
        // The value baseline sits 10dp above the centre, the unit 10dp below it, and the time 30dp
        // below it.
        canvas.drawText(value,x,getHeight()/2 - Resolution.getInstance().dp2px(10),paint);

        paint.setTextSize(Resolution.getInstance().sp2px(14));
        float unitWidth = paint.measureText(unit);
        float ux = (getWidth() - unitWidth)/2;
        canvas.drawText(unit,ux,getHeight()/2 + Resolution.getInstance().dp2px(10),paint);

        if (!TextUtils.isEmpty(time)){
            paint.setTextSize(Resolution.getInstance().sp2px(10));
            float dayWidth = paint.measureText(time);
            float dx = (getWidth() - dayWidth)/2;
            paint.setColor(ContextCompat.getColor(mContext, R.color.cfef100));
            canvas.drawText(time,dx,getHeight()/2 + Resolution.getInstance().dp2px(30),paint);
        }


        // The pivot is the view centre. Only the focus point is drawn after the rotation, so only
        // it turns.
        canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);
        canvas.save();
        canvas.restore();
        canvas.drawBitmap(focusPointBitmap, px, py, paint);
        canvas.save();
    }

    private float getPX(float dp) {
        return Resolution.getInstance().dp2px(dp);
    }


    /**
     * Targets of 0 or less are ignored. The first step comes after 100 ms and the later ones every
     * 10 ms.
     */
    public void start(float endDegrees) {
        if (endDegrees > 0){
            this.endDegrees = endDegrees;
            mHandler.sendEmptyMessageDelayed(0, 100);
            isStart = true;
        }

    }

    /**
     * Resets the angle without invalidating, so the focus point stays where it was drawn until the
     * next redraw.
     */
    public void stop() {
        degrees = 0;
        mHandler.removeMessages(0);
        isStart = false;
    }
    public boolean isStart(){
       return isStart;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            boolean flag;
            // The angle advances 2° every 10 ms and finishes when the remaining gap is 3 or
            // less. Example: a target of 90 stops at 88. degrees then returns to 0 without
            // invalidate, so the last frame stays on screen until the next redraw.
            if (endDegrees-degrees<=3){
                flag = true;
            }else {
                flag = false;
            }
            if (degrees != endDegrees && !flag) {
                degrees += 2;
                invalidate();
                // The handler reschedules itself; the chain ends only in the else branch or
                // through stop.
                sendEmptyMessageDelayed(0, 10);
            } else {
                degrees = 0;
                mHandler.removeMessages(0);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Get View Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;

        // Width is always the bitmap width plus padding, even under EXACTLY. Only AT_MOST caps it
        // to the offered size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = bitmap.getWidth() + getPaddingLeft() + getPaddingRight();
        } else {
            width = bitmap.getWidth() + getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        // Get View Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;

        // Height follows an EXACTLY spec. Otherwise it is the bitmap height plus padding, and
        // AT_MOST applies no cap.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = bitmap.getHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = bitmap.getHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        bitmapWidth = width + ringMargin;
        // MUST CALL THIS
        setMeasuredDimension(width + ringMargin, height +ringMargin);
    }
}
