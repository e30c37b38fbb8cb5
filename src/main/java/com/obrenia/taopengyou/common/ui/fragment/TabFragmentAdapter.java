/*
 * Selectable adapter whose subclasses supply the Fragment page for each tab position.
 */
package com.obrenia.taopengyou.common.ui.fragment;

import android.support.v4.app.Fragment;

import com.obrenia.taopengyou.common.ui.widget.adapter.SelectableAdapter;

public abstract class TabFragmentAdapter extends SelectableAdapter {

	public abstract Fragment getFragmentPage(int position);
}
