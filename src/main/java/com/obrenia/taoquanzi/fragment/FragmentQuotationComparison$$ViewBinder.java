/*
 * Assigns the guide bar and the RecyclerView from FragmentQuotationComparison's layout to its
 * fields by ID on bind. On unbind it nulls both, so no views are held after the fragment's view is
 * destroyed.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentQuotationComparison$$ViewBinder<T extends FragmentQuotationComparison> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    // Here the list comes from the layout itself, so a layout without R.id.list fails at bind time
    // with the field name in the message.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.guideBar = null;
    target.list = null;
  }
}
