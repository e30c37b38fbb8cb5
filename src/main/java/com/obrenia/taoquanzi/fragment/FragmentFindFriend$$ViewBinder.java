/*
 * Binds FragmentFindFriend to its layout. bind finds five views by id and stores them in the
 * target's fields, then attaches click listeners to seven other views that call the matching
 * target methods. unbind clears only the five view fields.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;

public class FragmentFindFriend$$ViewBinder<T extends com.obrenia.taoquanzi.fragment.FragmentFindFriend> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, quoting the description in
    // the message.
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.tv_identify, "field 'tv_identify'");
    target.tv_identify = finder.castView(view, R.id.tv_identify, "field 'tv_identify'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'");
    target.tv_grade = finder.castView(view, R.id.tv_grade, "field 'tv_grade'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.grideview, "field 'grideview'");
    target.grideview = finder.castView(view, R.id.grideview, "field 'grideview'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'serachUser'");
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances. A
    // second tap on any of these views in the same frame is therefore dropped, even on a different
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serachUser();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_identify, "method 'selectIdentify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectIdentify();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_grade, "method 'selectGrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGrade();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_area, "method 'selectArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_find, "method 'find'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.find();
      }
    });
    // The whole layout1 container is clickable and opens the phone-book screen.
    view = finder.findRequiredView(source, R.id.layout1, "method 'addPhoneConstants'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoneConstants();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addall, "method 'addAllRecomment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAllRecomment();
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.tv_identify = null;
    target.tv_grade = null;
    target.tv_area = null;
    target.grideview = null;
  }
}
