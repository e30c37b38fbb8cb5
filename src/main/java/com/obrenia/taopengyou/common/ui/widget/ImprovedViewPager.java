/*
 * Extends ViewPager so that it advances pages automatically in a loop when its adapter is a
 * LoopCachedPagerAdapter, and lets touch scrolling be switched off. A self-reposting Runnable
 * moves forward one page every spaceTime ms. At the first or last adapter position it first jumps
 * to the page at five times the real count. The loop starts on attach, restarts on each data
 * change through a DataSetObserver registered in setAdapter, and stops on detach.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obrenia.taopengyou.common.ui.widget.adapter.LoopCachedPagerAdapter;

/**
 * 改进的ViewPager
 * 1.循环播放
 * 2.能够控制是否可以滚动
 */
public class ImprovedViewPager extends ViewPager {
	/**
	 * Read only by the touch methods. initLoop sets it to true when there is more than one real
	 * page.
	 */
	private boolean			scrollable	= true;
	/**
	 * Delay in milliseconds between automatic page moves.
	 */
	private long			spaceTime	= 2500;
	private Runnable task = null;

	/**
	 * 观察者，当发生Adapter数据刷新的时候会调用重置循环当前列表以及重置位置。
	 */
	private DataSetObserver observer	= null;

	public ImprovedViewPager(Context context) {
		super(context);
	}

	public ImprovedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据实际数量来确定循环播放逻辑
	 */
	private void initLoop() {
		// 在循环滚动中，下次子View需要预加载，所以缓存数量最好不要小于2
		setOffscreenPageLimit(2);
		// Removes any pending run first, so a repeated call replaces the loop rather than adding a
		// second one.
		if (null != task) {
			removeCallbacks(task);
		}
		// The cast assumes a LoopCachedPagerAdapter, and callers check for one first. With one
		// page or none, nothing is posted.
		if (1 < ((LoopCachedPagerAdapter) getAdapter()).getRealCount()) {
			setScrollable(true);
			// 延时滚动
			task = new Runnable() {
				@Override
				public void run() {
					PagerAdapter adapter = getAdapter();
					if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
						if (0 < ((LoopCachedPagerAdapter) adapter).getRealCount()) {
							int position = getCurrentItem();
							// For example, with 3 real pages at position 0 the pager jumps to 15
							// and then scrolls to 16, far from either end.
							if (0 == position || adapter.getCount() - 1 == position) {//首次或者到底只能重置位置。
								resetPositionToLoop();
							}
							position = getCurrentItem();
							setCurrentItem(position + 1, true);
						}
					}
					// Reposts itself even when nothing moved. Only removeCallbacks in initLoop or
					// onDetachedFromWindow stops it.
					postDelayed(this, spaceTime);
				}
			};
			postDelayed(task, spaceTime);
		}
	}

	public void resetPositionToLoop() {
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
			int position = 0;
			int realCount = ((LoopCachedPagerAdapter) adapter).getRealCount();

			if (0 < realCount) {
				// Starts five rounds into the adapter's range, e.g. 4 real pages give 20. With no
				// pages the position stays 0.
				position = 5 * realCount;
			}

			setCurrentItem(position);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
			initLoop();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
			removeCallbacks(task);
			task = null;
		}
	}


	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Read before super.setAdapter replaces it, so the observer can be taken off the outgoing
		// adapter and that adapter's changes no longer restart this pager's loop.
		PagerAdapter oldAdapter = getAdapter();
		if (observer != null && oldAdapter != null && oldAdapter instanceof LoopCachedPagerAdapter) {
			oldAdapter.unregisterDataSetObserver(observer);
		}
		if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					super.onChanged();
					ImprovedViewPager.this.initLoop();
					ImprovedViewPager.this.resetPositionToLoop();
				}

				@Override
				public void onInvalidated() {
					super.onInvalidated();
					ImprovedViewPager.this.initLoop();
					ImprovedViewPager.this.resetPositionToLoop();
				}

				@Override
				protected void finalize() throws Throwable {
					super.finalize();
					adapter.unregisterDataSetObserver(this);
				}
			};
			adapter.registerDataSetObserver(observer);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With one real page, swipes are not intercepted, so the page cannot be dragged.
		if (scrollable && 1 < getItemCount()) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollable) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public boolean getScrollable() {
		return this.scrollable;
	}

	private int getItemCount() {
		PagerAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof LoopCachedPagerAdapter) {
			// For a loop adapter this counts the real pages, not the repeated positions.
			return ((LoopCachedPagerAdapter) adapter).getRealCount();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

}
