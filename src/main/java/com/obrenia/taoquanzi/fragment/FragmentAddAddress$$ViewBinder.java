/*
 * Finds the six views of a FragmentAddAddress layout by id and casts them into the fragment's
 * fields. It attaches click listeners so that the area text calls onClickArea and the commit
 * button calls commit. unbind clears the fields but leaves the listeners on the views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;

public class FragmentAddAddress$$ViewBinder<T extends FragmentAddAddress> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_area_vaule, "field 'tv_area_vaule' and method 'onClickArea'");
    target.tv_area_vaule = finder.castView(view, R.id.tv_area_vaule, "field 'tv_area_vaule'");
    // DebouncingOnClickListener drops further clicks until the main thread has finished handling
    // the first one, so a fast double tap calls onClickArea only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArea();
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    // The quoted text names both the field and the method bound to this id. It appears only in the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'commit'");
    target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.guideBar = null;
    target.et_name = null;
    target.et_phone = null;
    target.tv_area_vaule = null;
    target.et_address = null;
    target.btn_commit = null;
  }
}
