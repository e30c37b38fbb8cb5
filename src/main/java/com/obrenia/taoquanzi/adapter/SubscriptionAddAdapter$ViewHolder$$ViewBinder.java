/*
 * Binds the name text and the subscribe button of a SubscriptionAddAdapter.ViewHolder by id,
 * failing when an id is absent, and nulls both on unbind.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class SubscriptionAddAdapter$ViewHolder$$ViewBinder<T extends SubscriptionAddAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // The subscribe control is cast to TextView, matching the holder field's type.
    view = finder.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe'");
    target.btnSubscribe = finder.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.btnSubscribe = null;
  }
}
