/*
 * Butter Knife binder for ItemDetailPhotoAdapter.ViewHolder. It binds the required image view on
 * bind and sets the image field back to null on unbind.
 */
package com.obrenia.taoquanzi.adapter;

import android.view.View;
import android.widget.ImageView;
import butterknife.ButterKnife;
import com.obrenia.taoquanzi.R;

public class ItemDetailPhotoAdapter$ViewHolder$$ViewBinder<T extends ItemDetailPhotoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
