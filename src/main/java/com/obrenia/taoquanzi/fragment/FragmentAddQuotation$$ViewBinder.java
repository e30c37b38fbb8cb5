/*
 * Wires sixteen layout views of FragmentAddQuotation into its fields and clears them again. bind
 * looks up each view by id in the source, casts it to the field's declared type and assigns it.
 * unbind sets the same fields back to null, so the fragment keeps no views after release.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class FragmentAddQuotation$$ViewBinder<T extends FragmentAddQuotation> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// One View local is reused for every lookup, and each view is cast right after it is
		// found.
		View view;
		// findRequiredView throws when the id is absent, and the quoted text names the field in
		// that error. A layout missing any of these views therefore fails here instead of leaving
		// a null field to fail later.
		view = finder.findRequiredView(source, R.id.add_bar, "field 'addBar'");
		target.addBar = finder.castView(view, R.id.add_bar, "field 'addBar'");
		// The id and the field name differ here: the et_product view is stored in etTitle.
		view = finder.findRequiredView(source, R.id.et_product, "field 'etTitle'");
		target.etTitle = finder.castView(view, R.id.et_product, "field 'etTitle'");
		view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
		target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
		view = finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
		target.tvUnit = finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
		view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
		target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
		view = finder.findRequiredView(source, R.id.et_unit, "field 'etUnit'");
		target.etUnit = finder.castView(view, R.id.et_unit, "field 'etUnit'");
		view = finder.findRequiredView(source, R.id.et_freight, "field 'etFreight'");
		target.etFreight = finder.castView(view, R.id.et_freight, "field 'etFreight'");
		view = finder.findRequiredView(source, R.id.tips_line5, "field 'tipsLine5'");
		target.tipsLine5 = finder.castView(view, R.id.tips_line5, "field 'tipsLine5'");
		view = finder.findRequiredView(source, R.id.et_total, "field 'etTotal'");
		target.etTotal = finder.castView(view, R.id.et_total, "field 'etTotal'");
		view = finder.findRequiredView(source, R.id.rb_bargain_yes, "field 'rbBargainYes'");
		target.rbBargainYes = finder.castView(view, R.id.rb_bargain_yes, "field 'rbBargainYes'");
		view = finder.findRequiredView(source, R.id.rb_bargain_no, "field 'rbBargainNo'");
		target.rbBargainNo = finder.castView(view, R.id.rb_bargain_no, "field 'rbBargainNo'");
		view = finder.findRequiredView(source, R.id.rg_bargain, "field 'rgBargain'");
		target.rgBargain = finder.castView(view, R.id.rg_bargain, "field 'rgBargain'");
		view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
		target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
		view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
		target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
		view = finder.findRequiredView(source, R.id.rl_price, "field 'rlPrice'");
		target.rlPrice = finder.castView(view, R.id.rl_price, "field 'rlPrice'");
		view = finder.findRequiredView(source, R.id.container_picture, "field 'containerPicture'");
		target.containerPicture = finder.castView(view, R.id.container_picture, "field 'containerPicture'");
	}

	/**
	 * This must null every field that bind assigns, so a view added to bind needs a matching line
	 * here.
	 */
	@Override
	public void unbind(T target) {
		target.addBar = null;
		target.etTitle = null;
		target.etCount = null;
		target.tvUnit = null;
		target.etPrice = null;
		target.etUnit = null;
		target.etFreight = null;
		target.tipsLine5 = null;
		target.etTotal = null;
		target.rbBargainYes = null;
		target.rbBargainNo = null;
		target.rgBargain = null;
		target.etMessage = null;
		target.ivSelect = null;
		target.rlPrice = null;
		target.containerPicture = null;
	}
}
