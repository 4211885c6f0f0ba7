/*
 * Animates a scan-line bitmap down the view, moving it one bitmap height per frame and wrapping
 * back to the top. onDraw() posts another redraw 10 ms later on every call, so frames keep coming
 * whether or not the line is shown. The start and stop methods only switch the drawing on and off.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

public class ScanLineView extends View {

    private Paint paint;
    private Bitmap scanLine;
    private boolean isShow;
    private int top = 0;

    public ScanLineView(Context context) {
        this(context, null);
    }

    public ScanLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        scanLine = BitmapFactory.decodeResource(getResources(), R.mipmap.line_of_scan_code);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isShow) {
            // Top advances before drawing, so after startScanLine() the first strip appears one
            // bitmap height down. With a 6 px bitmap in a 20 px view, the tops run 6, 12, 18, 0.
            top += scanLine.getHeight();
            if (top >= getHeight()) {
                top = 0;
            }
            Rect rect = new Rect(0, top, getWidth(), top + scanLine.getHeight());
            canvas.drawBitmap(scanLine, null, rect, paint);
        }
        postInvalidateDelayed(10);
    }

    public void startScanLine() {
        isShow = true;
        top = 0;
        invalidate();
    }

    public void stopScanLine() {
        isShow = false;
        invalidate();
    }

}
