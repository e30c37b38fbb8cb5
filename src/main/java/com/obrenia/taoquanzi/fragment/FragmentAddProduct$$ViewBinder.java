/*
 * Binds each view field of a FragmentAddProduct to the view with the matching resource id inside
 * the given source, and clears the same fields on unbind. bind looks up each view with
 * findRequiredView and converts it to the field's declared type with castView. The quoted field
 * description in each call is only used to name the field in error messages. unbind sets all
 * thirteen fields back to null, so the fragment keeps no view references after its layout is gone.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewButtonRegister;
import com.obrenia.taoquanzi.view.ViewInputInfo;
import com.obrenia.taoquanzi.view.ViewSelect;

/**
 * The type parameter lets this binder serve FragmentAddProduct and any subclass of it, because it
 * only touches fields declared in FragmentAddProduct.
 */
public class FragmentAddProduct$$ViewBinder<T extends FragmentAddProduct> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; FragmentAddProduct passes its inflated root
   * view. A view that is not found makes findRequiredView fail instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for each lookup; each pair of lines first finds the view,
    // then casts it to the field's type before assigning it.
    view = finder.findRequiredView(source, R.id.select_product, "field 'selectProduct'");
    target.selectProduct = finder.castView(view, R.id.select_product, "field 'selectProduct'");
    view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
    target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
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
    view = finder.findRequiredView(source, R.id.box, "field 'box'");
    target.box = finder.castView(view, R.id.box, "field 'box'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
  }

  /**
   * Must mirror bind: every field assigned there is set to null here, so a field added to bind
   * also needs a line here.
   */
  @Override public void unbind(T target) {
    target.selectProduct = null;
    target.addBar = null;
    target.infoProduct = null;
    target.infoCount = null;
    target.selectCompany = null;
    target.infoAddress = null;
    target.infoPlaceOrigin = null;
    target.infoLinkMan = null;
    target.infoLink = null;
    target.tvDescription = null;
    target.box = null;
    target.tvAgreement = null;
    target.btnLogin = null;
  }
}
