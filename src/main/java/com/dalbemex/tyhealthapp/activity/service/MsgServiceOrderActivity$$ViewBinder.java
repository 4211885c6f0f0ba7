/*
 * Binds refresh_view and noDataView of MsgServiceOrderActivity to their layout views with
 * ButterKnife. Each id is looked up as a required view and cast to the field's type. unbind clears
 * both fields.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

public class MsgServiceOrderActivity$$ViewBinder<T extends MsgServiceOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.noDataView, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.noDataView, "field 'noDataView'");
  }

  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.noDataView = null;
  }
}
