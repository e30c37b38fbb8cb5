/*
 * Connects FragmentInquiryDetailNews to its layout. bind looks up the six views by resource id in
 * source and stores each one, cast to its field type, on the target fragment. unbind clears the
 * same six fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentInquiryDetailNews$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentInquiryDetailNews> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. If source has no view with the id, the finder reports an error that
    // names the field in the quoted description instead of returning null.
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.buttom_layout, "field 'buttom_layout'");
    target.buttom_layout = finder.castView(view, R.id.buttom_layout, "field 'buttom_layout'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.btn_emotion, "field 'btn_emotion'");
    target.btn_emotion = finder.castView(view, R.id.btn_emotion, "field 'btn_emotion'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * Called through ButterKnife.unbind in the fragment's onDestroyView. It nulls every bound field
   * so the fragment no longer holds views after its hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.detailBar = null;
    target.buttom_layout = null;
    target.btn_send = null;
    target.btn_emotion = null;
    target.tv_content = null;
    target.list = null;
  }
}
