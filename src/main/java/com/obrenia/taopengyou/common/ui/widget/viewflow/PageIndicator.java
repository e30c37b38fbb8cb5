package com.obrenia.taopengyou.common.ui.widget.viewflow;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager, mapping pager positions onto indicator items.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);
	void setViewPager(ViewPager view, int initialPosition);
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();
	void setCurrentItem(int item);
	
	/**
	 * 获取指标的Item数量
	 * @return 如果获取Item数量失败，则返回0。
	 */
	int getIndicatorItemCount();
	
	/**
	 * 计算ViewPager Item位置和指标Item位置的映射关系
	 * @param position ViewPager Position
	 * @return 指标的Item位置，如果该方法没被重写，则直接返回ViewPager Position。如从数据意义角度考虑，则<b>取值范围</b>在 [0，getIndicatorItemCount()-1] 之间。注意：某些情况下ViewPager Position没有和实际数据一一对应，此时，该函数会进行一定的计算，以求得实际数据的位置。
	 */
	int getIndicatorPosition(int position);
	
	/**
	 * 获取最优（如果没有重写该函数）的位置。该函数可以当ViewPager切换到当前页面后，完成对实际数据的跳转。
	 * <p>比如：ViewPager的总页数：<b>100</b>，分页指标的Item数量：<b>3</b>，那么如果当前ViewPager的显示页是99（最后一页），其实际数据显示为<i>99%3 = 0</i>，那么如果用户向前翻页到98（即<i>98%3 = 2</i>），同时用户还希望在翻页到97，那么这个时候如果97还是处于最后一页则会出现翻页BUG，因此需要在这个时候重新显示真实的位置：0（真实数据）--> 3（ViewPager位置）。。。</p>
	 * @param curPosition 当前ViewPager所在的位置
	 * @param direction 偏移量
	 * @return 当前ViewPager的中间位置，其取值范围在Integer中，在这个范围内可以重新对实际数据进行实例化，并且实际数据应该是和真实数据一一对应的，如果该函数没被重写，则直接返回当前位置curPosition
	 */
	int getOptimumRealPosition(int curPosition, int direction);
}
