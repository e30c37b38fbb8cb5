/*
 * Binds the three views of LiuYanPopWindow's content to its fields and releases them again. Each
 * view is looked up as required, with the quoted text naming the field in the error if the id is
 * absent, then cast to the field's type. unbind nulls the same fields.
 */
package com.obrenia.taoquanzi.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class LiuYanPopWindow$$ViewBinder<T extends LiuYanPopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_zan, "field 'btn_zan'");
    target.btn_zan = finder.castView(view, R.id.btn_zan, "field 'btn_zan'");
    view = finder.findRequiredView(source, R.id.tv_zan, "field 'tv_zan'");
    target.tv_zan = finder.castView(view, R.id.tv_zan, "field 'tv_zan'");
    view = finder.findRequiredView(source, R.id.btn_pinglun, "field 'btn_pinglun'");
    target.btn_pinglun = finder.castView(view, R.id.btn_pinglun, "field 'btn_pinglun'");
  }

  @Override public void unbind(T target) {
    target.btn_zan = null;
    target.tv_zan = null;
    target.btn_pinglun = null;
  }
}
