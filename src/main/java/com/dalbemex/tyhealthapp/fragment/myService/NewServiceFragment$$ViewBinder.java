/*
 * Copies two text views from the fragment's layout into its fields when bound, and clears those
 * fields again when unbound.
 */
package com.dalbemex.tyhealthapp.fragment.myService;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;

public class NewServiceFragment$$ViewBinder<T extends com.dalbemex.tyhealthapp.fragment.myService.NewServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source, so a layout without either text view cannot bind.
    view = finder.findRequiredView(source, R.id.tv_service_area, "field 'tvServiceArea'");
    target.tvServiceArea = finder.castView(view, R.id.tv_service_area, "field 'tvServiceArea'");
    view = finder.findRequiredView(source, R.id.tv_comprehensive_sequencing, "field 'tvComprehensiveSequencing'");
    target.tvComprehensiveSequencing = finder.castView(view, R.id.tv_comprehensive_sequencing, "field 'tvComprehensiveSequencing'");
  }

  @Override
  public void unbind(T target) {
    target.tvServiceArea = null;
    target.tvComprehensiveSequencing = null;
  }
}
