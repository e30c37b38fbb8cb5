/*
 * Connects the views of the group search layout to the fragment's fields and releases them again.
 * bind looks up each required view by id in the source, casts it to the field's declared type and
 * stores it on the target; unbind clears the same five fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.RefreshLayout;

public class FragmantGroupSearch$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmantGroupSearch> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error raised when the view is missing or has the wrong
    // type.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = (ImageView) finder.castView(view, R.id.btn_back, "field 'btn_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (EditText) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    // The right_tv id is bound to the btnseach field, so the layout's right-hand text view acts as
    // the search button.
    view = (View) finder.findRequiredView(source, R.id.right_tv, "field 'btnseach'");
    target.btnseach = (TextView) finder.castView(view, R.id.right_tv, "field 'btnseach'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops references to the destroyed views; ButterKnife.unbind in
    // onDestroyView triggers this.
    target.btn_back = null;
    target.tv_content = null;
    target.btnseach = null;
    target.refreshLayout = null;
    target.recycler_view = null;
  }
}
