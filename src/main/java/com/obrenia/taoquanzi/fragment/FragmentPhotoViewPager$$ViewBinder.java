/*
 * Binds FragmentPhotoViewPager's guideBar field to the view with id guide_bar, failing if the
 * layout lacks it, and nulls the field on unbind. It shares the fragment's package because
 * guideBar is package-private.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

/**
 * Fragment FragmentPhotoViewPager的注入辅助类
 */
public class FragmentPhotoViewPager$$ViewBinder<T extends FragmentPhotoViewPager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.guide_bar, "field 'guideBar'");
        target.guideBar = finder.castView(view, R.id.guide_bar, "field 'guideBar'");
    }

    @Override
    public void unbind(T target) {
        target.guideBar = null;
    }
}
