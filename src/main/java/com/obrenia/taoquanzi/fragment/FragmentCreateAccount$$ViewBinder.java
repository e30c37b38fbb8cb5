/*
 * Fills the form fields guideBar, etName, etBank and etCard from the layout, and routes clicks on
 * R.id.btn_commit to the fragment's commit method. Every lookup is required, and unbind nulls the
 * four fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentCreateAccount$$ViewBinder<T extends FragmentCreateAccount> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_bank, "field 'etBank'");
    target.etBank = finder.castView(view, R.id.et_bank, "field 'etBank'");
    view = finder.findRequiredView(source, R.id.et_card, "field 'etCard'");
    target.etCard = finder.castView(view, R.id.et_card, "field 'etCard'");
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    // DebouncingOnClickListener ignores further clicks until the main thread has posted its reset,
    // so a quick double tap calls commit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.etName = null;
    target.etBank = null;
    target.etCard = null;
  }
}
