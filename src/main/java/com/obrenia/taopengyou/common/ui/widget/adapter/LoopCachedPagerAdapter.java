/*
 * Presents a nonempty data set as 4096 pages that cycle through the real items; e.g. 3 real items,
 * current page 10, target item 2: 10 + 2 - 1 = page 11.
 */
package com.obrenia.taopengyou.common.ui.widget.adapter;

/**
 * 带View缓存机制的循环PageAdapter
 */
public abstract class LoopCachedPagerAdapter extends CachedPagerAdapter {

	@Override
	public int getCount() {
		int count = getRealCount();
		return count > 0 ? ((int) Math.pow(2, 12)) : 0;
	}

	public int getLoopPosition(int position) {
		int count = getRealCount();
		return count == 0 ? 0 : position % count;
	}
	
	public int getOptimumRealPosition(int curPosition, int position) {
		int tmp = getLoopPosition(curPosition);
		return curPosition + position - tmp;
	}
	
	public abstract int getRealCount();
}
