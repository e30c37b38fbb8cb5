/*
 * Callback contract for a page's views: gestures arrive as an id, position and type, and item
 * clicks also carry the clicked view.
 */
package com.obrenia.taoquanzi.framework.IBundle;

import android.view.View;

/**
 * Receives the gestures and item clicks that happen on a page's views.
 */
public interface IBViewActionHandler {
    void onHandleGesture(int id, int position, int type);

    void onItemClick(View view, int id, int position, int type);
}
