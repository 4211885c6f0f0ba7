/*
 * Row of dot indicators for a ViewPager. setViewPager reads the page count from the adapter,
 * records the starting page, draws the dots and registers this view as a page listener. Each
 * onPageSelected stores the new index and rebuilds every dot. The adapter must be set before
 * setViewPager; the count is read only there, so pages added later get no dots.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbemex.tyhealthapp.R;

public class RoundNavigationBlueIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int sum;
    private int selected;
    private Context mContext;
    private LinearLayout container;

    public RoundNavigationBlueIndicator(Context context) {
        super(context);
        init(context);
    }

    public RoundNavigationBlueIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.image_navigation_indicaor_layout, this);
        setOrientation(HORIZONTAL);
        // Dots go into the inflated inner container, centred, not into this layout directly.
        container = (LinearLayout) findViewById(R.id.indicator);
        container.setGravity(Gravity.CENTER);
    }

    private void draw() {
        // Rebuilds from scratch each time: all old dots are removed, then sum new ones are added.
        // Example: sum 3 and selected 1 draw unfocused, focused, unfocused.
        container.removeAllViews();

        for (int i = 0; i < sum; i++) {
            ImageView imageview = new ImageView(mContext);
            imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Raw pixel padding sets the gap between dots.
            imageview.setPadding(15, 10, 15, 10);
            if (i == selected) {
                imageview.setImageDrawable(getResources().getDrawable(R.drawable.round_blue_indicator_focus));
            } else {
                imageview.setImageDrawable(getResources().getDrawable(R.drawable.round_blue_indicator_unfocused));
            }
            container.addView(imageview);
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        // getAdapter must return non-null here, or the count cannot be read.
        this.sum = viewPager.getAdapter().getCount();
        this.selected = position;
        draw();
        // Each call adds another listener, so calling this twice on one pager draws twice per page
        // change.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.selected = position;
        draw();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
