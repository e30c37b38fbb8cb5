/*
 * Copies view references from the inflated MsgGuideBar layout into the bar's package-visible
 * fields, and clears them again. ButterKnife.bind finds this binder for a MsgGuideBar target and
 * calls bind once after inflation, while unbind nulls the same fields. Each lookup goes through
 * Finder.findRequiredView, so a layout missing any of these ids fails during binding with the
 * quoted field name in the error. castView then checks the found view against the field's type.
 */
package com.obrenia.taoquanzi.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

/**
 * Generic over MsgGuideBar subclasses, so one binder serves all of them. Direct field assignment
 * works only because the target fields are package-private and this class sits in the same
 * package.
 */
public class MsgGuideBar$$ViewBinder<T extends MsgGuideBar> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the view passed to ButterKnife.bind, which is the bar itself. One local view is
     * reused for every lookup, and fields are assigned in layout order, not in declaration order.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.left_layout, "field 'left_layout'");
        target.left_layout = finder.<LinearLayout>castView(view, R.id.left_layout, "field 'left_layout'");
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
        target.btn_back = finder.<ImageView>castView(view, R.id.btn_back, "field 'btn_back'");
        view = finder.findRequiredView(source, R.id.left_msg_layout, "field 'left_msg_layout'");
        target.left_msg_layout = finder.<RelativeLayout>castView(view, R.id.left_msg_layout, "field 'left_msg_layout'");
        view = finder.findRequiredView(source, R.id.left_tv_msg, "field 'left_tv_msg'");
        target.left_tv_msg = finder.<TextView>castView(view, R.id.left_tv_msg, "field 'left_tv_msg'");
        view = finder.findRequiredView(source, R.id.center_layout, "field 'center_layout'");
        target.center_layout = finder.<LinearLayout>castView(view, R.id.center_layout, "field 'center_layout'");
        view = finder.findRequiredView(source, R.id.center_tv, "field 'center_tv'");
        target.center_tv = finder.<TextView>castView(view, R.id.center_tv, "field 'center_tv'");
        view = finder.findRequiredView(source, R.id.center_radio_layout, "field 'center_radio_layout'");
        target.center_radio_layout = finder.<LinearLayout>castView(view, R.id.center_radio_layout, "field 'center_radio_layout'");
        view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = finder.<RadioGroup>castView(view, R.id.radioGroup, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.rbtn_left, "field 'rbtn_left'");
        target.rbtn_left = finder.<RadioButton>castView(view, R.id.rbtn_left, "field 'rbtn_left'");
        view = finder.findRequiredView(source, R.id.rbtn_right, "field 'rbtn_right'");
        target.rbtn_right = finder.<RadioButton>castView(view, R.id.rbtn_right, "field 'rbtn_right'");
        // Here the field and id names differ: id btn_center_search fills search_layout. The
        // description string carries the Java field name, so an error points at the field rather
        // than the id.
        view = finder.findRequiredView(source, R.id.btn_center_search, "field 'search_layout'");
        target.search_layout = finder.<RelativeLayout>castView(view, R.id.btn_center_search, "field 'search_layout'");
        view = finder.findRequiredView(source, R.id.right_layout, "field 'right_layout'");
        target.right_layout = finder.<LinearLayout>castView(view, R.id.right_layout, "field 'right_layout'");
        view = finder.findRequiredView(source, R.id.third_image, "field 'third_image'");
        target.third_image = finder.<ImageView>castView(view, R.id.third_image, "field 'third_image'");
        view = finder.findRequiredView(source, R.id.btn_right_image, "field 'btn_right_image'");
        target.btn_right_image = finder.<ImageView>castView(view, R.id.btn_right_image, "field 'btn_right_image'");
        // Same kind of mismatch: id right_tv fills right_texview.
        view = finder.findRequiredView(source, R.id.right_tv, "field 'right_texview'");
        target.right_texview = finder.<TextView>castView(view, R.id.right_tv, "field 'right_texview'");
        view = finder.findRequiredView(source, R.id.right_msg_layout, "field 'right_msg_layout'");
        target.right_msg_layout = finder.<RelativeLayout>castView(view, R.id.right_msg_layout, "field 'right_msg_layout'");
        view = finder.findRequiredView(source, R.id.right_tv_msg, "field 'right_tv_msg'");
        target.right_tv_msg = finder.<TextView>castView(view, R.id.right_tv_msg, "field 'right_tv_msg'");
    }

    /**
     * Drops every reference that bind set, so the bar no longer holds its child views. Afterwards
     * the fields read as null, which most of the bar's setters test for before touching a view.
     */
    @Override public void unbind(T target) {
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
        target.right_layout = null;
        target.third_image = null;
        target.btn_right_image = null;
        target.right_texview = null;
        target.right_msg_layout = null;
        target.right_tv_msg = null;
    }
}
