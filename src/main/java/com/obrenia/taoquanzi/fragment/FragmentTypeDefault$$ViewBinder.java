/*
 * Generated binder that ButterKnife uses for FragmentTypeDefault. bind looks up each of the eight
 * annotated view fields in the inflated layout by id and casts it to the field's declared type,
 * and unbind clears the same eight fields. The fragment's view fields therefore hold views only
 * between the ButterKnife.bind call in onCreateView and the ButterKnife.unbind call in
 * onDestroyView.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;

public class FragmentTypeDefault$$ViewBinder<T extends FragmentTypeDefault> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the layout has no view with
    // that id, so every id listed here must exist in the layout the fragment inflates.
    view = finder.findRequiredView(source, R.id.info_product, "field 'infoProduct'");
    target.infoProduct = finder.castView(view, R.id.info_product, "field 'infoProduct'");
    view = finder.findRequiredView(source, R.id.info_count, "field 'infoCount'");
    target.infoCount = finder.castView(view, R.id.info_count, "field 'infoCount'");
    view = finder.findRequiredView(source, R.id.select_company, "field 'selectCompany'");
    target.selectCompany = finder.castView(view, R.id.select_company, "field 'selectCompany'");
    view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
    target.infoAddress = finder.castView(view, R.id.info_address, "field 'infoAddress'");
    view = finder.findRequiredView(source, R.id.info_place_origin, "field 'infoPlaceOrigin'");
    target.infoPlaceOrigin = finder.castView(view, R.id.info_place_origin, "field 'infoPlaceOrigin'");
    view = finder.findRequiredView(source, R.id.info_link_man, "field 'infoLinkMan'");
    target.infoLinkMan = finder.castView(view, R.id.info_link_man, "field 'infoLinkMan'");
    view = finder.findRequiredView(source, R.id.info_link, "field 'infoLink'");
    target.infoLink = finder.castView(view, R.id.info_link, "field 'infoLink'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
  }

  /**
   * Nulling the fields drops the fragment's references to a destroyed view hierarchy, so code that
   * runs later, such as a network callback, has to check these fields for null.
   */
  @Override
  public void unbind(T target) {
    target.infoProduct = null;
    target.infoCount = null;
    target.selectCompany = null;
    target.infoAddress = null;
    target.infoPlaceOrigin = null;
    target.infoLinkMan = null;
    target.infoLink = null;
    target.tvDescription = null;
  }
}
