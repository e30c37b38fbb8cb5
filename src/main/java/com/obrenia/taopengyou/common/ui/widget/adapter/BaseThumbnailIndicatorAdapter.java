package com.obrenia.taopengyou.common.ui.widget.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter for a thumbnail indicator: subclasses style a view as selected or deselected and record
 * which position is selected.
 */
public abstract class BaseThumbnailIndicatorAdapter extends BaseAdapter {
	/**
	 * 对选中的View做处理，比如改变View的背景色
	 * @param view 需要处理的View
	 */
	public abstract void selectView(View view);
	
	/**
	 * 对取消选中的View做处理，比如改变View的背景色
	 * @param view 需要处理的View
	 */
	public abstract void deselectView(View view);
	
	/**
	 * 表明要选中某一位置
	 * @param position 需要选中的项的索引位置
	 */
	public abstract void select(int position);
}
