/*
 * Binds FragmentPerfectInfo's layout to its view fields. bind looks up each required view in the
 * source view, casts it to the target's field type and stores it in the package-private field. It
 * also wires the identity button to selectIdentify. The fragment's ButterKnife.bind call in
 * onCreateView runs bind, and its ButterKnife.unbind call in onDestroy runs unbind.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.ViewArea;
import com.obrenia.taoquanzi.view.ViewInputInfo;

public class FragmentPerfectInfo$$ViewBinder<T extends FragmentPerfectInfo> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the inflated layout, and the
        // description string names the field in that error, so a layout that lacks any of these
        // ids fails at bind time.
        view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
        target.bar = finder.castView(view, R.id.bar, "field 'bar'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_editavater, "field 'editAvatar'");
        target.editAvatar = finder.castView(view, R.id.tv_editavater, "field 'editAvatar'");
        view = finder.findRequiredView(source, R.id.info_name, "field 'infoName'");
        target.infoName = finder.castView(view, R.id.info_name, "field 'infoName'");
        view = finder.findRequiredView(source, R.id.info_nick, "field 'infoNick'");
        target.infoNick = finder.castView(view, R.id.info_nick, "field 'infoNick'");
        view = finder.findRequiredView(source, R.id.tv_identify_value, "field 'tv_identify_value'");
        target.tv_identify_value = finder.castView(view, R.id.tv_identify_value, "field 'tv_identify_value'");
        view = finder.findRequiredView(source, R.id.info_area, "field 'infoArea'");
        target.infoArea = finder.castView(view, R.id.info_area, "field 'infoArea'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        // btn_identify has no field of its own and only gets a click listener. The debouncing
        // listener drops a second click that arrives before the first has been dispatched, so
        // rapid taps do not open two identity dialogs.
        view = finder.findRequiredView(source, R.id.btn_identify, "method 'selectIdentify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectIdentify();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listener set on btn_identify stays on that view.
     */
    @Override public void unbind(T target) {
        target.bar = null;
        target.ivAvatar = null;
        target.editAvatar = null;
        target.infoName = null;
        target.infoNick = null;
        target.tv_identify_value = null;
        target.infoArea = null;
        target.btnNext = null;
    }
}
