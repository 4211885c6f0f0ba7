/*
 * start runs createCircle, which records a ring's start time through newCircle and posts itself
 * again every speed (500 ms) while running. onDraw turns each start time into progress over
 * duration, grows the ring from initialRadius to half the smaller side while fading it, drops
 * finished rings, and redraws every 10 ms while any remain.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that grow from the centre and fade out, one new ring every so often while started, as a
 * sign that something is being looked for. stop() lets the rings on screen run out.
 */
public class WaveView extends View {

    private float initialRadius;
    private long duration = 2000;
    private final int speed = 500;
    /**
     * Maps linear progress to the fraction used for both radius and fade.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Start times of the rings on screen. */
    private final List<Long> circles = new ArrayList<>();
    private boolean running;
    /**
     * Time of the last added ring; newCircle skips a ring less than speed ms after it, so stop
     * then start at 1000 and 1200 ms adds nothing at 1200, and the next ring comes at 1700.
     */
    private long lastCreated;

    private final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            newCircle();
            // The chain ends at the first run after stop, through the running check.
            postDelayed(this, speed);
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void start() {
        // A second start while running would otherwise begin a second chain of posts.
        if (running) return;
        running = true;
        createCircle.run();
    }

    /** No new rings; those on screen fade out. */
    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        if (now - lastCreated < speed) return;
        circles.add(now);
        lastCreated = now;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        Iterator<Long> it = circles.iterator();
        while (it.hasNext()) {
            // With duration 2000, a ring started 500 ms ago has progress 0.25.
            float progress = (now - it.next()) / (float) duration;
            if (progress >= 1) {
                it.remove();
                continue;
            }
            float fraction = interpolator.getInterpolation(progress);
            // Scales the colour's own alpha by the fade: at fraction 0.25 an opaque colour gets
            // (int)(255 * 0.75) = 191.
            paint.setAlpha((int) (255 * (1 - fraction)) * Color.alpha(color) / 255);
            // Radius example: initialRadius 20, maxRadius 100, fraction 0.25 gives 20 + 80 * 0.25
            // = 40.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * fraction, paint);
        }
        // setAlpha changed the shared paint, so the saved colour is put back for later frames and
        // getColor.
        paint.setColor(color);
        // The 10 ms redraw loop stops once the last ring is removed; newCircle's invalidate starts
        // it again.
        if (!circles.isEmpty()) postInvalidateDelayed(10);
    }
}
