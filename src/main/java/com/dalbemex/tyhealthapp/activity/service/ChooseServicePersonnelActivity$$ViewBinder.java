/*
 * Connects the five view fields of ChooseServicePersonnelActivity to their layout views through
 * ButterKnife. bind looks up each id in the source with findRequiredView, casts the view to the
 * field's type with castView, and stores it on the target. unbind sets the same five fields back
 * to null. The text passed with each id names the field, and ButterKnife uses it in the error it
 * raises when a required view is not in the layout.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;

public class ChooseServicePersonnelActivity$$ViewBinder<T extends ChooseServicePersonnelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is independent, so the order of the five pairs does not matter. Every field must
   * exist in the target with a type that the cast can produce.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_service_num, "field 'tvServiceNum'");
    target.tvServiceNum = finder.castView(view, R.id.tv_service_num, "field 'tvServiceNum'");
    view = finder.findRequiredView(source, R.id.choose_service_personnel_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.choose_service_personnel_recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.tv_service_content, "field 'tvServiceContent'");
    target.tvServiceContent = finder.castView(view, R.id.tv_service_content, "field 'tvServiceContent'");
    view = finder.findRequiredView(source, R.id.tv_personnel_num_1, "field 'tv_personnel_num_1'");
    target.tv_personnel_num_1 = finder.castView(view, R.id.tv_personnel_num_1, "field 'tv_personnel_num_1'");
  }

  /**
   * Unbinding clears exactly the fields that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.tvServiceNum = null;
    target.mRecyclerView = null;
    target.tvServiceTime = null;
    target.tvServiceContent = null;
    target.tv_personnel_num_1 = null;
  }
}
