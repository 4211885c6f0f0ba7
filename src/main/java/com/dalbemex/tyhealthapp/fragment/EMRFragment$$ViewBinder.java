/*
 * Binds EMRFragment's list, refresh layout, the two add views and the title to its fields by
 * resource id, and routes clicks on both add views to the fragment's onClick. unbind clears the
 * same five fields.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EMRFragment$$ViewBinder<T extends com.dalbemex.tyhealthapp.fragment.EMRFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.emr_recyclerView, "field 'emrRecyclerView'");
    target.emrRecyclerView = finder.castView(view, R.id.emr_recyclerView, "field 'emrRecyclerView'");
    view = finder.findRequiredView(source, R.id.emr_refreshLayout, "field 'emrRefreshLayout'");
    target.emrRefreshLayout = finder.castView(view, R.id.emr_refreshLayout, "field 'emrRefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_add_emr, "field 'llAddEmr' and method 'onClick'");
    target.llAddEmr = finder.castView(view, R.id.ll_add_emr, "field 'llAddEmr'");
    // DebouncingOnClickListener drops a click that follows too closely after the previous one, so
    // a double tap launches a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add_emr_bottom, "field 'rlAddEmrBottom' and method 'onClick'");
    target.rlAddEmrBottom = finder.castView(view, R.id.rl_add_emr_bottom, "field 'rlAddEmrBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the destroyed view hierarchy be released while the fragment object
    // lives on.
    target.emrRecyclerView = null;
    target.emrRefreshLayout = null;
    target.llAddEmr = null;
    target.rlAddEmrBottom = null;
    target.tv_title = null;
  }
}
