/*
 * Connects the three view fields of FragmentMoretext to views found by id in the given source,
 * then clears them again in unbind. findRequiredView fails if a view is missing, and castView
 * assigns the view to the field's type.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentMoretext$$ViewBinder<T extends FragmentMoretext> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = finder.castView(view, R.id.tv_length, "field 'tvLength'");
  }

  /**
   * FragmentMoretext reaches this through ButterKnife.unbind in onDestroyView. After that call the
   * fragment keeps no references to the destroyed views.
   */
  @Override public void unbind(T target) {
    target.addBar = null;
    target.etMessage = null;
    target.tvLength = null;
  }
}
