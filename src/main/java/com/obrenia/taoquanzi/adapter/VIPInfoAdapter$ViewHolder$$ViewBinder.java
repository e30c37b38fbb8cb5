/*
 * Looks up the three required TextViews tv_message, tv_jurisdiction and tv_details in the source
 * and casts them into a VIPInfoAdapter.ViewHolder. If a view is missing, the bind fails with the
 * field name in its message. unbind nulls all three fields so the holder stops holding the row's
 * views.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class VIPInfoAdapter$ViewHolder$$ViewBinder<T extends VIPInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_jurisdiction, "field 'tvJurisdiction'");
    target.tvJurisdiction = finder.castView(view, R.id.tv_jurisdiction, "field 'tvJurisdiction'");
    view = finder.findRequiredView(source, R.id.tv_details, "field 'tvDetails'");
    target.tvDetails = finder.castView(view, R.id.tv_details, "field 'tvDetails'");
  }

  @Override public void unbind(T target) {
    target.tvMessage = null;
    target.tvJurisdiction = null;
    target.tvDetails = null;
  }
}
