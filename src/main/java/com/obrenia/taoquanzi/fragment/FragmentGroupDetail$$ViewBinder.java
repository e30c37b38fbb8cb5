/*
 * Connects the group-detail fragment's inflated layout to its fields and click handlers. bind
 * looks up each required view by resource id in the source, casts it to the field's type, stores
 * it on the fragment, and attaches debounced click listeners that call the fragment's handler
 * methods. unbind clears the ten view fields. bind must run after the layout is inflated, and
 * unbind is its counterpart when the view goes away.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.widget.ExpandGridView;
import com.obrenia.taoquanzi.widget.switchButton.SwitchButton;

/**
 * The type parameter is bounded by the fragment class, so a subclass of the fragment can be bound
 * with the same binder and still expose every field and handler used below.
 */
public class FragmentGroupDetail$$ViewBinder<T extends FragmentGroupDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup, because each view is stored on the target or
        // given a listener before the next lookup replaces it.
        View view;
        // findRequiredView throws when the id is absent from the source, and the quoted
        // description goes into that error message, so a layout that lacks any of these ids fails
        // at bind time rather than later.
        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
        // castView checks the found view against the field's declared type and reports a mismatch
        // using the same description.
        target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.tv_groupname, "field 'tv_groupname'");
        target.tv_groupname = finder.castView(view, R.id.tv_groupname, "field 'tv_groupname'");
        view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tv_introduction'");
        target.tv_introduction = finder.castView(view, R.id.tv_introduction, "field 'tv_introduction'");
        view = finder.findRequiredView(source, R.id.message_no_bother, "field 'noBotherButton'");
        target.noBotherButton = finder.castView(view, R.id.message_no_bother, "field 'noBotherButton'");
        // The description names both the field and the method, because this one view is stored on
        // the fragment and also wired to a handler.
        view = finder.findRequiredView(source, R.id.btn_exit_group, "field 'btn_exit_group' and method 'exitGroup'");
        target.btn_exit_group = finder.castView(view, R.id.btn_exit_group, "field 'btn_exit_group'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
        // exit flows. The target parameter is final so the anonymous class can capture the
        // fragment instance.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.exitGroup();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_destroy_group, "field 'btn_destroy_group' and method " +
                "'destroyGoup'");
        target.btn_destroy_group = finder.castView(view, R.id.btn_destroy_group, "field 'btn_destroy_group'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.destroyGoup();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
        view = finder.findRequiredView(source, R.id.layout_ower_manager, "field 'layout_ower_manager'");
        target.layout_ower_manager = finder.castView(view, R.id.layout_ower_manager, "field 'layout_ower_manager'");
        // This view has only a method binding and no field, so unbind has nothing to clear for it,
        // and the listener stays on the view.
        view = finder.findRequiredView(source, R.id.change_group_introduce, "method 'modeifyGroupIntroduce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.modeifyGroupIntroduce();
            }
        });
        view = finder.findRequiredView(source, R.id.clear_all_history, "method 'clearAllHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.clearAllHistory();
            }
        });
        view = finder.findRequiredView(source, R.id.change_group_avatar, "method 'modifyGroupAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.modifyGroupAvatar();
            }
        });
        view = finder.findRequiredView(source, R.id.modify_group_name, "method 'changeGroupName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.changeGroupName();
            }
        });
        view = finder.findRequiredView(source, R.id.modify_group_manager, "method 'changeGroupManager'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.changeGroupManager();
            }
        });
    }

    /**
     * Only the ten stored fields are cleared. The click listeners stay attached to their views,
     * and afterwards any fragment code that reads these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.guide_bar = null;
        target.gridview = null;
        target.tv_groupname = null;
        target.tv_introduction = null;
        target.noBotherButton = null;
        target.btn_exit_group = null;
        target.btn_destroy_group = null;
        target.iv_avatar = null;
        target.scrollview = null;
        target.layout_ower_manager = null;
    }
}
