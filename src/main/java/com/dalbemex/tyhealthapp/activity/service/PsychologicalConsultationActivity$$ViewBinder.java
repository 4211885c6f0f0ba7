/*
 * Binds the consultation screen's views by id onto the target's fields, and clears them again.
 * bind finds each required view, casts it to the field's type and stores it. The add button also
 * gets a debounced click listener that calls the target's myoncheck. unbind nulls the same five
 * fields, so the target no longer holds the views.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PsychologicalConsultationActivity$$ViewBinder<T extends PsychologicalConsultationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, if the id is missing from the view
    // hierarchy, so each of these five views must exist in the layout.
    view = finder.findRequiredView(source, R.id.top_recyclerView, "field 'topRecyclerView'");
    target.topRecyclerView = finder.castView(view, R.id.top_recyclerView, "field 'topRecyclerView'");
    view = finder.findRequiredView(source, R.id.psychological_recyclerView, "field 'psychologicalRecyclerView'");
    target.psychologicalRecyclerView = finder.castView(view, R.id.psychological_recyclerView, "field 'psychologicalRecyclerView'");
    view = finder.findRequiredView(source, R.id.psychological_refreshLayout, "field 'psychological_refreshLayout'");
    target.psychological_refreshLayout = finder.castView(view, R.id.psychological_refreshLayout, "field 'psychological_refreshLayout'");
    view = finder.findRequiredView(source, R.id.psychological_noDataView, "field 'psychological_noDataView'");
    target.psychological_noDataView = finder.castView(view, R.id.psychological_noDataView, "field 'psychological_noDataView'");
    view = finder.findRequiredView(source, R.id.addyigong, "field 'addyigong' and method 'myoncheck'");
    target.addyigong = finder.castView(view, R.id.addyigong, "field 'addyigong'");
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap does not start the volunteer screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myoncheck(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listener set there is left on the view
    // itself.
    target.topRecyclerView = null;
    target.psychologicalRecyclerView = null;
    target.psychological_refreshLayout = null;
    target.psychological_noDataView = null;
    target.addyigong = null;
  }
}
