/*
 * Wires an AffectionPhoneActivity to its layout. bind looks up each required view by resource id,
 * casts it into the matching activity field, and attaches click listeners to the two modify rows
 * that pass the tap to the activity's onClick. unbind clears those fields again. bind must run
 * before the activity touches any of these fields, and after unbind they stay null until the next
 * bind.
 */
package com.dalbemex.tyhealthapp.activity.positioner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.ToggleButton;

/**
 * The class is generic over T, so a subclass of the activity can reuse it. The quoted description
 * strings name the field or method, and ButterKnife puts that name in the error it raises when a
 * required view is missing.
 */
public class AffectionPhoneActivity$$ViewBinder<T extends AffectionPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same view variable is reused for each lookup. castView converts to the field's declared
    // type, so a layout element of another class fails at bind time instead of on first use.
    View view;
    view = finder.findRequiredView(source, R.id.tv_affection_sos_name, "field 'tvAffectionSosName'");
    target.tvAffectionSosName = finder.castView(view, R.id.tv_affection_sos_name, "field 'tvAffectionSosName'");
    view = finder.findRequiredView(source, R.id.tv_affection_sos_phone, "field 'tvAffectionSosPhone'");
    target.tvAffectionSosPhone = finder.castView(view, R.id.tv_affection_sos_phone, "field 'tvAffectionSosPhone'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_1_name, "field 'tvAffectionPhoneName1'");
    target.tvAffectionPhoneName1 = finder.castView(view, R.id.tv_affection_phone_1_name, "field 'tvAffectionPhoneName1'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_2_name, "field 'tvAffectionPhoneName2'");
    target.tvAffectionPhoneName2 = finder.castView(view, R.id.tv_affection_phone_2_name, "field 'tvAffectionPhoneName2'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_1_phone, "field 'tvAffectionPhone1'");
    target.tvAffectionPhone1 = finder.castView(view, R.id.tv_affection_phone_1_phone, "field 'tvAffectionPhone1'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_2_phone, "field 'tvAffectionPhone2'");
    target.tvAffectionPhone2 = finder.castView(view, R.id.tv_affection_phone_2_phone, "field 'tvAffectionPhone2'");
    view = finder.findRequiredView(source, R.id.tv_affection_customer_name, "field 'tvAffectionCustomerName'");
    target.tvAffectionCustomerName = finder.castView(view, R.id.tv_affection_customer_name, "field 'tvAffectionCustomerName'");
    view = finder.findRequiredView(source, R.id.tv_affection_customer_phone, "field 'tvAffectionCustomerPhone'");
    target.tvAffectionCustomerPhone = finder.castView(view, R.id.tv_affection_customer_phone, "field 'tvAffectionCustomerPhone'");
    view = finder.findRequiredView(source, R.id.ll_affection_phone_1, "field 'llAffectionPhone1'");
    target.llAffectionPhone1 = finder.castView(view, R.id.ll_affection_phone_1, "field 'llAffectionPhone1'");
    view = finder.findRequiredView(source, R.id.ll_affection_phone_2, "field 'llAffectionPhone2'");
    target.llAffectionPhone2 = finder.castView(view, R.id.ll_affection_phone_2, "field 'llAffectionPhone2'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_1_add, "field 'tvAffectionPhoneAdd1'");
    target.tvAffectionPhoneAdd1 = finder.castView(view, R.id.tv_affection_phone_1_add, "field 'tvAffectionPhoneAdd1'");
    view = finder.findRequiredView(source, R.id.tv_affection_phone_2_add, "field 'tvAffectionPhoneAdd2'");
    target.tvAffectionPhoneAdd2 = finder.castView(view, R.id.tv_affection_phone_2_add, "field 'tvAffectionPhoneAdd2'");
    // The ban_Switch element must be the app's own ToggleButton class for this cast to succeed.
    view = finder.findRequiredView(source, R.id.ban_Switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.ban_Switch, "field 'mSwitch'");
    // Both modify rows share one target handler, which tells them apart by view id. The debouncing
    // listener drops rapid repeat taps, so one tap leads to a single handler call.
    view = finder.findRequiredView(source, R.id.rl_modify_1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to their
    // views.
    target.tvAffectionSosName = null;
    target.tvAffectionSosPhone = null;
    target.tvAffectionPhoneName1 = null;
    target.tvAffectionPhoneName2 = null;
    target.tvAffectionPhone1 = null;
    target.tvAffectionPhone2 = null;
    target.tvAffectionCustomerName = null;
    target.tvAffectionCustomerPhone = null;
    target.llAffectionPhone1 = null;
    target.llAffectionPhone2 = null;
    target.tvAffectionPhoneAdd1 = null;
    target.tvAffectionPhoneAdd2 = null;
    target.mSwitch = null;
  }
}
