/*
 * Connects LocalizerSettingsActivity to its layout through ButterKnife. bind looks up the two text
 * views and the two toggle switches by id and stores them in the activity's fields. It then gives
 * the frequency row, the wifi row, the restart text and the factory-reset text click listeners.
 * All four listeners forward to the single onClick(View), which tells them apart by view id.
 * unbind clears the four view fields again.
 */
package com.dalbemex.tyhealthapp.activity.positioner.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.ToggleButton;

public class LocalizerSettingsActivity$$ViewBinder<T extends LocalizerSettingsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so each of these ids must exist in the inflated view.
        view = finder.findRequiredView(source, R.id.tv_wifi, "field 'mTvWifi'");
        target.mTvWifi = finder.castView(view, R.id.tv_wifi, "field 'mTvWifi'");
        view = finder.findRequiredView(source, R.id.tv_trailTime, "field 'mTvTrailTime'");
        target.mTvTrailTime = finder.castView(view, R.id.tv_trailTime, "field 'mTvTrailTime'");
        view = finder.findRequiredView(source, R.id.trackSwitch, "field 'mTrackSwitch'");
        target.mTrackSwitch = finder.castView(view, R.id.trackSwitch, "field 'mTrackSwitch'");
        view = finder.findRequiredView(source, R.id.muteSwitch, "field 'mMuteSwitch'");
        target.mMuteSwitch = finder.castView(view, R.id.muteSwitch, "field 'mMuteSwitch'");
        view = finder.findRequiredView(source, R.id.rl_localizer_frequency_set, "method 'onClick'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which
        // passes the clicked view on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_localizer_wifi_set, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_restart, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_factory_data_reset, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.mTvWifi = null;
        target.mTvTrailTime = null;
        target.mTrackSwitch = null;
        target.mMuteSwitch = null;
    }
}
