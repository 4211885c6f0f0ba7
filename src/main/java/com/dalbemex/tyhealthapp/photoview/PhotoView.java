/*
 * Shows a drawable through an image matrix built from two parts: baseMatrix fits and centres the
 * picture in the view, and suppMatrix holds the user's zoom and pan in view coordinates. Touch
 * events go to a scale detector and a gesture detector, whose callbacks change suppMatrix and then
 * call apply. apply pulls the picture back against the view's edges or centres it, then installs
 * base followed by supp as the image matrix. A new drawable resets the zoom; a new frame only
 * refits the base.
 */
package com.dalbemex.tyhealthapp.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture fits the view at first and can be zoomed with two fingers (1x to
 * 4x), dragged while zoomed, and zoomed in or back with a double tap. A single tap is a click.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are posted here, so its X scale equals its Y scale and
     * is the zoom getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Clamps the step so the total zoom stays within 1 to MAX_SCALE: at zoom 3.5 a
                // factor of 1.5 would give 5.25, so the factor becomes 4 / 3.5, about 1.14.
                if (scale * factor > MAX_SCALE) factor = MAX_SCALE / scale;
                if (scale * factor < 1f) factor = 1f / scale;
                // Scaling about the fingers' focus keeps the point under them in place before
                // apply clamps the edges.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture goes back to the fitted view; an unzoomed one doubles about the
                // tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, so they are negated to
                // move the picture with the finger.
                if (getScale() <= 1f) return false;
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** The zoom over the fitted picture (1 when not zoomed). */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the pager or scroller around keeps its hands off the drag.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Field initializers run only after ImageView's constructor returns, so a call from that
        // constructor finds suppMatrix still null.
        if (suppMatrix == null) return;
        suppMatrix.reset();
        fit();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // suppMatrix is kept, and apply re-clamps it to the new size.
        fit();
        return changed;
    }

    /** Fits the picture into the view, centred. */
    private void fit() {
        Drawable d = getDrawable();
        // There is nothing to fit before layout, or for a drawable without an intrinsic size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** Keeps the zoomed picture over the view's edges, then draws it. */
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            // A picture at least as large as the view may leave no gap at either edge, and a
            // smaller one is centred: in a view 1000 wide, bounds 50..1550 give dx = -50, and a
            // picture 600 wide at left 0 gives dx = (1000 - 600) / 2 - 0 = 200.
            if (rect.width() >= getWidth()) {
                if (rect.left > 0) dx = -rect.left;
                else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            } else dx = (getWidth() - rect.width()) / 2 - rect.left;
            if (rect.height() >= getHeight()) {
                if (rect.top > 0) dy = -rect.top;
                else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            } else dy = (getHeight() - rect.height()) / 2 - rect.top;
            // The correction is folded into suppMatrix so that later gestures start from the
            // clamped position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Rebuilt after the correction. With no drawable it just installs the current matrices.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
