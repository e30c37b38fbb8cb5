/*
 * Connects FragmentUserInfo's widget fields and click handlers to a view tree. bind looks up each
 * view by resource id inside source through the Finder and casts it into the matching field of
 * target. For the clickable ids it attaches a DebouncingOnClickListener that calls the target's
 * handler method. findRequiredView fails when an id is absent, so the layout must contain every id
 * listed here. unbind clears only the fields set by bind and leaves the listeners on the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentUserInfo$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentUserInfo> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind in onCreateView, and every id below is
   * searched inside it. One local view is reused for each lookup, while the listeners capture
   * target, which is why target is final. The quoted text with each lookup names the field or
   * method the id serves.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared field type, so a layout whose id points at
    // a different widget type fails during bind rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'iv_card'");
    target.iv_card = finder.castView(view, R.id.iv_card, "field 'iv_card'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'area'");
    target.area = finder.castView(view, R.id.tv_area, "field 'area'");
    view = finder.findRequiredView(source, R.id.tv_authen_company, "field 'tv_authen_company'");
    target.tv_authen_company = finder.castView(view, R.id.tv_authen_company, "field 'tv_authen_company'");
    view = finder.findRequiredView(source, R.id.tv_company_value, "field 'company'");
    target.company = finder.castView(view, R.id.tv_company_value, "field 'company'");
    view = finder.findRequiredView(source, R.id.tv_identify_value, "field 'identify'");
    target.identify = finder.castView(view, R.id.tv_identify_value, "field 'identify'");
    // One lookup serves both the field and the click handler, so the description names them
    // together.
    view = finder.findRequiredView(source, R.id.btn_sendmsg, "field 'btn_sendmsg' and method 'sendMessage'");
    target.btn_sendmsg = finder.castView(view, R.id.btn_sendmsg, "field 'btn_sendmsg'");
    // The debouncing listener drops repeat clicks that land in quick succession, so a fast double
    // tap doesn't run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addconstants, "field 'btnadd' and method 'addToConstants'");
    target.btnadd = finder.castView(view, R.id.btn_addconstants, "field 'btnadd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addToConstants();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_a, "field 'btnback' and method 'onClickBackBtn'");
    target.btnback = finder.castView(view, R.id.btn_back_a, "field 'btnback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBackBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_identify, "field 'layout_identify'");
    target.layout_identify = finder.castView(view, R.id.layout_identify, "field 'layout_identify'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    view = finder.findRequiredView(source, R.id.over_scroller, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.over_scroller, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_remark_value, "field 'tv_remark_value'");
    target.tv_remark_value = finder.castView(view, R.id.tv_remark_value, "field 'tv_remark_value'");
    view = finder.findRequiredView(source, R.id.tv_phone_value, "field 'tv_phone_value'");
    target.tv_phone_value = finder.castView(view, R.id.tv_phone_value, "field 'tv_phone_value'");
    // remark_layout and btn_layout are declared as plain View, so they are assigned without a cast
    // and any widget type in the layout is accepted.
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remark_layout'");
    target.remark_layout = view;
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    target.btn_layout = view;
    view = finder.findRequiredView(source, R.id.tv_estimates_value, "field 'tv_estimates_value'");
    target.tv_estimates_value = finder.castView(view, R.id.tv_estimates_value, "field 'tv_estimates_value'");
    view = finder.findRequiredView(source, R.id.tv_release_value, "field 'tv_release_value'");
    target.tv_release_value = finder.castView(view, R.id.tv_release_value, "field 'tv_release_value'");
    view = finder.findRequiredView(source, R.id.iv_phone1, "field 'iv_phone1'");
    target.iv_phone1 = finder.castView(view, R.id.iv_phone1, "field 'iv_phone1'");
    view = finder.findRequiredView(source, R.id.iv_phone2, "field 'iv_phone2'");
    target.iv_phone2 = finder.castView(view, R.id.iv_phone2, "field 'iv_phone2'");
    view = finder.findRequiredView(source, R.id.iv_phone3, "field 'iv_phone3'");
    target.iv_phone3 = finder.castView(view, R.id.iv_phone3, "field 'iv_phone3'");
    view = finder.findRequiredView(source, R.id.iv_phone4, "field 'iv_phone4'");
    target.iv_phone4 = finder.castView(view, R.id.iv_phone4, "field 'iv_phone4'");
    // The last five ids only get listeners; the fragment holds no field for them, which is why
    // unbind has nothing to clear for these.
    view = finder.findRequiredView(source, R.id.layout_card, "method 'onClickCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCard();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_phone, "method 'onClickPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_remark, "method 'setRemarkName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setRemarkName();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_estimates, "method 'onClickPersonalEstimate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPersonalEstimate();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_release, "method 'release'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.release();
      }
    });
  }

  /**
   * Nulls each of the 24 fields assigned in bind. The fragment's onDestroyView has already nulled
   * tv_release_value before this runs.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.iv_vf = null;
    target.iv_card = null;
    target.username = null;
    target.area = null;
    target.tv_authen_company = null;
    target.company = null;
    target.identify = null;
    target.btn_sendmsg = null;
    target.btnadd = null;
    target.btnback = null;
    target.layout_identify = null;
    target.guidebar = null;
    target.scrollView = null;
    target.tv_remark_value = null;
    target.tv_phone_value = null;
    target.remark_layout = null;
    target.btn_layout = null;
    target.tv_estimates_value = null;
    target.tv_release_value = null;
    target.iv_phone1 = null;
    target.iv_phone2 = null;
    target.iv_phone3 = null;
    target.iv_phone4 = null;
  }
}
