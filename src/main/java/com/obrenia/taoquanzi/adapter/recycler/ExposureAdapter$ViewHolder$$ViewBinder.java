/*
 * Binds an ExposureAdapter.ViewHolder to an exposure row. bind looks up the required iv_image,
 * tv_title, tv_content, tv_time and tv_votes views in the source and casts them into the holder,
 * iv_image as an ImageView and the rest as TextViews. A missing view makes bind fail with the
 * field named. unbind nulls all five fields so the holder lets go of the row.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class ExposureAdapter$ViewHolder$$ViewBinder<T extends ExposureAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_votes, "field 'tvVotes'");
    target.tvVotes = finder.castView(view, R.id.tv_votes, "field 'tvVotes'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvVotes = null;
  }
}
