/*
 * Wires the six views of MultifunctionGatewayActivity to its fields. bind looks up each id through
 * the ButterKnife Finder and casts the result to the field's declared type. unbind sets the same
 * six fields back to null. The activity may read these fields only after bind has run, and after
 * unbind they are null again.
 */
package com.dalbemex.tyhealthapp.activity.wifi_model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;

public class MultifunctionGatewayActivity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.wifi_model.MultifunctionGatewayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field in the given description, rather than returning null
   * when an id is missing, so every field is non-null once bind returns.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multication_title, "field 'multicationTitle'");
    // castView converts the found view to the field's type (MarqueeTextView, RelativeLayout or
    // TextView) and uses the id and description in its error if the cast fails.
    target.multicationTitle = finder.castView(view, R.id.multication_title, "field 'multicationTitle'");
    view = finder.findRequiredView(source, R.id.multication_mian, "field 'multicationMian'");
    target.multicationMian = finder.castView(view, R.id.multication_mian, "field 'multicationMian'");
    view = finder.findRequiredView(source, R.id.multication_head, "field 'multicationHead'");
    target.multicationHead = finder.castView(view, R.id.multication_head, "field 'multicationHead'");
    view = finder.findRequiredView(source, R.id.multication_tishiTx, "field 'multicationTishiTx'");
    target.multicationTishiTx = finder.castView(view, R.id.multication_tishiTx, "field 'multicationTishiTx'");
    view = finder.findRequiredView(source, R.id.multication_tishiRt, "field 'multicationTishiRt'");
    target.multicationTishiRt = finder.castView(view, R.id.multication_tishiRt, "field 'multicationTishiRt'");
    view = finder.findRequiredView(source, R.id.multication_next, "field 'multicationNext'");
    target.multicationNext = finder.castView(view, R.id.multication_next, "field 'multicationNext'");
  }

  /**
   * Clears every reference bind set, so the target no longer holds its views; reading any of the
   * six fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.multicationTitle = null;
    target.multicationMian = null;
    target.multicationHead = null;
    target.multicationTishiTx = null;
    target.multicationTishiRt = null;
    target.multicationNext = null;
  }
}
