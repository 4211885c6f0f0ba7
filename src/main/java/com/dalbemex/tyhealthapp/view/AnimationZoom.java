/*
 * Plays shrink and grow animations on one view, loading each from resources on first use and
 * reusing it on later calls.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalbemex.tyhealthapp.R;

public class AnimationZoom {

    private View view;
    private Context mContext;

    /**
     * Each field holds one loaded animation and is shared by both overloads of its method, so
     * whichever overload runs first fixes the animation; for example, zoomIn(true) followed by
     * zoomIn(false) plays the left shrink both times.
     */
    private Animation scaleBigAnimation;
    private Animation scaleSmallAnimation;

    public AnimationZoom(Context context, View view) {
        this.mContext = context;
        this.view = view;
    }

    public void zoomIn() {
        if (scaleSmallAnimation == null) {
            scaleSmallAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_small);
        }
        // startAnimation restarts the cached animation on the same view each time, without loading
        // it again.
        view.startAnimation(scaleSmallAnimation);
    }

    public void zoomIn(boolean isLeft) {
        if (scaleSmallAnimation == null) {
            if (isLeft) {
                scaleSmallAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_chat_left_small);
            } else {
                scaleSmallAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_chat_right_small);
            }
        }
        view.startAnimation(scaleSmallAnimation);
    }

    public void zoomOut() {
        if (scaleBigAnimation == null) {
            scaleBigAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_big);
        }
        view.startAnimation(scaleBigAnimation);
    }

    /**
     * isLeft is only read while nothing is cached yet.
     */
    public void zoomOut(boolean isLeft) {
        if (scaleBigAnimation == null) {
            if (isLeft) {
                scaleBigAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_chat_left_big);
            } else {
                scaleBigAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_chat_right_big);
            }
        }
        view.startAnimation(scaleBigAnimation);
    }

}
