package com.obrenia.taoquanzi.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.OverScrollView;

public class FragmentFind$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.home.FragmentFind> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = (MsgGuideBar) finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.over_scroller, "field 'over_scroller'");
    target.over_scroller = (OverScrollView) finder.castView(view, R.id.over_scroller, "field 'over_scroller'");
    view = finder.findRequiredView(source, R.id.btn_active, "field 'btn_active'");
    target.btn_active = (RelativeLayout) finder.castView(view, R.id.btn_active, "field 'btn_active'");
    view = finder.findRequiredView(source, R.id.iv_active_img, "field 'iv_active_img'");
    target.iv_active_img = (ImageView) finder.castView(view, R.id.iv_active_img, "field 'iv_active_img'");
    view = finder.findRequiredView(source, R.id.tv_active_name, "field 'tv_active_name'");
    target.tv_active_name = (TextView) finder.castView(view, R.id.tv_active_name, "field 'tv_active_name'");
    view = finder.findRequiredView(source, R.id.drop_zp_icon, "field 'drop_zp_icon' and method 'onclikZpIcon'");
    target.drop_zp_icon = (ImageView) finder.castView(view, R.id.drop_zp_icon, "field 'drop_zp_icon'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so these handlers are not run twice by fast double taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclikZpIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.drop_qz_icon, "field 'drop_qz_icon' and method 'onclikQZIcon'");
    target.drop_qz_icon = (ImageView) finder.castView(view, R.id.drop_qz_icon, "field 'drop_qz_icon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclikQZIcon();
        }
      });
    view = finder.findRequiredView(source, R.id.zp_recommend_list, "field 'zp_recommend_list'");
    target.zp_recommend_list = (ListViewForScrollView) finder.castView(view, R.id.zp_recommend_list, "field 'zp_recommend_list'");
    view = finder.findRequiredView(source, R.id.qz_recommend_list, "field 'qz_recommend_list'");
    target.qz_recommend_list = (ListViewForScrollView) finder.castView(view, R.id.qz_recommend_list, "field 'qz_recommend_list'");
    // Buttons bound only for clicks keep no field, so unbind has nothing to clear for them and
    // their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.btn_disscute, "method 'onclickDisscute'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclickDisscute();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_find_friend, "method 'onfindFriend'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onfindFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_scan, "method 'scanRcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.scanRcode();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_zpdq, "method 'onzpdq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onzpdq();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_qzrck, "method 'onqzrck'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onqzrck();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_bgt, "method 'onbgt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onbgt();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_tcb, "method 'ontcb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.ontcb();
        }
      });
  }

  /**
   * Clears only the fields; FragmentFind relies on these nulls to detect that its view has been
   * torn down.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.over_scroller = null;
    target.btn_active = null;
    target.iv_active_img = null;
    target.tv_active_name = null;
    target.drop_zp_icon = null;
    target.drop_qz_icon = null;
    target.zp_recommend_list = null;
    target.qz_recommend_list = null;
  }
}
