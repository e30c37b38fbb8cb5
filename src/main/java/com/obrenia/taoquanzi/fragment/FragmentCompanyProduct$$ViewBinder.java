/*
 * Attaches a FragmentCompanyProduct's annotated fields and click handlers to the views in its
 * layout, and later clears those fields. bind finds each view by resource id in the given source,
 * casts it to the field's declared type and stores it on the target. It then attaches debounced
 * click listeners that call the target's handler methods. unbind nulls the fields but leaves the
 * listeners on the views. bind needs a source that already holds these ids, and unbind is meant to
 * follow once that view is torn down.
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
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.ListViewForScrollView;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.ViewItem;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class FragmentCompanyProduct$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentCompanyProduct> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id fails here with the quoted
   * description naming the field or method, instead of leaving a null field that fails later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn; every value is used before the next lookup replaces
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    // castView checks the found view against the field's type, so a layout view of the wrong class
    // also fails here with the field named in the message.
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.iv_ad, "field 'iv_ad'");
    target.iv_ad = finder.castView(view, R.id.iv_ad, "field 'iv_ad'");
    view = finder.findRequiredView(source, R.id.iv_company, "field 'iv_company'");
    target.iv_company = finder.castView(view, R.id.iv_company, "field 'iv_company'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name'");
    target.tv_company_name = finder.castView(view, R.id.tv_company_name, "field 'tv_company_name'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_authen_company, "field 'tv_authen_company'");
    target.tv_authen_company = finder.castView(view, R.id.tv_authen_company, "field 'tv_authen_company'");
    view = finder.findRequiredView(source, R.id.vi_product_name, "field 'vi_product_name'");
    target.vi_product_name = finder.castView(view, R.id.vi_product_name, "field 'vi_product_name'");
    view = finder.findRequiredView(source, R.id.vi_product_number, "field 'vi_product_number'");
    target.vi_product_number = finder.castView(view, R.id.vi_product_number, "field 'vi_product_number'");
    view = finder.findRequiredView(source, R.id.vi_product_size, "field 'vi_product_size'");
    target.vi_product_size = finder.castView(view, R.id.vi_product_size, "field 'vi_product_size'");
    view = finder.findRequiredView(source, R.id.vi_product_mm, "field 'vi_product_mm'");
    target.vi_product_mm = finder.castView(view, R.id.vi_product_mm, "field 'vi_product_mm'");
    view = finder.findRequiredView(source, R.id.vi_product_amount, "field 'vi_product_amount'");
    target.vi_product_amount = finder.castView(view, R.id.vi_product_amount, "field 'vi_product_amount'");
    view = finder.findRequiredView(source, R.id.vi_produce_load_area, "field 'vi_produce_load_area'");
    target.vi_produce_load_area = finder.castView(view, R.id.vi_produce_load_area, "field 'vi_produce_load_area'");
    view = finder.findRequiredView(source, R.id.vi_product_area, "field 'vi_product_area'");
    target.vi_product_area = finder.castView(view, R.id.vi_product_area, "field 'vi_product_area'");
    view = finder.findRequiredView(source, R.id.tv_product_desception, "field 'tv_product_desception'");
    target.tv_product_desception = finder.castView(view, R.id.tv_product_desception, "field 'tv_product_desception'");
    view = finder.findRequiredView(source, R.id.line_mm, "field 'line_mm'");
    // line_mm is declared as a plain View, so the found view is stored without a cast.
    target.line_mm = view;
    // The layout id is line_amont while the field is line_amount; the description string names the
    // field.
    view = finder.findRequiredView(source, R.id.line_amont, "field 'line_amount'");
    target.line_amount = view;
    view = finder.findRequiredView(source, R.id.container_picture, "field 'container_picture'");
    target.container_picture = finder.castView(view, R.id.container_picture, "field 'container_picture'");
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridview_picture'");
    target.gridview_picture = finder.castView(view, R.id.gridview_picture, "field 'gridview_picture'");
    view = finder.findRequiredView(source, R.id.common_view, "field 'common_view'");
    target.common_view = finder.castView(view, R.id.common_view, "field 'common_view'");
    view = finder.findRequiredView(source, R.id.list_purchase, "field 'list_purchase'");
    target.list_purchase = finder.castView(view, R.id.list_purchase, "field 'list_purchase'");
    // This view is both stored in a field and wired to a handler, so its description names both.
    view = finder.findRequiredView(source, R.id.logo_quote, "field 'logo_quote' and method 'onPurcher'");
    target.logo_quote = finder.castView(view, R.id.logo_quote, "field 'logo_quote'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap runs onPurcher once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // The handler takes no arguments, so the clicked view p0 is not passed on.
        target.onPurcher();
      }
    });
    view = finder.findRequiredView(source, R.id.content_head, "field 'content_head'");
    target.content_head = finder.castView(view, R.id.content_head, "field 'content_head'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
    target.view_line = view;
    // rl_phone and rl_message have no fields; they are looked up only to attach listeners, yet are
    // still required to exist.
    view = finder.findRequiredView(source, R.id.rl_phone, "method 'onClickPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onClickMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickMessage();
      }
    });
  }

  /**
   * Clears every field that bind stored, so the fragment stops referencing its old views;
   * listeners set in bind are not removed.
   */
  @Override
  public void unbind(T target) {
    target.guide_bar = null;
    target.iv_ad = null;
    target.iv_company = null;
    target.tv_company_name = null;
    target.tv_area = null;
    target.tv_authen_company = null;
    target.vi_product_name = null;
    target.vi_product_number = null;
    target.vi_product_size = null;
    target.vi_product_mm = null;
    target.vi_product_amount = null;
    target.vi_produce_load_area = null;
    target.vi_product_area = null;
    target.tv_product_desception = null;
    target.line_mm = null;
    target.line_amount = null;
    target.container_picture = null;
    target.gridview_picture = null;
    target.common_view = null;
    target.list_purchase = null;
    target.logo_quote = null;
    target.content_head = null;
    target.view_line = null;
  }
}
