package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.view.rebound.BaseSpringSystem;
import com.dalbemex.tyhealthapp.view.rebound.Spring;
import com.dalbemex.tyhealthapp.view.rebound.SpringListener;
import com.dalbemex.tyhealthapp.view.rebound.SpringLooper;

/**
 * On/off switch: a rounded track with a round knob. A tap flips it and tells the OnToggleChanged
 * listener the new state; setToggleOn and setToggleOff set the state from code without telling
 * the listener (screens use them to show a stored state or undo a refused change). The knob slides
 * on a spring from the rebound package.
 */
public class ToggleButton extends View implements SpringListener {

    /** Told the new state after the user flips the switch. */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#009dd9");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#dadbda");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final BaseSpringSystem springSystem = new BaseSpringSystem(new FrameLooper());
    private final Spring spring;

    private boolean toggleOn;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spring = springSystem.createSpring().setSpringConfig(300, 30).addListener(this);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setState(true);
    }

    public void setToggleOff() {
        setState(false);
    }

    private void setState(boolean on) {
        toggleOn = on;
        if (getWindowToken() == null) {
            // Not on screen yet: no slide, the knob is simply drawn at its place.
            spring.setCurrentValue(on ? 1 : 0);
            invalidate();
        } else {
            spring.setEndValue(on ? 1 : 0);
        }
    }

    @Override
    public boolean performClick() {
        setState(!toggleOn);
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize(Math.round(50 * density), widthMeasureSpec);
        int height = resolveSize(Math.round(28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float value = (float) spring.getCurrentValue();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (height <= 0 || right <= left) {
            return;
        }
        float radius = height / 2f;
        float border = Math.max(1f, height / 15f);

        // Track: grey outline when off, filled with the "on" colour as the knob slides across.
        rect.set(left, top, right, bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, value));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = border * (1 - value);
        if (inset > 0) {
            rect.set(left + inset, top + inset, right - inset, bottom - inset);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, radius - inset, radius - inset, paint);
        }

        // Knob.
        float knobRadius = radius - border;
        float cx = left + radius + (right - left - 2 * radius) * value;
        float cy = top + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border / 2);
        paint.setColor(OFF_BORDER_COLOR);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    private static int blend(int from, int to, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        invalidate();
    }

    @Override
    public void onSpringAtRest(Spring spring) {
    }

    @Override
    public void onSpringActivate(Spring spring) {
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
    }

    /** Runs the spring system on the main thread, one step about every frame (16 ms). */
    private static class FrameLooper extends SpringLooper implements Runnable {
        private static final long FRAME_MILLIS = 16;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private boolean running;

        @Override
        public void start() {
            running = true;
            startTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(this);
            handler.postDelayed(this, FRAME_MILLIS);
        }

        @Override
        public void run() {
            if (!running || mSpringSystem == null) {
                return;
            }
            mSpringSystem.loop(SystemClock.uptimeMillis() - startTime);
            // The system stops this looper from inside loop once every spring is at rest.
            if (running) {
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }

        @Override
        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }
    }
}
