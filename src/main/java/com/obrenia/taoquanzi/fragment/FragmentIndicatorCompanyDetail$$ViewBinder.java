/*
 * Connects the company detail fragment to its inflated layout. bind looks up each required view by
 * id and casts it into the matching field of the target. It also attaches debounced click
 * listeners that forward to three of the target's methods. unbind clears those view fields again,
 * so the target no longer holds the view tree. bind must run before any bound field is read, and
 * unbind after the view is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentIndicatorCompanyDetail$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentIndicatorCompanyDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not found in source, so
    // each of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.iv_company, "field 'iv_company'");
    target.iv_company = finder.castView(view, R.id.iv_company, "field 'iv_company'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name'");
    target.tv_company_name = finder.castView(view, R.id.tv_company_name, "field 'tv_company_name'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_authen_company, "field 'tv_authen_company'");
    target.tv_authen_company = finder.castView(view, R.id.tv_authen_company, "field 'tv_authen_company'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tv_more, "field 'tvMore'");
    // The three clicked views get listeners but no field, so unbind has nothing of theirs to
    // clear. DebouncingOnClickListener drops extra taps that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClickPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.description_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onClickMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickMessage();
      }
    });
  }

  /**
   * Only the fields that bind assigned are nulled here. The click listeners stay set on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.guide_bar = null;
    target.iv_company = null;
    target.tv_company_name = null;
    target.tv_area = null;
    target.tv_authen_company = null;
    target.description = null;
    target.indicator = null;
    target.viewpager = null;
    target.tvMore = null;
  }
}
