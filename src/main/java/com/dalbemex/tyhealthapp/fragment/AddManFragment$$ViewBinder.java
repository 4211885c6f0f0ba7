/*
 * Wires AddManFragment to its layout by looking up six buttons by id. It stores three of them in
 * the fragment's fields and routes clicks from five through a debouncing listener to the
 * fragment's onClick. btnVirLine is stored but gets no listener, while the grandfather and father
 * buttons get listeners without being stored.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;

public class AddManFragment$$ViewBinder<T extends com.dalbemex.tyhealthapp.fragment.AddManFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string only
    // names what needed the view, for that error message.
    view = (View) finder.findRequiredView(source, R.id.btnFather_1, "field 'btnFather1' and method 'onClick'");
    target.btnFather1 = (Button) finder.castView(view, R.id.btnFather_1, "field 'btnFather1'");
    // The debouncing base class drops a click that arrives right after one it has just handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnMyself, "field 'btnMyself' and method 'onClick'");
    target.btnMyself = (Button) finder.castView(view, R.id.btnMyself, "field 'btnMyself'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnVirLine, "field 'btnVirLine'");
    target.btnVirLine = (Button) finder.castView(view, R.id.btnVirLine, "field 'btnVirLine'");
    view = (View) finder.findRequiredView(source, R.id.btnGrandFather, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnGrandFather_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnFather, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are cleared here; the listeners set in bind stay on their views.
    target.btnFather1 = null;
    target.btnMyself = null;
    target.btnVirLine = null;
  }
}
