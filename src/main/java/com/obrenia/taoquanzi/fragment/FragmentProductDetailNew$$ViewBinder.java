/*
 * Looks up six views by id in the given source, casts each one and stores it in the matching field
 * of a FragmentProductDetailNew. unbind sets those same six fields back to null. The fragment
 * reaches bind through ButterKnife.bind in createView, and reaches unbind through
 * ButterKnife.unbind in onDestroyView.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;
import com.obrenia.taoquanzi.view.OverRecyclerView;

public class FragmentProductDetailNew$$ViewBinder<T extends FragmentProductDetailNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error. Every view bound here is therefore required.
    view = finder.findRequiredView(source, R.id.detail_bar, "field 'detailBar'");
    target.detailBar = finder.castView(view, R.id.detail_bar, "field 'detailBar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.buttom_layout, "field 'buttom_layout'");
    target.buttom_layout = finder.castView(view, R.id.buttom_layout, "field 'buttom_layout'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
    view = finder.findRequiredView(source, R.id.btn_emotion, "field 'btn_emotion'");
    target.btn_emotion = finder.castView(view, R.id.btn_emotion, "field 'btn_emotion'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields means the fragment holds no references to its views once they are
    // destroyed.
    target.detailBar = null;
    target.list = null;
    target.buttom_layout = null;
    target.btn_send = null;
    target.btn_emotion = null;
    target.tv_content = null;
  }
}
