/*
 * Connects a FragmentBuy to its views. bind finds guide_bar, iv_notice and layout_network in
 * source, casts each one and assigns the matching target field. If a view is missing, it fails
 * with the quoted field name.
 */
package com.obrenia.taoquanzi.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentBuy$$ViewBinder<T extends FragmentBuy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.iv_notice, "field 'iv_notice'");
    target.iv_notice = finder.castView(view, R.id.iv_notice, "field 'iv_notice'");
    view = finder.findRequiredView(source, R.id.layout_network, "field 'layout_network'");
    target.layout_network = finder.castView(view, R.id.layout_network, "field 'layout_network'");
  }

  /**
   * Nulls all three fields. FragmentBuy's callbacks test iv_notice, guide_bar and layout_network
   * for null so they work after this.
   */
  @Override public void unbind(T target) {
    target.guide_bar = null;
    target.iv_notice = null;
    target.layout_network = null;
  }
}
