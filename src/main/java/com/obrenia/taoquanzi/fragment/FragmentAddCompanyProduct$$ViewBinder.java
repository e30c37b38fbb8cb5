/*
 * Wires FragmentAddCompanyProduct to its inflated layout for ButterKnife. bind looks up each
 * required view by resource id and casts it into the matching field of the target. It then
 * attaches debounced click listeners that forward to the fragment's handler methods. unbind clears
 * the same thirteen view fields, so the fragment stops holding the views, while the three click
 * listeners stay on the views themselves. ButterKnife.bind in the fragment's createView and
 * ButterKnife.unbind in its onDestroyView lead here.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewItem;

public class FragmentAddCompanyProduct$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentAddCompanyProduct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView reports its description string,
    // such as "field 'guideBar'", when the id is absent, so a layout missing a view fails at bind
    // time and names the field.
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
    // castView assigns the found view to the field's declared type, for example MsgGuideBar here
    // and CheckBox for box.
    target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    view = finder.findRequiredView(source, R.id.vi_product_type, "field 'vi_product_type'");
    target.vi_product_type = finder.castView(view, R.id.vi_product_type, "field 'vi_product_type'");
    view = finder.findRequiredView(source, R.id.vi_product_name, "field 'vi_product_name'");
    target.vi_product_name = finder.castView(view, R.id.vi_product_name, "field 'vi_product_name'");
    view = finder.findRequiredView(source, R.id.vi_munber, "field 'vi_munber'");
    target.vi_munber = finder.castView(view, R.id.vi_munber, "field 'vi_munber'");
    view = finder.findRequiredView(source, R.id.vi_size, "field 'vi_size'");
    target.vi_size = finder.castView(view, R.id.vi_size, "field 'vi_size'");
    view = finder.findRequiredView(source, R.id.vi_mm, "field 'vi_mm'");
    target.vi_mm = finder.castView(view, R.id.vi_mm, "field 'vi_mm'");
    view = finder.findRequiredView(source, R.id.vi_amount, "field 'vi_amount'");
    target.vi_amount = finder.castView(view, R.id.vi_amount, "field 'vi_amount'");
    view = finder.findRequiredView(source, R.id.vi_pruducing_area, "field 'vi_pruducing_area'");
    target.vi_pruducing_area = finder.castView(view, R.id.vi_pruducing_area, "field 'vi_pruducing_area'");
    view = finder.findRequiredView(source, R.id.vi_loading_spot, "field 'vi_loading_spot'");
    target.vi_loading_spot = finder.castView(view, R.id.vi_loading_spot, "field 'vi_loading_spot'");
    view = finder.findRequiredView(source, R.id.vi_linkman, "field 'vi_linkman'");
    target.vi_linkman = finder.castView(view, R.id.vi_linkman, "field 'vi_linkman'");
    view = finder.findRequiredView(source, R.id.vi_phone, "field 'vi_phone'");
    target.vi_phone = finder.castView(view, R.id.vi_phone, "field 'vi_phone'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.box, "field 'box'");
    target.box = finder.castView(view, R.id.box, "field 'box'");
    // The three button views are looked up only to attach listeners, and no field keeps them. That
    // is why unbind has nothing to clear for btn_description, tv_agreement or btn_publish.
    view = finder.findRequiredView(source, R.id.btn_description, "method 'onClickDesription'");
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
    // reaches onClickDesription once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickDesription();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onClickAgreement'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickAgreement();
        }
      });
    // Publishing goes through the same debouncer, so a rapid double tap calls onPublishInquire
    // only once.
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'onPublishInquire'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPublishInquire();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment outlive its view hierarchy without holding on to it.
    // The fragment's null checks in notifySelectedTags and notifyDescription depend on these
    // fields becoming null here.
    target.guideBar = null;
    target.vi_product_type = null;
    target.vi_product_name = null;
    target.vi_munber = null;
    target.vi_size = null;
    target.vi_mm = null;
    target.vi_amount = null;
    target.vi_pruducing_area = null;
    target.vi_loading_spot = null;
    target.vi_linkman = null;
    target.vi_phone = null;
    target.tvDescription = null;
    target.box = null;
  }
}
