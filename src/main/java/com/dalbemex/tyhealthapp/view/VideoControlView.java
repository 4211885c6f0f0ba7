package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * The press-and-hold record button: a disc with a ring round it. A touch held past the press delay
 * starts a recording (OnRecordStartClick) and the ring fills as it goes; letting go ends it
 * (OnFinish: 0 when it was shorter than the least length, else 1), and so does reaching the most
 * length. A touch let go before the press delay is a short click.
 */
public class VideoControlView extends View {

    /** How long a touch is held before recording starts, in ms. */
    private static final long PRESS_DELAY = 200;
    /** Recordings shorter than this are too short, in ms. */
    private static final long MIN_LENGTH = 1000;
    /** Recordings end by themselves after this, in ms. */
    private static final long MAX_LENGTH = 10000;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float innerCircleRadius;
    private float ringWidth;
    private OnRecordListener listener;
    private boolean recording;
    private long recordStart;
    private boolean started;

    private final Runnable startRecording = new Runnable() {
        @Override
        public void run() {
            recording = true;
            started = true;
            recordStart = SystemClock.uptimeMillis();
            if (listener != null) listener.OnRecordStartClick();
            postDelayed(reachedMax, MAX_LENGTH);
            invalidate();
        }
    };

    private final Runnable reachedMax = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoControlView);
        innerCircleRadius = ta.getDimension(R.styleable.VideoControlView_vcvInnerCircleRadius, 70);
        ringWidth = ta.getDimension(R.styleable.VideoControlView_vcvRingWidth, 8);
        int color = ta.getColor(R.styleable.VideoControlView_vcvRoundColor, Color.parseColor("#ff4e00"));
        ta.recycle();
        discPaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                started = false;
                postDelayed(startRecording, PRESS_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    finish();
                } else {
                    removeCallbacks(startRecording);
                    if (event.getAction() == MotionEvent.ACTION_UP && !started && listener != null) listener.onShortClick();
                }
                return true;
        }
        return true;
    }

    private void finish() {
        if (!recording) return;
        removeCallbacks(reachedMax);
        recording = false;
        long length = SystemClock.uptimeMillis() - recordStart;
        invalidate();
        if (listener != null) listener.OnFinish(length < MIN_LENGTH ? 0 : 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(startRecording);
        removeCallbacks(reachedMax);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, innerCircleRadius, discPaint);
        if (recording) {
            float r = Math.min(cx, cy) - ringWidth / 2;
            float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - recordStart) / (float) MAX_LENGTH);
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, sweep, false, ringPaint);
            postInvalidateDelayed(50);
        }
    }

    public interface OnRecordListener {
        /** A touch let go before recording started. */
        void onShortClick();

        /** Recording starts. */
        void OnRecordStartClick();

        /** Recording ended: 0 too short, 1 long enough. */
        void OnFinish(int type);
    }
}
