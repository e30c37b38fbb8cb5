/*
 * Binds the ten view fields of FragmentChannelGrid from an inflated layout and clears them again.
 * bind looks up each id in the source view with findRequiredView, casts the result to the field's
 * declared type and stores it on the target. unbind sets the same ten fields to null. bind must
 * run after the layout is inflated and before any field is read, and after unbind every bound
 * field reads null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.widget.DragGrid;
import com.obrenia.taoquanzi.widget.OtherGrid;

public class FragmentChannelGrid$$ViewBinder<T extends FragmentChannelGrid> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup. findRequiredView fails instead of
        // returning null when an id is absent, and the quoted field name is what its error message
        // reports.
        View view;
        view = finder.findRequiredView(source, R.id.channel_list_switch_text, "field 'channelListSwitchText'");
        target.channelListSwitchText = finder.castView(view, R.id.channel_list_switch_text, "field 'channelListSwitchText'");
        view = finder.findRequiredView(source, R.id.channel_list_arrow, "field 'channelListArrow'");
        target.channelListArrow = finder.castView(view, R.id.channel_list_arrow, "field 'channelListArrow'");
        view = finder.findRequiredView(source, R.id.channel_list_button, "field 'channelListButton'");
        target.channelListButton = finder.castView(view, R.id.channel_list_button, "field 'channelListButton'");
        view = finder.findRequiredView(source, R.id.channel_grid_user, "field 'userGridView'");
        target.userGridView = finder.castView(view, R.id.channel_grid_user, "field 'userGridView'");
        view = finder.findRequiredView(source, R.id.channel_grid_other, "field 'otherGridView'");
        target.otherGridView = finder.castView(view, R.id.channel_grid_other, "field 'otherGridView'");
        view = finder.findRequiredView(source, R.id.channel_grid_other_root, "field 'channelGridOtherRoot'");
        target.channelGridOtherRoot = finder.castView(view, R.id.channel_grid_other_root, "field 'channelGridOtherRoot'");
        view = finder.findRequiredView(source, R.id.channel_grid_tools_tj, "field 'channelGridToolsTj'");
        target.channelGridToolsTj = finder.castView(view, R.id.channel_grid_tools_tj, "field 'channelGridToolsTj'");
        view = finder.findRequiredView(source, R.id.channel_grid_tools_sc, "field 'channelGridToolsSc'");
        target.channelGridToolsSc = finder.castView(view, R.id.channel_grid_tools_sc, "field 'channelGridToolsSc'");
        view = finder.findRequiredView(source, R.id.channel_grid_tools_px, "field 'channelGridToolsPx'");
        target.channelGridToolsPx = finder.castView(view, R.id.channel_grid_tools_px, "field 'channelGridToolsPx'");
        // The tools container is bound last. Order does not matter here, since each find-and-cast
        // pair writes only its own field.
        view = finder.findRequiredView(source, R.id.channel_grid_tools, "field 'channelGridTools'");
        target.channelGridTools = finder.castView(view, R.id.channel_grid_tools, "field 'channelGridTools'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the destroyed view tree. Any code
        // that touches these fields after unbind gets null.
        target.channelListSwitchText = null;
        target.channelListArrow = null;
        target.channelListButton = null;
        target.userGridView = null;
        target.otherGridView = null;
        target.channelGridOtherRoot = null;
        target.channelGridToolsTj = null;
        target.channelGridToolsSc = null;
        target.channelGridToolsPx = null;
        target.channelGridTools = null;
    }
}
