/*
 * Assigns the seven views of MorePopWindow's content to its package-visible fields, then clears
 * them again. Each pair of lines finds a view by id as required and fails with the quoted field
 * description when the layout lacks it. It then casts the view to the field's type: LinearLayout
 * for the option rows and TextView for the count.
 */
package com.obrenia.taoquanzi.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class MorePopWindow$$ViewBinder<T extends MorePopWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_message, "field 'itemMessage'");
    target.itemMessage = finder.castView(view, R.id.item_message, "field 'itemMessage'");
    view = finder.findRequiredView(source, R.id.item_pengyouquan, "field 'itemPengyouquan'");
    target.itemPengyouquan = finder.castView(view, R.id.item_pengyouquan, "field 'itemPengyouquan'");
    view = finder.findRequiredView(source, R.id.item_pengyou, "field 'itemPengyou'");
    target.itemPengyou = finder.castView(view, R.id.item_pengyou, "field 'itemPengyou'");
    view = finder.findRequiredView(source, R.id.item_report, "field 'itemReport'");
    target.itemReport = finder.castView(view, R.id.item_report, "field 'itemReport'");
    view = finder.findRequiredView(source, R.id.item_taopengyou, "field 'itemTaopengyou'");
    target.itemTaopengyou = finder.castView(view, R.id.item_taopengyou, "field 'itemTaopengyou'");
    view = finder.findRequiredView(source, R.id.item_compare, "field 'itemCompare'");
    target.itemCompare = finder.castView(view, R.id.item_compare, "field 'itemCompare'");
    // The count label is bound like the rows, so setMessageCount can reach it once binding has
    // run.
    view = finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
  }

  /**
   * Nulling each field drops the popup's references to the inflated views, and any later use of
   * them finds null.
   */
  @Override public void unbind(T target) {
    target.itemMessage = null;
    target.itemPengyouquan = null;
    target.itemPengyou = null;
    target.itemReport = null;
    target.itemTaopengyou = null;
    target.itemCompare = null;
    target.tvReadCount = null;
  }
}
