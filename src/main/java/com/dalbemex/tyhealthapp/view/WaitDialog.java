/*
 * Shows the given image resource at 60 dp square in a dialog using UIAlertViewStyle; show starts
 * the image's frame animation and dismiss stops it, but only when the drawable is an
 * AnimationDrawable.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

/**
 * Modal "please wait" dialog that shows a looping frame animation (an animation-list drawable,
 * e.g. R.drawable.frame) on a see-through window while a request runs.
 */
public class WaitDialog extends Dialog {

    private final ImageView imageView;

    public WaitDialog(Context context, int animationRes) {
        super(context, R.style.UIAlertViewStyle);
        imageView = new ImageView(context);
        imageView.setImageResource(animationRes);
        // 60 dp in pixels: on a density of 2 this gives 120 px per side.
        int size = Math.round(60 * context.getResources().getDisplayMetrics().density);
        setContentView(imageView, new ViewGroup.LayoutParams(size, size));
    }

    @Override
    public void show() {
        super.show();
        Drawable drawable = imageView.getDrawable();
        // Any other drawable is shown still, as it has no frames to run.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public void dismiss() {
        Drawable drawable = imageView.getDrawable();
        // Stopping on every dismiss means the next show's start() runs the frames again.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        super.dismiss();
    }
}
