/*
 * Binds the fields of ProductDetailNewAdapter.ViewHolder to views inside a row and clears them
 * again. bind looks up eighteen ids under source through the Finder, casts each view to the
 * field's declared type and stores it on target. unbind sets the same eighteen fields back to
 * null, so the holder no longer refers to the row's views. bind has to run before the fields are
 * read, and unbind undoes it.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.widget.ExpandListview;

/**
 * T is bounded by the holder type, so the generic result of castView fits each field's declared
 * type with no explicit cast.
 */
public class ProductDetailNewAdapter$ViewHolder$$ViewBinder<T extends ProductDetailNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines first finds the view, then
        // casts it and assigns it to the field.
        View view;
        // findRequiredView does not quietly return null: a missing id raises an error, and the
        // quoted text names the field in that error message.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.iv_pen, "field 'iv_pen'");
        target.iv_pen = finder.castView(view, R.id.iv_pen, "field 'iv_pen'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
        target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.btn_review, "field 'btn_review'");
        target.btn_review = finder.castView(view, R.id.btn_review, "field 'btn_review'");
        view = finder.findRequiredView(source, R.id.gw_likes, "field 'gw_likes'");
        target.gw_likes = finder.castView(view, R.id.gw_likes, "field 'gw_likes'");
        view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
        target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
        view = finder.findRequiredView(source, R.id.common_view, "field 'common_view'");
        target.common_view = finder.castView(view, R.id.common_view, "field 'common_view'");
        // From here on, several field names differ from their ids: rev_list fills purchesList,
        // quotaion_content fills purches_content, btn_quotate fills btn_purches, and so on to
        // lin_quotates. The description strings carry the field name, not the id.
        view = finder.findRequiredView(source, R.id.rev_list, "field 'purchesList'");
        target.purchesList = finder.castView(view, R.id.rev_list, "field 'purchesList'");
        view = finder.findRequiredView(source, R.id.tv_rec_tip, "field 'tv_rec_tip'");
        target.tv_rec_tip = finder.castView(view, R.id.tv_rec_tip, "field 'tv_rec_tip'");
        view = finder.findRequiredView(source, R.id.quotaion_content, "field 'purches_content'");
        target.purches_content = finder.castView(view, R.id.quotaion_content, "field 'purches_content'");
        view = finder.findRequiredView(source, R.id.btn_quotate, "field 'btn_purches'");
        target.btn_purches = finder.castView(view, R.id.btn_quotate, "field 'btn_purches'");
        view = finder.findRequiredView(source, R.id.tv_quote_tips, "field 'tv_purches_tips'");
        target.tv_purches_tips = finder.castView(view, R.id.tv_quote_tips, "field 'tv_purches_tips'");
        view = finder.findRequiredView(source, R.id.quotates_list, "field 'purches_list'");
        target.purches_list = finder.castView(view, R.id.quotates_list, "field 'purches_list'");
        view = finder.findRequiredView(source, R.id.my_quotation, "field 'my_purches'");
        target.my_purches = finder.castView(view, R.id.my_quotation, "field 'my_purches'");
        view = finder.findRequiredView(source, R.id.tv_quotate_content, "field 'tv_purches_content'");
        target.tv_purches_content = finder.castView(view, R.id.tv_quotate_content, "field 'tv_purches_content'");
        view = finder.findRequiredView(source, R.id.lin_quotates, "field 'lin_purches'");
        target.lin_purches = finder.castView(view, R.id.lin_quotates, "field 'lin_purches'");
    }

    @Override
    public void unbind(T target) {
        // unbind has to clear exactly the fields that bind set. A field added to bind but not here
        // would keep its view alive after unbind.
        target.iv_avatar = null;
        target.iv_pen = null;
        target.tv_name = null;
        target.tv_time = null;
        target.tv_content = null;
        target.btn_review = null;
        target.gw_likes = null;
        target.iv_zan = null;
        target.common_view = null;
        target.purchesList = null;
        target.tv_rec_tip = null;
        target.purches_content = null;
        target.btn_purches = null;
        target.tv_purches_tips = null;
        target.purches_list = null;
        target.my_purches = null;
        target.tv_purches_content = null;
        target.lin_purches = null;
    }
}
