/*
 * Attaches FragmentUpdata's guide bar, version and content texts, progress bar and update button
 * from its layout, and routes button clicks to the fragment's download method. unbind nulls the
 * five fields when the fragment's view is torn down.
 */
package com.obrenia.taoquanzi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.MsgGuideBar;

public class FragmentUpdata$$ViewBinder<T extends FragmentUpdata> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.guide_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.btn_updata, "field 'btn_updata' and method 'download'");
    target.btn_updata = finder.castView(view, R.id.btn_updata, "field 'btn_updata'");
    // DebouncingOnClickListener drops clicks that follow too quickly after an accepted one, so a
    // fast double tap makes a single download call. The same view object feeds both the field cast
    // and this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.download();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bar = null;
    target.tv_version = null;
    target.tv_content = null;
    target.progress = null;
    target.btn_updata = null;
  }
}
