/*
 * Binds and unbinds the five child views of a ViewSelect by resource id. bind looks each id up in
 * the source, casts it to the field's widget type and stores it on the target. unbind clears the
 * same five fields so the target no longer holds the views.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * ViewSelect View Binding
 */
public class ViewSelect$$ViewBinder<T extends ViewSelect> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted name is only the message used if a lookup or cast fails. findRequiredView
        // rejects a missing view, so the layout must contain all five ids.
        View view;
        view = finder.findRequiredView(source, R.id.tv_star, "field 'tvStar'");
        target.tvStar = (TextView) finder.castView(view, R.id.tv_star, "field 'tvStar'");
        view = finder.findRequiredView(source, R.id.tv_title_tips, "field 'tvTitleTips'");
        target.tvTitleTips = (TextView) finder.castView(view, R.id.tv_title_tips, "field 'tvTitleTips'");
        view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
        target.ivSelect = (ImageView) finder.castView(view, R.id.iv_select, "field 'ivSelect'");
        view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
        target.tvInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'tvInfo'");
        view = finder.findRequiredView(source, R.id.rl_select, "field 'rlSelect'");
        target.rlSelect = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'rlSelect'");
    }

    @Override
    public void unbind(T target) {
        target.tvStar = null;
        target.tvTitleTips = null;
        target.ivSelect = null;
        target.tvInfo = null;
        target.rlSelect = null;
    }
}
