/*
 * Shows the latest SpO2 wave sample as a bar. A background thread running this Runnable polls
 * StaticReceive.SPOWAVE every 40 ms, keeps only the newest sample and discards the rest. onDraw
 * fills the bar from the bottom by that level out of 127. Pause skips polling without ending the
 * thread, and Stop ends it after the current sleep.
 */
package com.dalbemex.tyhealthapp.health.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.creative.base.BaseDate;
import com.dalbemex.tyhealthapp.health.recvdata.StaticReceive;

/**
 * Pulse-strength bar of the SpO2 probe: run on its own thread, it takes the newest sample of
 * StaticReceive.SPOWAVE about 25 times a second and fills the bar to its height.
 */
public class DrawPC300SPO2Rect extends View implements Runnable {
    private final Paint paint = new Paint();
    /**
     * Volatile because the polling thread writes level while the UI thread reads it, and the UI
     * thread sets pause and stop that the polling thread reads.
     */
    private volatile int level;
    private volatile boolean pause;
    private volatile boolean stop;

    public DrawPC300SPO2Rect(Context context) {
        this(context, null);
    }

    public DrawPC300SPO2Rect(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x00, 0xc7, 0xe5));
    }

    @Override
    public void run() {
        // Reset at start, so a view stopped before can be run again on a new thread.
        stop = false;
        while (!stop) {
            if (!pause) {
                // Holding the list's own lock keeps size, get and clear together against addAll
                // from StaticReceive.
                synchronized (StaticReceive.SPOWAVE) {
                    if (!StaticReceive.SPOWAVE.isEmpty()) {
                        BaseDate.Wave last = StaticReceive.SPOWAVE.get(StaticReceive.SPOWAVE.size() - 1);
                        level = Math.max(0, Math.min(127, last.data));
                        StaticReceive.SPOWAVE.clear();
                        postInvalidate();
                    }
                }
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A level of 64 on a 254 px view gives top 254 - 128 = 126, about half full.
        float top = getHeight() - getHeight() * level / 127f;
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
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
