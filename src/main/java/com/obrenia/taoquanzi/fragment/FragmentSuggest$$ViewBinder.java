/*
 * Binds FragmentSuggest's view fields to their views in the inflated layout and wires the commit
 * button's clicks to target.commit(). bind fills the five fields that FragmentSuggest.onCreateView
 * and its handlers use, and unbind clears them again.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentSuggest$$ViewBinder<T extends FragmentSuggest> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the given description if the id is absent, and castView
   * converts the view to the field's declared type. The order of lookups does not matter because
   * each uses its own id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap sends one
    // commit rather than several.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tv_tel, "field 'tv_tel'");
    view = finder.findRequiredView(source, R.id.btn_tel, "field 'btn_tel'");
    target.btn_tel = finder.castView(view, R.id.btn_tel, "field 'btn_tel'");
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView, so the fragment keeps no references to
   * destroyed views.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.btnCommit = null;
    target.bar = null;
    target.tv_tel = null;
    target.btn_tel = null;
  }
}
