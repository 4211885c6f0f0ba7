/*
 * Inflates a layout holding a progress image and starts the rotating_anim animation on it at
 * construction, so the spinner runs as soon as the view exists, with no call needed from the
 * caller.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

public class LoadingView extends FrameLayout {

    private ImageView progress;
    private RotateAnimation rotate;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_loading,this);

        progress = contentView.findViewById(R.id.progress);

        // The cast holds only while the animation resource has a rotate element at its root; any
        // other root type makes it throw.
        rotate = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotating_anim);

        progress.startAnimation(rotate);

    }
}
