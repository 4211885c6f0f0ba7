/*
 * Shows an image center-cropped into a square whose height follows the width, clipped to 6 dp
 * rounded corners on every draw.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square picture (its height is its width) with rounded corners.
 */
public class SelectableRoundedSquareImageView extends ImageView {
    private final Path clip = new Path();
    private final float radius;

    public SelectableRoundedSquareImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is also passed as the height spec, so an exact width of 300 px yields a
        // 300 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is undone after the image so it does not carry into later drawing on this
        // canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
