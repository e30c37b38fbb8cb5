/*
 * Binds the guide bar, ad layout, sign button and brick-count text of FragmentMyBrick by id. It
 * also sends clicks on the sign, receive and rule buttons to sign, receiveBrick and ruleBrick,
 * through debouncing listeners that drop quick repeat clicks. unbind clears the four fields only.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentMyBrick$$ViewBinder<T extends FragmentMyBrick> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guidebar'");
    target.guidebar = finder.castView(view, R.id.guide_bar, "field 'guidebar'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'ad_layout'");
    target.ad_layout = finder.castView(view, R.id.ad_layout, "field 'ad_layout'");
    // One lookup serves two uses: the same view is cast into btn_sign and also gets the listener
    // that calls sign().
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'btn_sign' and method 'sign'");
    target.btn_sign = finder.castView(view, R.id.btn_sign, "field 'btn_sign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sign();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_brickcount, "field 'tv_brickcount'");
    target.tv_brickcount = finder.castView(view, R.id.tv_brickcount, "field 'tv_brickcount'");
    view = finder.findRequiredView(source, R.id.btn_receive_brick, "method 'receiveBrick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.receiveBrick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rule_brick, "method 'ruleBrick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ruleBrick();
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView. A network callback in FragmentMyBrick that
   * arrives later finds btn_sign null and stops early.
   */
  @Override public void unbind(T target) {
    target.guidebar = null;
    target.ad_layout = null;
    target.btn_sign = null;
    target.tv_brickcount = null;
  }
}
