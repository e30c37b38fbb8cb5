/*
 * Wires each view of a resume list row to the matching field of a ResumesAdapter.ViewHolder and
 * later lets them go. bind looks up each id under the source view, casts it to the field's type
 * and stores it, and unbind clears the same six fields so the holder no longer refers to those
 * views.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class ResumesAdapter$ViewHolder$$ViewBinder<T extends ResumesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // row layout, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'place'");
    target.place = finder.castView(view, R.id.tv_place, "field 'place'");
    view = finder.findRequiredView(source, R.id.tv_experience, "field 'experience'");
    target.experience = finder.castView(view, R.id.tv_experience, "field 'experience'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_hits, "field 'tv_hits'");
    target.tv_hits = finder.castView(view, R.id.tv_hits, "field 'tv_hits'");
    view = finder.findRequiredView(source, R.id.btn_click, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.btn_click, "field 'btnClick'");
  }

  /**
   * Only the fields set in bind are cleared, so the holder must not be read again until bind runs
   * once more.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.place = null;
    target.experience = null;
    target.time = null;
    target.tv_hits = null;
    target.btnClick = null;
  }
}
