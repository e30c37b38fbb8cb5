/*
 * Copies views from the bound layout into the five view fields of a FragmentCompany and clears
 * them again. bind looks up each view by its id and casts it to the field's type; unbind sets the
 * same fields to null so the fragment keeps no views once its layout is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentCompany$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentCompany> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids fails here instead of
    // leaving a field null.
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'image'");
    target.image = finder.castView(view, R.id.iv_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.tv_company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.tv_company_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.tv_company_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.image = null;
    target.companyName = null;
    target.phone = null;
    target.rootView = null;
  }
}
