/*
 * Wires the four view fields of a FragmentIndicatorSubscribe to views found in the given source by
 * resource id, and clears them again on unbind. Every lookup is required, so a layout missing one
 * of these ids makes the finder throw instead of leaving a field null.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.TpyViewPager;
import com.obrenia.taoquanzi.view.indicator.ListTabIndicator;

public class FragmentIndicatorSubscribe$$ViewBinder<T extends FragmentIndicatorSubscribe> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
        target.bar = finder.castView(view, R.id.bar, "field 'bar'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        // The sub_container id fills the viewPager field; the quoted text names the field, not the
        // id, and appears only in the finder's error message.
        view = finder.findRequiredView(source, R.id.sub_container, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.sub_container, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = finder.castView(view, R.id.line, "field 'line'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the old view tree be released while the fragment object itself
        // lives on.
        target.bar = null;
        target.indicator = null;
        target.viewPager = null;
        target.line = null;
    }
}
