package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay over the camera preview: darkens all but a full-width frame (from a quarter to a half of
 * the view's height) in which the test strip is placed, and draws the frame's border.
 */
public class CameraTopRectView extends View {
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraTopRectView(Context context) {
        this(context, null);
    }

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x88000000);
        border.setColor(Color.GREEN);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
    }

    public int getRectLeft() {
        return 0;
    }

    public int getRectTop() {
        return getHeight() / 4;
    }

    public int getRectBottom() {
        return getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        canvas.drawRect(0, 0, w, getRectTop(), shade);
        canvas.drawRect(0, getRectBottom(), w, getHeight(), shade);
        canvas.drawRect(getRectLeft(), getRectTop(), w, getRectBottom(), border);
    }
}
