/*
 * Binds the identity-verify screen's views to the target fragment's fields and routes four click
 * views to its handler methods; unbind then clears those fields. bind needs the inflated layout as
 * its source, because every lookup goes through findRequiredView, which requires each id to be
 * present and uses the quoted description to name the missing field or method.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentIdentifyVerify$$ViewBinder<T extends FragmentIdentifyVerify> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is filled in two steps, a lookup and then a cast to the field's type, and both
    // steps carry the same description so any failure names the field.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.layout_add, "field 'layout_add'");
    target.layout_add = finder.castView(view, R.id.layout_add, "field 'layout_add'");
    view = finder.findRequiredView(source, R.id.layout_show, "field 'layout_show'");
    target.layout_show = finder.castView(view, R.id.layout_show, "field 'layout_show'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    target.btn_layout = finder.castView(view, R.id.btn_layout, "field 'btn_layout'");
    view = finder.findRequiredView(source, R.id.btn_add, "method 'addPhote'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open the
    // picker or confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhote();
      }
    });
    // btn_add and tv_add are separate views that reach the same picker through two handler
    // methods.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addPhotebyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhotebyText();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reload, "method 'reloadPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commitPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitPhoto();
      }
    });
  }

  /**
   * Only the six view fields are reset here; the click listeners set in bind are not removed.
   */
  @Override
  public void unbind(T target) {
    target.bar = null;
    target.layout_add = null;
    target.layout_show = null;
    target.tv_status = null;
    target.iv_avatar = null;
    target.btn_layout = null;
  }
}
