/*
 * ButterKnife binder for ViewArea. bind finds each view by id in the source and assigns it to the
 * matching package-private field, and unbind sets the same fields back to null. findRequiredView
 * fails with the quoted field description when an id is not in the inflated layout. castView
 * converts the found view to the field's declared type. Its id-to-field pairs match the @Bind
 * annotations on ViewArea, so an id or field changed there needs the same change in both methods
 * here.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ViewArea$$ViewBinder<T extends ViewArea> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object passed to ButterKnife.bind and is searched for the ids; target receives
     * the views.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tvProvince'");
        target.tvProvince = finder.castView(view, R.id.tv_province, "field 'tvProvince'");
        view = finder.findRequiredView(source, R.id.container_province, "field 'containerProvince'");
        target.containerProvince = finder.castView(view, R.id.container_province, "field 'containerProvince'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.container_city, "field 'containerCity'");
        target.containerCity = finder.castView(view, R.id.container_city, "field 'containerCity'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.container_area, "field 'containerArea'");
        target.containerArea = finder.castView(view, R.id.container_area, "field 'containerArea'");
        view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea'");
        target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
        view = finder.findRequiredView(source, R.id.tv_star, "field 'tvStar'");
        target.tvStar = finder.castView(view, R.id.tv_star, "field 'tvStar'");
        view = finder.findRequiredView(source, R.id.title_tips, "field 'titleTips'");
        target.titleTips = finder.castView(view, R.id.title_tips, "field 'titleTips'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    }

    /**
     * Clears every bound field so the target no longer refers to the views; the views themselves
     * are left as they are.
     */
    @Override public void unbind(T target) {
        target.tvProvince = null;
        target.containerProvince = null;
        target.tvCity = null;
        target.containerCity = null;
        target.tvArea = null;
        target.containerArea = null;
        target.rlArea = null;
        target.tvStar = null;
        target.titleTips = null;
        target.tvAddress = null;
        target.rlTitle = null;
    }
}
