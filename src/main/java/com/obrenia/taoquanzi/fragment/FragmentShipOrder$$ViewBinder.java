/*
 * Connects the shipping-order layout to its fragment. bind looks up each view by its resource id,
 * casts it to the field's type, stores it in the target and wires the commit button to
 * onSureOrder. unbind clears the same fifteen fields so the target holds no views from the old
 * layout. bind must run before the fragment reads any of these fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentShipOrder$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentShipOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, quoting the description string, when source lacks an id, so a layout
   * missing any of these views fails here at bind time rather than at first use. One local view
   * variable is reused for every lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.msg_person, "field 'msgPerson'");
    target.msgPerson = finder.castView(view, R.id.msg_person, "field 'msgPerson'");
    view = finder.findRequiredView(source, R.id.msg_person_phone, "field 'msgPersonPhone'");
    target.msgPersonPhone = finder.castView(view, R.id.msg_person_phone, "field 'msgPersonPhone'");
    view = finder.findRequiredView(source, R.id.iv_xl, "field 'ivXl'");
    target.ivXl = finder.castView(view, R.id.iv_xl, "field 'ivXl'");
    view = finder.findRequiredView(source, R.id.msg_place, "field 'msgPlace'");
    target.msgPlace = finder.castView(view, R.id.msg_place, "field 'msgPlace'");
    view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
    target.containerPicture = finder.castView(view, R.id.container_picture, "field 'containerPicture'");
    view = finder.findRequiredView(source, R.id.msg_logistics, "field 'msgLogistics'");
    target.msgLogistics = finder.castView(view, R.id.msg_logistics, "field 'msgLogistics'");
    view = finder.findRequiredView(source, R.id.msg_principal, "field 'msgPrincipal'");
    target.msgPrincipal = finder.castView(view, R.id.msg_principal, "field 'msgPrincipal'");
    view = finder.findRequiredView(source, R.id.msg_principal_phone, "field 'msgPrincipalPhone'");
    target.msgPrincipalPhone = finder.castView(view, R.id.msg_principal_phone, "field 'msgPrincipalPhone'");
    view = finder.findRequiredView(source, R.id.msg_driver_phone, "field 'msgDriverPhone'");
    target.msgDriverPhone = finder.castView(view, R.id.msg_driver_phone, "field 'msgDriverPhone'");
    view = finder.findRequiredView(source, R.id.msg_car_number, "field 'msgCarNumber'");
    target.msgCarNumber = finder.castView(view, R.id.msg_car_number, "field 'msgCarNumber'");
    view = finder.findRequiredView(source, R.id.msg_date, "field 'msgDate'");
    target.msgDate = finder.castView(view, R.id.msg_date, "field 'msgDate'");
    view = finder.findRequiredView(source, R.id.container_proof, "field 'containerProof'");
    target.containerProof = finder.castView(view, R.id.container_proof, "field 'containerProof'");
    // This description names both the field and the click method because this single view feeds
    // both.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onSureOrder'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onSureOrder once; the clicked view passed in is not used.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSureOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
  }

  /**
   * Nulls each field bind assigned, releasing the fragment's references to the old view hierarchy;
   * the button keeps its own listener.
   */
  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.msgPerson = null;
    target.msgPersonPhone = null;
    target.ivXl = null;
    target.msgPlace = null;
    target.containerPicture = null;
    target.msgLogistics = null;
    target.msgPrincipal = null;
    target.msgPrincipalPhone = null;
    target.msgDriverPhone = null;
    target.msgCarNumber = null;
    target.msgDate = null;
    target.containerProof = null;
    target.btnCommit = null;
    target.tvPlace = null;
  }
}
