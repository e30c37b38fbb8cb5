/*
 * Connects the three view fields of FragmentDetailBuyBottomVisitor to views looked up by id in the
 * inflated layout, and clears them again; bind finds each required view, casts it to the field's
 * type and assigns it, while unbind sets the same three fields back to null so the fragment keeps
 * no view references after its view goes away.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;

public class FragmentDetailBuyBottomVisitor$$ViewBinder<T extends FragmentDetailBuyBottomVisitor> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error text when a view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.view_common, "field 'viewCommon'");
    target.viewCommon = (DetailCommonView) finder.castView(view, R.id.view_common, "field 'viewCommon'");
    view = finder.findRequiredView(source, R.id.tv_count_quote, "field 'tvCountQuote'");
    target.tvCountQuote = (TextView) finder.castView(view, R.id.tv_count_quote, "field 'tvCountQuote'");
    view = finder.findRequiredView(source, R.id.gridview_quote, "field 'gridviewQuote'");
    target.gridviewQuote = (MyGridView) finder.castView(view, R.id.gridview_quote, "field 'gridviewQuote'");
  }

  @Override public void unbind(T target) {
    target.viewCommon = null;
    target.tvCountQuote = null;
    target.gridviewQuote = null;
  }
}
