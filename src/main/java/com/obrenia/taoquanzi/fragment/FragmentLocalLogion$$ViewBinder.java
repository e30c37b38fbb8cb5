/*
 * Connects FragmentLocalLogion's five view fields to the views in a layout and releases them
 * again. bind looks each id up with findRequiredView, which fails with an error naming the field
 * if the id is missing. It then casts the view to the field's type. unbind sets every field back
 * to null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentLocalLogion$$ViewBinder<T extends FragmentLocalLogion> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // The description string passed with each lookup is used only in the error text when the
    // lookup or cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // line1 is declared as a plain View, so it is assigned without a cast.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * After this runs, any access to these fields sees null until bind is called again.
   */
  @Override public void unbind(T target) {
    target.guideBar = null;
    target.tvAddress = null;
    target.line1 = null;
    target.rlTitle = null;
    target.list = null;
  }
}
