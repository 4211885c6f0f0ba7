/*
 * Looks up each view that PsychologicalDetailsActivity binds and stores it in the matching field,
 * then wires the clickable views to the activity's single onClick handler. ButterKnife.bind in the
 * activity's onCreate runs bind. bind fills fields and attaches listeners in the order of the
 * annotated ids. unbind later clears the same fields so the activity no longer holds the views.
 * The ids, field names and cast types here line up one for one with the activity's @Bind and
 * @OnClick annotations.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.CircleImageView;

/**
 * The class is generic over T so that one binder also serves subclasses of the activity. It writes
 * the fields directly, so those fields must stay visible to this package rather than private.
 */
public class PsychologicalDetailsActivity$$ViewBinder<T extends com.dalbemex.tyhealthapp.activity.service.PsychologicalDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is reused for every lookup. Each pair of lines first finds the view
    // by id and then casts it to the field's declared type. The quoted text names the field in the
    // error that findRequiredView raises when the layout lacks that id.
    View view;
    view = finder.findRequiredView(source, R.id.service_detail_ivHead, "field 'serviceDetailIvHead'");
    target.serviceDetailIvHead = finder.castView(view, R.id.service_detail_ivHead, "field 'serviceDetailIvHead'");
    view = finder.findRequiredView(source, R.id.service_detail_name, "field 'serviceDetailName'");
    target.serviceDetailName = finder.castView(view, R.id.service_detail_name, "field 'serviceDetailName'");
    view = finder.findRequiredView(source, R.id.service_detail_function, "field 'serviceDetailFunction'");
    target.serviceDetailFunction = finder.castView(view, R.id.service_detail_function, "field 'serviceDetailFunction'");
    view = finder.findRequiredView(source, R.id.service_details_amount, "field 'serviceDetailsAmount'");
    target.serviceDetailsAmount = finder.castView(view, R.id.service_details_amount, "field 'serviceDetailsAmount'");
    view = finder.findRequiredView(source, R.id.rl_service_people, "field 'rlServicePeople'");
    target.rlServicePeople = finder.castView(view, R.id.rl_service_people, "field 'rlServicePeople'");
    view = finder.findRequiredView(source, R.id.tv_service_count, "field 'tvServiceCount'");
    target.tvServiceCount = finder.castView(view, R.id.tv_service_count, "field 'tvServiceCount'");
    view = finder.findRequiredView(source, R.id.webView_personal_profile, "field 'webViewPersonalProfile'");
    target.webViewPersonalProfile = finder.castView(view, R.id.webView_personal_profile, "field 'webViewPersonalProfile'");
    view = finder.findRequiredView(source, R.id.iv_consult_net, "field 'ivConsultNet'");
    target.ivConsultNet = finder.castView(view, R.id.iv_consult_net, "field 'ivConsultNet'");
    // The description names both the field and onClick, so a missing id reports both uses of this
    // view.
    view = finder.findRequiredView(source, R.id.rl_consult_net, "field 'rlConsultNet' and method 'onClick'");
    target.rlConsultNet = finder.castView(view, R.id.rl_consult_net, "field 'rlConsultNet'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, so a quick double tap reaches the activity once. doClick passes the tapped view
    // on unchanged, because the activity's switch on its id picks the action.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_consult_face, "field 'ivConsultFace'");
    target.ivConsultFace = finder.castView(view, R.id.iv_consult_face, "field 'ivConsultFace'");
    view = finder.findRequiredView(source, R.id.rl_consult_face, "field 'rlConsultFace' and method 'onClick'");
    target.rlConsultFace = finder.castView(view, R.id.rl_consult_face, "field 'rlConsultFace'");
    // The face-to-face card shares the same onClick as the online card. The activity tells the two
    // apart only by the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_service_address, "field 'tvServiceAddress'");
    target.tvServiceAddress = finder.castView(view, R.id.tv_service_address, "field 'tvServiceAddress'");
    view = finder.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone'");
    target.tvServicePhone = finder.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'");
    // The phone icon goes through the same handler, which checks call permission before dialling.
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onClick'");
    target.ivPhone = finder.castView(view, R.id.iv_phone, "field 'ivPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_amount_title, "field 'tvTotalAmountTitle'");
    target.tvTotalAmountTitle = finder.castView(view, R.id.tv_total_amount_title, "field 'tvTotalAmountTitle'");
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = finder.castView(view, R.id.tv_total_amount, "field 'tvTotalAmount'");
    // Submit order also routes through onClick, where the activity chooses between a free order
    // and the pay popup.
    view = finder.findRequiredView(source, R.id.tv_submit_order, "field 'tvSubmitOrder' and method 'onClick'");
    target.tvSubmitOrder = finder.castView(view, R.id.tv_submit_order, "field 'tvSubmitOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These fields keep the activity's snake_case names. The description strings must match them,
    // because they are what a failed lookup reports.
    view = finder.findRequiredView(source, R.id.tv_consult_face_amount, "field 'tv_consult_face_amount'");
    target.tv_consult_face_amount = finder.castView(view, R.id.tv_consult_face_amount, "field 'tv_consult_face_amount'");
    view = finder.findRequiredView(source, R.id.tv_consult_face_unit, "field 'tv_consult_face_unit'");
    target.tv_consult_face_unit = finder.castView(view, R.id.tv_consult_face_unit, "field 'tv_consult_face_unit'");
    view = finder.findRequiredView(source, R.id.tv_consult_net_amount, "field 'tv_consult_net_amount'");
    target.tv_consult_net_amount = finder.castView(view, R.id.tv_consult_net_amount, "field 'tv_consult_net_amount'");
    view = finder.findRequiredView(source, R.id.tv_consult_net_unit, "field 'tv_consult_net_unit'");
    target.tv_consult_net_unit = finder.castView(view, R.id.tv_consult_net_unit, "field 'tv_consult_net_unit'");
    view = finder.findRequiredView(source, R.id.tv_consult_net, "field 'tv_consult_net'");
    target.tv_consult_net = finder.castView(view, R.id.tv_consult_net, "field 'tv_consult_net'");
    view = finder.findRequiredView(source, R.id.tv_consult_net_yuan, "field 'tv_consult_net_yuan'");
    target.tv_consult_net_yuan = finder.castView(view, R.id.tv_consult_net_yuan, "field 'tv_consult_net_yuan'");
    view = finder.findRequiredView(source, R.id.tv_consult_face, "field 'tv_consult_face'");
    target.tv_consult_face = finder.castView(view, R.id.tv_consult_face, "field 'tv_consult_face'");
    view = finder.findRequiredView(source, R.id.tv_consult_face_yuan, "field 'tv_consult_face_yuan'");
    target.tv_consult_face_yuan = finder.castView(view, R.id.tv_consult_face_yuan, "field 'tv_consult_face_yuan'");
    // The root layout is stored as main. The activity also looks up this id again when it anchors
    // the pay popup.
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = finder.castView(view, R.id.main, "field 'main'");
    // ll_voice gets only a click listener and no field. It is therefore the one lookup that unbind
    // has nothing to clear for.
    view = finder.findRequiredView(source, R.id.ll_voice, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind nulls all 26 fields that bind filled, in the same order, but leaves the click listeners
   * on the views. After it runs, any activity code that reads these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.serviceDetailIvHead = null;
    target.serviceDetailName = null;
    target.serviceDetailFunction = null;
    target.serviceDetailsAmount = null;
    target.rlServicePeople = null;
    target.tvServiceCount = null;
    target.webViewPersonalProfile = null;
    target.ivConsultNet = null;
    target.rlConsultNet = null;
    target.ivConsultFace = null;
    target.rlConsultFace = null;
    target.tvServiceAddress = null;
    target.tvServicePhone = null;
    target.ivPhone = null;
    target.tvTotalAmountTitle = null;
    target.tvTotalAmount = null;
    target.tvSubmitOrder = null;
    target.tv_consult_face_amount = null;
    target.tv_consult_face_unit = null;
    target.tv_consult_net_amount = null;
    target.tv_consult_net_unit = null;
    target.tv_consult_net = null;
    target.tv_consult_net_yuan = null;
    target.tv_consult_face = null;
    target.tv_consult_face_yuan = null;
    target.main = null;
  }
}
