/*
 * Connects a PhotoAddAdapter.ViewHolder to its item view: bind finds the required
 * R.id.id_item_image and R.id.id_item_select views and casts them into idItemImage and
 * idItemSelect.
 */
package com.obrenia.taoquanzi.selectPhoto;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;

public class PhotoAddAdapter$ViewHolder$$ViewBinder<T extends PhotoAddAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_item_image, "field 'idItemImage'");
        target.idItemImage = finder.castView(view, R.id.id_item_image, "field 'idItemImage'");
        view = finder.findRequiredView(source, R.id.id_item_select, "field 'idItemSelect'");
        target.idItemSelect = finder.castView(view, R.id.id_item_select, "field 'idItemSelect'");
    }

    /**
     * Clears both view references so the holder no longer points at the item view.
     */
    @Override public void unbind(T target) {
        target.idItemImage = null;
        target.idItemSelect = null;
    }
}
