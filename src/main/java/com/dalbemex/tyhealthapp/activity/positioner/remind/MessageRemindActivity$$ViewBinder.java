/*
 * Binds the three views that MessageRemindActivity uses to its fields: the reminder list, the
 * empty-state text and the empty-state panel. In bind, each id is looked up through the finder,
 * which fails with the quoted field name if the view is missing, and then cast into the field;
 * unbind clears the same three fields.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;

public class MessageRemindActivity$$ViewBinder<T extends MessageRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.remind_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.remind_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_nodata_text, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata_text, "field 'tvNodata'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
  }

  /**
   * Clears each field bound above so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.tvNodata = null;
    target.llNoData = null;
  }
}
