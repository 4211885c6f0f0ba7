/*
 * Makes a LinearLayout that the user can drag and fling. A GestureDetector, built only in the
 * two-argument constructor, moves the view by changing translationX/Y on scroll and animates
 * translationY on fling. onTouchEvent feeds every event to that detector after the normal
 * LinearLayout handling. A registered OnDoubleClickListerner is called on each fling, while a
 * double tap only writes a log line.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MyLinearLayout  extends LinearLayout{

    public OnDoubleClickListerner onDoubleClickListerner;


    private GestureDetector mGestureDetector ;  //定义一个GestureDetector

    /**
     * Views built through this constructor, or the three- and four-argument ones, have no
     * detector, so onTouchEvent returns the base result and no dragging happens.
     */
    public MyLinearLayout(Context context) {
        super(context);


    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {   //双击视图时触发
                        Log.d("data","点击了两次按钮！ ");
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                           float velocityY) {
                        // Example: a fling from a down at y=100 to an up at y=250 gives yDistace
                        // 150, so translationY animates from its current value t to t+150 over 500
                        // ms. A fling with no vertical change goes to the default handler, which
                        // returns false.
                        boolean result =true;
                        if(onDoubleClickListerner != null){
                            onDoubleClickListerner.onDoubleClick(MyLinearLayout.this);
                        }
                        float yDistace = e2.getY() - e1.getY();

                        if (Math.abs(yDistace) > 0)
                        {
                            ObjectAnimator objectAnimator = new ObjectAnimator();
                            ObjectAnimator objectAnimator1 = objectAnimator.ofFloat(MyLinearLayout.this,"translationY",MyLinearLayout.this.getTranslationY(), MyLinearLayout.this.getTranslationY() + (e2.getY() - e1.getY()));
                            objectAnimator1.setDuration(500);
                            objectAnimator1.start();
                            if(e2.getY() - e1.getY() <30)
                            {
                                objectAnimator.cancel();
                            }

                        }else
                        {
                          result = super.onFling(e1, e2, velocityX, velocityY);
                        }


                        return result;

                       }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        // Adds the offset between the down event e1 and the current event e2 to
                        // the current translation on every scroll callback.
                        MyLinearLayout.this.setTranslationY(MyLinearLayout.this.getTranslationY() + e2.getY() - e1.getY());
                        MyLinearLayout.this.setTranslationX(MyLinearLayout.this.getTranslationX() + e2.getX() - e1.getX());
                        return true;
                    }

                });
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    interface OnDoubleClickListerner{

        void onDoubleClick(View v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs first, so pressed state and click handling still happen.
        // Returning true afterwards keeps this view receiving the rest of the gesture, which the
        // detector needs in order to see the move and up events.
        boolean handled = super.onTouchEvent(event);
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        return handled;
    }

    public void setOnDoubleClickListerner(OnDoubleClickListerner onDoubleClickListerner) {
        this.onDoubleClickListerner = onDoubleClickListerner;
    }
}
