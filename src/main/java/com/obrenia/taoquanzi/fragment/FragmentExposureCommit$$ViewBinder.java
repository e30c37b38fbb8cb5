/*
 * Binds the fragment's title field, content field, commit button and guide bar from the inflated
 * source by id, and routes clicks on the commit button to the fragment's commit method; unbind
 * releases all four references.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentExposureCommit$$ViewBinder<T extends FragmentExposureCommit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    // The lookup message names both the field and the method because this one view supplies the
    // button field and also receives the click handler below.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // ButterKnife's debouncing listener drops a second click that arrives in the same frame, so
    // one quick double tap gives one commit call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment keeps no
   * view references once its view is gone.
   */
  @Override public void unbind(T target) {
    target.etContent = null;
    target.et_title = null;
    target.btnCommit = null;
    target.bar = null;
  }
}
