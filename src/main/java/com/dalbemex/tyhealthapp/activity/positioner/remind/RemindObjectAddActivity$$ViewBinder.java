/*
 * Binds the single RecyclerView of RemindObjectAddActivity by id, failing with the quoted field
 * name if it is absent; unbind clears it again.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;

public class RemindObjectAddActivity$$ViewBinder<T extends RemindObjectAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.object_add_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.object_add_recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
