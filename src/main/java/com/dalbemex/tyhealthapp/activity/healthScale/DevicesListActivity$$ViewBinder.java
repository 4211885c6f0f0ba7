/*
 * Connects the two views that DevicesListActivity marks with @Bind. bind looks up each required
 * view by its id in source, casts it to the field's type and assigns it to the target. unbind
 * clears both fields again.
 */
package com.dalbemex.tyhealthapp.activity.healthScale;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.RoundNavigationBlueIndicator;

public class DevicesListActivity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.healthScale.DevicesListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source, and the quoted field name
        // only labels that failure. castView then checks that the view fits the field's type.
        view = (View) finder.findRequiredView(source, R.id.scale_devices_advPager, "field 'vpDiet'");
        target.vpDiet = (AutoScrollViewPager) finder.castView(view, R.id.scale_devices_advPager, "field 'vpDiet'");
        view = (View) finder.findRequiredView(source, R.id.scale_devices_ndicator, "field 'roundIndicatorDiet'");
        target.roundIndicatorDiet = (RoundNavigationBlueIndicator) finder.castView(view, R.id.scale_devices_ndicator, "field 'roundIndicatorDiet'");
    }

    @Override
    public void unbind(T target) {
        // Setting both fields to null drops the activity's references to these views after
        // unbinding.
        target.vpDiet = null;
        target.roundIndicatorDiet = null;
    }
}
