/*
 * Single-method callback that carries no data; the caller decides when onBottom fires.
 */
package com.obrenia.taoquanzi.view.listener;

public interface OnBottomListener {
    void onBottom();
}
