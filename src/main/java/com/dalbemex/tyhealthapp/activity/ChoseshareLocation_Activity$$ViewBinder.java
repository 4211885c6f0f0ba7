/*
 * Connects ChoseshareLocation_Activity to its layout. bind looks up each annotated view by id,
 * casts it into the matching field of the target, and sends clicks from the cancel and done title
 * views to myonchecked. unbind clears the same fields.
 */
package com.dalbemex.tyhealthapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.dalbemex.tyhealthapp.view.NoDataView;

public class ChoseshareLocation_Activity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.ChoseshareLocation_Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every one of these
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleLeftText, "field 'titleLeftText' and method 'myonchecked'");
    target.titleLeftText = finder.castView(view, R.id.titleLeftText, "field 'titleLeftText'");
    // Clicks pass through ButterKnife's debouncing listener, which suppresses rapid repeat clicks
    // before they reach myonchecked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myonchecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sharelocaton_RecyclerView, "field 'sharelocatonRecyclerView'");
    target.sharelocatonRecyclerView = finder.castView(view, R.id.sharelocaton_RecyclerView, "field 'sharelocatonRecyclerView'");
    view = finder.findRequiredView(source, R.id.sharelocaton_NoDataView, "field 'sharelocatonNoDataView'");
    target.sharelocatonNoDataView = finder.castView(view, R.id.sharelocaton_NoDataView, "field 'sharelocatonNoDataView'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
    // As with the cancel view, the done view both fills a field and sends its clicks to
    // myonchecked, which tells the two apart by id.
    view = finder.findRequiredView(source, R.id.titleRight, "field 'titleRight' and method 'myonchecked'");
    target.titleRight = finder.castView(view, R.id.titleRight, "field 'titleRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myonchecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the activity no longer holds the views; the click listeners
    // stay on the views themselves.
    target.titleLeftText = null;
    target.sharelocatonRecyclerView = null;
    target.sharelocatonNoDataView = null;
    target.imgBack = null;
    target.titleRight = null;
    target.tvTitle = null;
  }
}
