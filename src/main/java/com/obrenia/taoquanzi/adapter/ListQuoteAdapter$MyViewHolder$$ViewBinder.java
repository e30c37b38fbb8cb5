/*
 * Connects each of the 17 view fields of ListQuoteAdapter.MyViewHolder to a view found by resource
 * ID under a source, and later clears them again. ButterKnife calls bind with a Finder that knows
 * how to search the given source, and calls unbind when the target should let go of those views.
 * bind must run first, since unbind only nulls what bind set.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class ListQuoteAdapter$MyViewHolder$$ViewBinder<T extends ListQuoteAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView locates the view by ID and fails when it is
     * missing, then castView converts it to the field's declared type. The quoted field name is
     * passed only so that a failure message can say which field had no view. One missing ID in the
     * source therefore stops the whole bind at that field, leaving the later fields unset.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, com.obrenia.taoquanzi.R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.iv_vf, "field 'iv_vf'");
        target.iv_vf = finder.castView(view, com.obrenia.taoquanzi.R.id.iv_vf, "field 'iv_vf'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, com.obrenia.taoquanzi.R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.compare, "field 'compare'");
        target.compare = finder.castView(view, com.obrenia.taoquanzi.R.id.compare, "field 'compare'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.tv_count_quote, "field 'tvCountQuote'");
        target.tvCountQuote = finder.castView(view, com.obrenia.taoquanzi.R.id.tv_count_quote, "field 'tvCountQuote'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, com.obrenia.taoquanzi.R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.name, "field 'name'");
        target.name = finder.castView(view, com.obrenia.taoquanzi.R.id.name, "field 'name'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.sort, "field 'sort'");
        target.sort = finder.castView(view, com.obrenia.taoquanzi.R.id.sort, "field 'sort'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.grade, "field 'grade'");
        target.grade = finder.castView(view, com.obrenia.taoquanzi.R.id.grade, "field 'grade'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.price, "field 'price'");
        target.price = finder.castView(view, com.obrenia.taoquanzi.R.id.price, "field 'price'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.unit, "field 'unit'");
        target.unit = finder.castView(view, com.obrenia.taoquanzi.R.id.unit, "field 'unit'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.amount, "field 'amount'");
        target.amount = finder.castView(view, com.obrenia.taoquanzi.R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.time, "field 'time'");
        target.time = finder.castView(view, com.obrenia.taoquanzi.R.id.time, "field 'time'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.check, "field 'check'");
        target.check = finder.castView(view, com.obrenia.taoquanzi.R.id.check, "field 'check'");
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.my_quotation, "field 'myQuotation'");
        target.myQuotation = finder.castView(view, com.obrenia.taoquanzi.R.id.my_quotation, "field 'myQuotation'");
        // container is declared as a plain View, so the found view is assigned directly, with no
        // castView step.
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.container, "field 'container'");
        target.container = view;
        view = finder.findRequiredView(source, com.obrenia.taoquanzi.R.id.compare_text, "field 'compareText'");
        target.compareText = finder.castView(view, com.obrenia.taoquanzi.R.id.compare_text, "field 'compareText'");
    }

    /**
     * Sets every field that bind filled back to null, so the holder no longer keeps those views,
     * or the layout they belong to, reachable. It does no lookups, so it also works on a holder
     * whose bind stopped part way.
     */
    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.iv_vf = null;
        target.tvName = null;
        target.compare = null;
        target.tvCountQuote = null;
        target.avatar = null;
        target.name = null;
        target.sort = null;
        target.grade = null;
        target.price = null;
        target.unit = null;
        target.amount = null;
        target.time = null;
        target.check = null;
        target.myQuotation = null;
        target.container = null;
        target.compareText = null;
    }
}
