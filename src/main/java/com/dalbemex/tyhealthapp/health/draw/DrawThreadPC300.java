/*
 * Draws a scrolling ECG line. A background thread running this Runnable moves new samples from
 * StaticReceive.DRAWDATA into a 500-point buffer every 40 ms, and onDraw joins the buffer into one
 * path across the view's width. When the buffer is full, each new sample pushes out the oldest, so
 * the trace scrolls left. The buffer is guarded by this view's lock and the sample list by its own
 * lock; where both are held, the list's lock is taken first.
 */
package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.creative.base.BaseDate;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;

/**
 * Live ECG trace. Run on its own thread, it takes the samples that arrive in StaticReceive.DRAWDATA
 * about 25 times a second and redraws the last screenful as a line. Pause, Continue and Stop
 * control the thread.
 */
public class DrawThreadPC300 extends View implements Runnable {
    private static final int MAX_POINTS = 500;
    private final int[] points = new int[MAX_POINTS];
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private volatile boolean pause;
    private volatile boolean stop;
    private Handler mHandler;

    public DrawThreadPC300(Context context) {
        this(context, null);
    }

    public DrawThreadPC300(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        stop = false;
        while (!stop) {
            // The view is redrawn only when at least one sample arrived.
            if (!pause && takeSamples()) {
                postInvalidate();
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean takeSamples() {
        boolean any = false;
        // Iterating a synchronized list requires holding its lock, and the loop and the clear both
        // run under it, so no sample arrives between them and is lost.
        synchronized (StaticReceive.DRAWDATA) {
            for (BaseDate.Wave wave : StaticReceive.DRAWDATA) {
                add(wave.data);
                any = true;
            }
            StaticReceive.DRAWDATA.clear();
        }
        return any;
    }

    private synchronized void add(int value) {
        // When full, the array shifts one place left and the newest sample goes to index 499.
        if (count == MAX_POINTS) {
            System.arraycopy(points, 1, points, 0, MAX_POINTS - 1);
            count--;
        }
        points[count++] = value;
    }

    /** Empties the trace and the samples not yet drawn. */
    public void cleanWaveData() {
        synchronized (StaticReceive.DRAWDATA) {
            synchronized (this) {
                count = 0;
                StaticReceive.DRAWDATA.clear();
            }
        }
        postInvalidate();
    }

    public synchronized int getPointCount() {
        return count;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two points make no line.
        if (count < 2) return;
        // A view 500 px wide and 256 px high gives one point per pixel, and a sample of 128 lands
        // at y = 256 - 128 = 128, mid-height.
        float dx = getWidth() / (float) MAX_POINTS;
        float scale = getHeight() / 256f;
        path.reset();
        for (int i = 0; i < count; i++) {
            float y = getHeight() - points[i] * scale;
            if (i == 0) path.moveTo(0, y);
            else path.lineTo(i * dx, y);
        }
        canvas.drawPath(path, paint);
    }

    public void Pause() {
        pause = true;
    }

    public void Continue() {
        pause = false;
    }

    public void Stop() {
        stop = true;
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isStop() {
        return stop;
    }
}
