package com.obrenia.taoquanzi.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentMine$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.home.FragmentMine> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found, cast and given its click handler
    // before the next one.
    View view;
    // findRequiredView throws when an id is missing from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    // One view can carry both a field and a click method, so the description string lists both.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'meAvatar' and method 'changeAvatar'");
    target.meAvatar = finder.castView(view, R.id.iv_avatar, "field 'meAvatar'");
    // DebouncingOnClickListener drops extra clicks that arrive before the current one finishes, so
    // a double tap does not push the same page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'meName'");
    target.meName = finder.castView(view, R.id.tv_name, "field 'meName'");
    view = finder.findRequiredView(source, R.id.over_scroller, "field 'over_scroller'");
    target.over_scroller = finder.castView(view, R.id.over_scroller, "field 'over_scroller'");
    view = finder.findRequiredView(source, R.id.tv_cont_constants, "field 'contConstants'");
    target.contConstants = finder.castView(view, R.id.tv_cont_constants, "field 'contConstants'");
    view = finder.findRequiredView(source, R.id.tv_cont_group, "field 'contGroup'");
    target.contGroup = finder.castView(view, R.id.tv_cont_group, "field 'contGroup'");
    view = finder.findRequiredView(source, R.id.tv_cont_brick, "field 'contBrick'");
    target.contBrick = finder.castView(view, R.id.tv_cont_brick, "field 'contBrick'");
    view = finder.findRequiredView(source, R.id.iv_grade, "field 'iv_grade'");
    target.iv_grade = finder.castView(view, R.id.iv_grade, "field 'iv_grade'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'orderAll'");
    // btnOrder is declared as a plain View, so no cast is needed.
    target.btnOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderAll();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wallet, "field 'tvWallet'");
    target.tvWallet = finder.castView(view, R.id.tv_wallet, "field 'tvWallet'");
    view = finder.findRequiredView(source, R.id.btn_company, "field 'btn_company' and method 'btnCompany'");
    target.btn_company = finder.castView(view, R.id.btn_company, "field 'btn_company'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCompany();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    // Views with only a click method are not kept in fields. Their listener is the only reference.
    view = finder.findRequiredView(source, R.id.btn_account_manager, "method 'accountManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accountManager();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_rcode, "method 'myQcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myQcode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_constacts, "method 'btnConstacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnConstacts();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_group, "method 'btnGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mysettings, "method 'mySettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.mySettings();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_brick, "method 'btnBrick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnBrick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wallet, "method 'btnWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnWallet();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_myrelease, "method 'btnMyRelease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnMyRelease();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mycollect, "method 'btnMycollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnMycollect();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unpay, "method 'btnUnpay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnUnpay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unreceive, "method 'orderUnReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderUnReceive();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_unsend, "method 'orderUnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderUnSend();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_finish, "method 'orderFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_suggest, "method 'btnSuggest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnSuggest();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners stay on the views and are released
   * along with the view tree.
   */
  @Override public void unbind(T target) {
    // Every field set in bind is reset to null here. Code that runs after unbind must check for
    // null, as the fragment's callbacks do.
    target.guidebar = null;
    target.meAvatar = null;
    target.meName = null;
    target.over_scroller = null;
    target.contConstants = null;
    target.contGroup = null;
    target.contBrick = null;
    target.iv_grade = null;
    target.iv_vf = null;
    target.btnOrder = null;
    target.tvWallet = null;
    target.btn_company = null;
    target.tvCompany = null;
  }
}
