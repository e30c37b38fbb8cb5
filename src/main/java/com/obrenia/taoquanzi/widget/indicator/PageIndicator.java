package com.obrenia.taoquanzi.widget.indicator;

import com.obrenia.taoquanzi.view.TpyViewPager;

/**
 * 指示器接口
 * 
 *
 */
public interface PageIndicator extends TpyViewPager.OnPageChangeListener {

	/**
	 * 设置指示器对应的ViewPager实例
	 * @param viewPager 指定的ViewPager对象
	 */
	void setViewPager(TpyViewPager viewPager);

	/**
	 * 设置指示器对应的ViewPager实例，并指定初始显示的位置
	 * @param viewPager ViewPager
	 * @param initialPosition 默认显示的位置
	 */
	void setViewPager(TpyViewPager viewPager, int initialPosition);

	/**
	 * 
	 * @param item 当前的位置
	 */
	void setCurrentItem(int item);

	/**
	 * 设置指示器使用的OnPageChangeListener
	 * @param listener 传给PageIndicator使用的OnPageChangeListener
	 */
	void setOnPageChangeListener(TpyViewPager.OnPageChangeListener listener);

	/**
	 * 通知指示器数据已变化
	 */
	void notifyDataSetChanged();

}
