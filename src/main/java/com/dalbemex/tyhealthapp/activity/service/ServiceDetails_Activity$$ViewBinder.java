/*
 * Connects five views of ServiceDetails_Activity's layout to its package-visible fields through
 * ButterKnife's Finder, and clears them again. bind must run after the activity's content view
 * exists, because findRequiredView fails for an id it cannot find. The quoted field name only
 * labels that error.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;

public class ServiceDetails_Activity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_color_1, "field 'tvColor1'");
    target.tvColor1 = finder.castView(view, R.id.tv_color_1, "field 'tvColor1'");
    view = finder.findRequiredView(source, R.id.tv_color_2, "field 'tv_color_2'");
    target.tv_color_2 = finder.castView(view, R.id.tv_color_2, "field 'tv_color_2'");
    view = finder.findRequiredView(source, R.id.rl_no_people, "field 'rlNoPeople'");
    target.rlNoPeople = finder.castView(view, R.id.rl_no_people, "field 'rlNoPeople'");
    view = finder.findRequiredView(source, R.id.rl_has_people, "field 'rlHasPeople'");
    target.rlHasPeople = finder.castView(view, R.id.rl_has_people, "field 'rlHasPeople'");
    view = finder.findRequiredView(source, R.id.rl_service_people, "field 'rl_service_people'");
    target.rl_service_people = finder.castView(view, R.id.rl_service_people, "field 'rl_service_people'");
  }

  /**
   * Nulls exactly the five fields set in bind, so the activity stops holding those views once
   * unbound.
   */
  @Override
  public void unbind(T target) {
    target.tvColor1 = null;
    target.tv_color_2 = null;
    target.rlNoPeople = null;
    target.rlHasPeople = null;
    target.rl_service_people = null;
  }
}
