/*
 * Connects LocalizerWifiSetActivity to its layout through ButterKnife. bind stores the
 * current-name text, the title's left text, the network list, the back image and the two row
 * containers in the activity's fields, and unbind clears all six.
 */
package com.dalbemex.tyhealthapp.activity.positioner.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;

public class LocalizerWifiSetActivity$$ViewBinder<T extends LocalizerWifiSetActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_wifi_name, "field 'mTvWifiName'");
        target.mTvWifiName = finder.castView(view, R.id.tv_wifi_name, "field 'mTvWifiName'");
        // The title's left text is both a field and the close button, so the same view gets a
        // debounced listener that calls the no-argument onClick.
        view = finder.findRequiredView(source, R.id.titleLeftText, "field 'mTitleLeftText' and method 'onClick'");
        target.mTitleLeftText = finder.castView(view, R.id.titleLeftText, "field 'mTitleLeftText'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_wifi_name, "field 'mLv'");
        target.mLv = finder.castView(view, R.id.lv_wifi_name, "field 'mLv'");
        view = finder.findRequiredView(source, R.id.imgBack, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.imgBack, "field 'mBack'");
        // Both containers are bound so the activity can hide the list when no networks come back,
        // and hide the current row when no name was passed.
        view = finder.findRequiredView(source, R.id.ll_wifi_list, "field 'llWifiList'");
        target.llWifiList = finder.castView(view, R.id.ll_wifi_list, "field 'llWifiList'");
        view = finder.findRequiredView(source, R.id.ll_wifi_now, "field 'llWifiNow'");
        target.llWifiNow = finder.castView(view, R.id.ll_wifi_now, "field 'llWifiNow'");
    }

    @Override
    public void unbind(T target) {
        target.mTvWifiName = null;
        target.mTitleLeftText = null;
        target.mLv = null;
        target.mBack = null;
        target.llWifiList = null;
        target.llWifiNow = null;
    }
}
