/*
 * Binds the detail fragment's views and two click handlers from the inflated layout. bind looks up
 * each required view by id in source, casts it to the field's type and stores it on the target.
 * The two buttons that call methods get click listeners instead of fields. unbind clears only the
 * stored fields, and the listeners stay on their views.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.MyGridView;

public class FragmentExposureDetail$$ViewBinder<T extends FragmentExposureDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here. The quoted string
    // names the field or method in the failure message.
    view = finder.findRequiredView(source, R.id.gridview_picture, "field 'gridview_picture'");
    target.gridview_picture = finder.castView(view, R.id.gridview_picture, "field 'gridview_picture'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.vote, "field 'vote'");
    target.vote = finder.castView(view, R.id.vote, "field 'vote'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // The id btn_dz fills the field btn_dianZ. The message string follows the field name, not the
    // id.
    view = finder.findRequiredView(source, R.id.btn_dz, "field 'btn_dianZ'");
    target.btn_dianZ = finder.castView(view, R.id.btn_dz, "field 'btn_dianZ'");
    view = finder.findRequiredView(source, R.id.remark_layout, "field 'remark_layout'");
    target.remark_layout = finder.castView(view, R.id.remark_layout, "field 'remark_layout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollview, "field 'scrollview'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    // Views that only carry a click handler are never stored on the target, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.btn_share_friend, "method 'shareFriend'");
    // ButterKnife's debouncing listener drops further clicks that arrive in quick succession, so a
    // double tap calls shareFriend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
  }

  /**
   * This nulls the nine fields set in bind. It must mirror bind whenever a bound field is added or
   * removed.
   */
  @Override public void unbind(T target) {
    target.gridview_picture = null;
    target.tv_content = null;
    target.tv_title = null;
    target.vote = null;
    target.et_content = null;
    target.btn_dianZ = null;
    target.remark_layout = null;
    target.scrollview = null;
    target.bar = null;
  }
}
