/*
 * Wires HealthRecordActivity's layout into the activity. bind looks up five views by id and stores
 * them in the target's fields, casting the two tab rows to RelativeLayout and the pager to
 * ViewPager. It also gives both tab rows a click listener that forwards to target.onClick. unbind
 * nulls those same fields, so it must follow bind and leaves the activity without view references.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;

public class HealthRecordActivity$$ViewBinder<T extends HealthRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // layout ids and these fields must stay in step.
    view = (View) finder.findRequiredView(source, R.id.view_measurement_report, "field 'viewMeasurementReport'");
    target.viewMeasurementReport = view;
    view = (View) finder.findRequiredView(source, R.id.rl_measurement_report, "field 'rlMeasurementReport' and method 'onClick'");
    target.rlMeasurementReport = (RelativeLayout) finder.castView(view, R.id.rl_measurement_report, "field 'rlMeasurementReport'");
    // The debouncing listener drops repeated taps that arrive before it re-arms, then hands the
    // view to onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.view_emr, "field 'viewEmr'");
    target.viewEmr = view;
    view = (View) finder.findRequiredView(source, R.id.rl_emr, "field 'rlEmr' and method 'onClick'");
    target.rlEmr = (RelativeLayout) finder.castView(view, R.id.rl_emr, "field 'rlEmr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.health_record_viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.health_record_viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.viewMeasurementReport = null;
    target.rlMeasurementReport = null;
    target.viewEmr = null;
    target.rlEmr = null;
    target.viewPager = null;
  }
}
