/*
 * Finds the four views of the add-record screen by id, casts them and stores them in the target
 * activity's fields. It also sends taps on the confirm button to the activity's onClick. unbind
 * clears the same four fields, so the activity stops referring to the views once it is unbound.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.ScrollGridView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AddEMRActivity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.familyhealth.AddEMRActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_emr_name, "field 'etEmrName'");
    target.etEmrName = finder.castView(view, R.id.et_emr_name, "field 'etEmrName'");
    view = finder.findRequiredView(source, R.id.et_hospital_name, "field 'etHospitalName'");
    target.etHospitalName = finder.castView(view, R.id.et_hospital_name, "field 'etHospitalName'");
    view = finder.findRequiredView(source, R.id.gvBigEvent, "field 'gvBigEvent'");
    target.gvBigEvent = finder.castView(view, R.id.gvBigEvent, "field 'gvBigEvent'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    // Uses a debouncing listener, so a quick second tap on confirm does not reach onClick again
    // while the first is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind set, so binding a later layout starts from null
   * references.
   */
  @Override public void unbind(T target) {
    target.etEmrName = null;
    target.etHospitalName = null;
    target.gvBigEvent = null;
    target.tvSure = null;
  }
}
