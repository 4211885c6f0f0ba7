/*
 * Binds Volunteer_Activity's submit view for ButterKnife. bind finds the required volunteer_submit
 * view, stores it in volunteerSubmit and routes its clicks through a debouncing listener to
 * mycheck. unbind clears the field.
 */
package com.dalbemex.tyhealthapp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;

public class Volunteer_Activity$$ViewBinder<T extends Volunteer_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.volunteer_submit, "field 'volunteerSubmit' and method 'mycheck'");
    target.volunteerSubmit = finder.castView(view, R.id.volunteer_submit, "field 'volunteerSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view) {
        target.mycheck(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.volunteerSubmit = null;
  }
}
