/*
 * Full-screen popup announcing points just earned. It reads the pushed record from the intent,
 * drops the panel in from above with a bounce, starts the frame animation held as the image's
 * background once the drop ends, and closes itself after three seconds or when the panel is
 * tapped.
 */
package com.dalbemex.tyhealthapp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.IntegralPush;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获得积分动画页面
 */
public class IntegralAnimActivity extends BaseActivity {
    private ImageView ivIntegral;
    private TextView tvIntegral;
    private RelativeLayout rlIntegral;
    IntegralPush integralPush;
    AnimationDrawable drawable;

    private TextView tvTip;

    @Override
    public int setLayout() {
        return R.layout.activity_integral_anim;
    }

    @Override
    public void findView() {
        ivIntegral = (ImageView) findViewById(R.id.ivIntegral);
        tvIntegral = (TextView) findViewById(R.id.tvIntegral);
        rlIntegral = (RelativeLayout) findViewById(R.id.rlIntegral);
        tvTip = (TextView) findViewById(R.id.tvTip);
        Resolution.getInstance().setViewParms(ivIntegral,526,436);
        // The image's background must be an AnimationDrawable or this cast throws; it is started
        // only when the drop-in animation ends.
        drawable = (AnimationDrawable) ivIntegral.getBackground();
    }

    @Override
    public void setListener() {
        rlIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero for both animations closes the page with no exit transition.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        //获取Intent传过来的序列化数据
        integralPush = (IntegralPush) getIntent().getSerializableExtra("data");
        // Without a record nothing animates and no timer is scheduled, so the page stays until the
        // panel is tapped.
        if (integralPush != null) {
            // Moves only along Y, from 1000 pixels above the final spot down to it, over 1400 ms;
            // setFillAfter keeps the panel at its end point.
            Animation animation = new TranslateAnimation(0, 0, -1000, 0);
            animation.setDuration(1400);
            animation.setFillAfter(true);
            animation.setInterpolator(new BounceInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Queues the frame animation on the image view's message queue rather than
                    // starting it inside the callback.
                    ivIntegral.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.start();
                        }
                    });
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            rlIntegral.startAnimation(animation);
            tvIntegral.setText("+"+integralPush.getCredits());
            tvTip.setText(integralPush.getTypeName());
            //定时任务，3秒后消失
            Timer timer = new Timer();
            // The task runs once, 3000 ms after scheduling, on the timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(0, 0);
                }
            },3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
