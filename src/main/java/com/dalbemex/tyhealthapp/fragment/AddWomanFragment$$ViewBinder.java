/*
 * Wires AddWomanFragment to its layout by looking up six buttons by id and storing every one of
 * them in the fragment's fields. Clicks from all buttons except btnVirLine go through a debouncing
 * listener to the fragment's onClick. Unlike the male counterpart, every view it looks up is kept
 * in a field.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;

public class AddWomanFragment$$ViewBinder<T extends com.dalbemex.tyhealthapp.fragment.AddWomanFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The description string is
    // used only in that error message.
    view = (View) finder.findRequiredView(source, R.id.btnGrandMother, "field 'btnGrandMother' and method 'onClick'");
    target.btnGrandMother = (Button) finder.castView(view, R.id.btnGrandMother, "field 'btnGrandMother'");
    // Each listener passes the tapped view on as it is, so onClick tells the buttons apart by
    // getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnGrandMother_1, "field 'btnGrandMother1' and method 'onClick'");
    target.btnGrandMother1 = (Button) finder.castView(view, R.id.btnGrandMother_1, "field 'btnGrandMother1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnMother, "field 'btnMother' and method 'onClick'");
    target.btnMother = (Button) finder.castView(view, R.id.btnMother, "field 'btnMother'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btnMother_1, "field 'btnMother1' and method 'onClick'");
    target.btnMother1 = (Button) finder.castView(view, R.id.btnMother_1, "field 'btnMother1'");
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
    // btnVirLine is stored only so its visibility can be set, and it gets no click listener.
    view = (View) finder.findRequiredView(source, R.id.btnVirLine, "field 'btnVirLine'");
    target.btnVirLine = (Button) finder.castView(view, R.id.btnVirLine, "field 'btnVirLine'");
  }

  @Override
  public void unbind(T target) {
    // Clears all six fields; the listeners set in bind stay on their views.
    target.btnGrandMother = null;
    target.btnGrandMother1 = null;
    target.btnMother = null;
    target.btnMother1 = null;
    target.btnMyself = null;
    target.btnVirLine = null;
  }
}
