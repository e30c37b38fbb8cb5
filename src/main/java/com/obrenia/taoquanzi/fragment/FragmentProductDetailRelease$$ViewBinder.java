/*
 * Connects each of the twelve view fields of FragmentProductDetailRelease to the view with the
 * matching resource id in the inflated layout, and clears the same fields again. ButterKnife calls
 * bind when the fragment binds its view and unbind when it unbinds, so the fragment's code can use
 * the fields directly only between those two calls.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentProductDetailRelease$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentProductDetailRelease>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.iv_vf, "field 'iv_vf'");
    target.iv_vf = finder.castView(view, R.id.iv_vf, "field 'iv_vf'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_container_message, "field 'rlContainerMessage'");
    target.rlContainerMessage = finder.castView(view, R.id.rl_container_message, "field 'rlContainerMessage'");
    view = finder.findRequiredView(source, R.id.iv_quote, "field 'ivQuote'");
    target.ivQuote = finder.castView(view, R.id.iv_quote, "field 'ivQuote'");
    view = finder.findRequiredView(source, R.id.logo_quote, "field 'logoQuote'");
    target.logoQuote = finder.castView(view, R.id.logo_quote, "field 'logoQuote'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
    view = finder.findRequiredView(source, R.id.rl_message, "field 'rlMessage'");
    target.rlMessage = finder.castView(view, R.id.rl_message, "field 'rlMessage'");
    view = finder.findRequiredView(source, R.id.iv_lelvel, "field 'ivLelvel'");
    target.ivLelvel = finder.castView(view, R.id.iv_lelvel, "field 'ivLelvel'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override
  public void unbind(T target) {
    target.detailBar = null;
    target.ivAvatar = null;
    target.iv_vf = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlContainerMessage = null;
    target.ivQuote = null;
    target.logoQuote = null;
    target.rlPhone = null;
    target.rlMessage = null;
    target.ivLelvel = null;
    target.list = null;
  }
}
