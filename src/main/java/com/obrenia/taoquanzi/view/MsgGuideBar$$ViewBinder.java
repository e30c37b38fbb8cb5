/*
 * Connects each annotated view field of a MsgGuideBar to the matching child view found in a
 * source, and later clears those fields. ButterKnife.bind finds this class by the target's class
 * name plus the $$ViewBinder suffix. It calls bind once the bar's layout is inflated, and unbind
 * drops the references. bind and unbind cover the same twenty-one fields, so a field added to the
 * bar needs an entry in both.
 */
package com.obrenia.taoquanzi.view;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * The type parameter lets subclasses of MsgGuideBar reuse this binder, since every assignment
 * writes only fields declared on MsgGuideBar, which must stay visible to this package for these
 * writes to compile.
 */
public class MsgGuideBar$$ViewBinder<T extends MsgGuideBar> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local View is reused for every lookup. Each pair first finds the child by id and
        // then casts it to the field's declared type, so a view of the wrong type fails at the
        // cast instead of later inside the bar.
        View view;
        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error, so a layout missing any of these ids fails at bind time instead of
        // leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.bar_container, "field 'barContainer'");
        target.barContainer = finder.castView(view, R.id.bar_container, "field 'barContainer'");
        view = (View) finder.findRequiredView(source, R.id.left_layout, "field 'left_layout'");
        target.left_layout = finder.castView(view, R.id.left_layout, "field 'left_layout'");
        view = (View) finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
        view = (View) finder.findRequiredView(source, R.id.left_msg_layout, "field 'left_msg_layout'");
        target.left_msg_layout = finder.castView(view, R.id.left_msg_layout, "field 'left_msg_layout'");
        view = (View) finder.findRequiredView(source, R.id.left_tv_msg, "field 'left_tv_msg'");
        target.left_tv_msg = finder.castView(view, R.id.left_tv_msg, "field 'left_tv_msg'");
        view = (View) finder.findRequiredView(source, R.id.center_layout, "field 'center_layout'");
        target.center_layout = finder.castView(view, R.id.center_layout, "field 'center_layout'");
        view = (View) finder.findRequiredView(source, R.id.center_tv, "field 'center_tv'");
        target.center_tv = finder.castView(view, R.id.center_tv, "field 'center_tv'");
        view = (View) finder.findRequiredView(source, R.id.center_radio_layout, "field 'center_radio_layout'");
        target.center_radio_layout = finder.castView(view, R.id.center_radio_layout, "field 'center_radio_layout'");
        view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
        view = (View) finder.findRequiredView(source, R.id.rbtn_left, "field 'rbtn_left'");
        target.rbtn_left = finder.castView(view, R.id.rbtn_left, "field 'rbtn_left'");
        view = (View) finder.findRequiredView(source, R.id.rbtn_right, "field 'rbtn_right'");
        target.rbtn_right = finder.castView(view, R.id.rbtn_right, "field 'rbtn_right'");
        // Field and id names differ here: the view with id btn_center_search fills search_layout,
        // and the error text names the field.
        view = (View) finder.findRequiredView(source, R.id.btn_center_search, "field 'search_layout'");
        target.search_layout = finder.castView(view, R.id.btn_center_search, "field 'search_layout'");
        view = (View) finder.findRequiredView(source, R.id.tv_find_hint, "field 'tv_find_hint'");
        target.tv_find_hint = finder.castView(view, R.id.tv_find_hint, "field 'tv_find_hint'");
        view = (View) finder.findRequiredView(source, R.id.right_layout, "field 'right_layout'");
        target.right_layout = finder.castView(view, R.id.right_layout, "field 'right_layout'");
        view = (View) finder.findRequiredView(source, R.id.third_image, "field 'third_image'");
        target.third_image = finder.castView(view, R.id.third_image, "field 'third_image'");
        view = (View) finder.findRequiredView(source, R.id.btn_right_image, "field 'btn_right_image'");
        target.btn_right_image = finder.castView(view, R.id.btn_right_image, "field 'btn_right_image'");
        // Likewise, the view with id right_tv fills right_texview.
        view = (View) finder.findRequiredView(source, R.id.right_tv, "field 'right_texview'");
        target.right_texview = finder.castView(view, R.id.right_tv, "field 'right_texview'");
        view = (View) finder.findRequiredView(source, R.id.right_msg_layout, "field 'right_msg_layout'");
        target.right_msg_layout = finder.castView(view, R.id.right_msg_layout, "field 'right_msg_layout'");
        view = (View) finder.findRequiredView(source, R.id.right_tv_msg, "field 'right_tv_msg'");
        target.right_tv_msg = finder.castView(view, R.id.right_tv_msg, "field 'right_tv_msg'");
        view = (View) finder.findRequiredView(source, R.id.btn_home_find, "field 'btn_home_find'");
        target.btn_home_find = finder.castView(view, R.id.btn_home_find, "field 'btn_home_find'");
        view = (View) finder.findRequiredView(source, R.id.tv_home_find_hint, "field 'tv_home_find_hint'");
        target.tv_home_find_hint = finder.castView(view, R.id.tv_home_find_hint, "field 'tv_home_find_hint'");
    }

    /**
     * Nulls every field that bind set, in the same order, so the bar no longer holds its child
     * views; afterwards the fields read as null, as they do for a bar made with the one-argument
     * constructor.
     */
    @Override
    public void unbind(T target) {
        target.barContainer = null;
        target.left_layout = null;
        target.btn_back = null;
        target.left_msg_layout = null;
        target.left_tv_msg = null;
        target.center_layout = null;
        target.center_tv = null;
        target.center_radio_layout = null;
        target.radioGroup = null;
        target.rbtn_left = null;
        target.rbtn_right = null;
        target.search_layout = null;
        target.tv_find_hint = null;
        target.right_layout = null;
        target.third_image = null;
        target.btn_right_image = null;
        target.right_texview = null;
        target.right_msg_layout = null;
        target.right_tv_msg = null;
        target.btn_home_find = null;
        target.tv_home_find_hint = null;
    }
}
