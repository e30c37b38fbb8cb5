/*
 * Item click and long-click callback giving the parent, the view, the position and the item of
 * type T; long clicks return a boolean.
 */
package com.obrenia.taoquanzi.view.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {

    void onItemClick(ViewGroup parent , View view , int pos , T data);

    boolean onItemLongClick(ViewGroup parent , View view , int pos , T data);
}
