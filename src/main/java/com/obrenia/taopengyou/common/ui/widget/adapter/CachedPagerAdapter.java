/*
 * Recycles ViewPager page views by page type. instantiateItem takes a queued view for the
 * position's type (or null), lets getView bind it, adds it to the container, records it in
 * mShowing under its position and hands the pager that position as the page key. isViewFromObject
 * looks that key up in mShowing. destroyItem removes the entry, asks onDestroyItem whether to keep
 * the view, detaches it and queues it for reuse. Both sparse arrays are created lazily on first
 * use.
 */
package com.obrenia.taopengyou.common.ui.widget.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 带View缓存机制的PageAdapter
 */
public abstract class CachedPagerAdapter extends PagerAdapter {
	/**
	 * One FIFO queue of detached views per page type, keyed by getPageType.
	 */
	private SparseArray<Queue<View>> mCaches = null;
	/**
	 * Attached views keyed by adapter position, so a position key from the pager finds its view.
	 */
	private SparseArray<View> mShowing = null;
	
	/**
	 * 获取分页类型数
	 * @return 分页类型数，返回值必须大于0
	 */
	protected int getPageTypesCount() {
		return 1;
	}
	
	/**
	 * 获取分页类型
	 * @param position Item Position
	 * @return 分页类型，范围：[0, getPageTypesCount()-1]
	 */
	protected int getPageType(int position) {
		return 0;
	}

	/**
	 * 获取对应分页的缓存View对象
	 * @param position Item Position
	 * @return 对应分页的缓存View，如果没有缓存则返回null
	 */
	protected View getCacheView(int position) {
		View cache = null;
		int type = getPageType(position);
		if (mCaches == null) {
			mCaches = new SparseArray<Queue<View>>(getPageTypesCount());
		}
		
		Queue<View> caches = mCaches.get(type);
		if (caches != null) {
			// Null when this type has never been cached or its queue is drained, so getView then
			// has to build a fresh view.
			cache = caches.poll();
		}
		
		return cache;
	}
	
	/**
	 * 添加对应分页的View对象到缓存池中
	 * @param page 对应分页的View
	 * @param position Item Position
	 */
	protected void saveCacheView(View page, int position) {
		int type = getPageType(position);
		if (mCaches == null) {
			mCaches = new SparseArray<Queue<View>>(getPageTypesCount());
		}
		
		Queue<View> caches = mCaches.get(type);
		if (caches == null) {
			caches = new LinkedList<View>();
			mCaches.append(type, caches);
		}
		
		caches.offer(page);
	}

	protected void addToShowingList(View v, int position) {
		if (mShowing == null) {
			mShowing = new SparseArray<View>(getCount());
		}
		mShowing.append(position, v);
	}

	protected View pollFromShowingList(int position) {
		View v = mShowing.get(position);
		mShowing.delete(position);

		return v;
	}

	
	@Override
	public int getItemPosition(Object object) {
		// The key is the position Integer itself, so each page reports its own position as
		// unchanged.
		return (Integer) object;
	}
	
	@Override
	public boolean isViewFromObject(View v, Object obj) {
		int position = (Integer) obj;
		View convertView = mShowing.get(position);
		return v == convertView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View convertView = pollFromShowingList(position);
		// Called before removeView, so the subclass still sees the view attached; a false result
		// means the view is not queued.
		boolean bCache = onDestroyItem(convertView, position);
		container.removeView(convertView);
		if (bCache) {
			saveCacheView(convertView, position);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = getCacheView(position);
		convertView = getView(convertView, position);
		container.addView(convertView);
		addToShowingList(convertView, position);
		return position;
	}

	/**
	 * Destroy Item
	 * 
	 * @param convertView
	 *            Item View
	 * @param position
	 *            Item Position
	 * @return True: 缓存Item View 到缓存池
	 */
	protected abstract boolean onDestroyItem(View convertView, int position);
	
	/**
	 * 为指定position 获取对应分页的 View 对象
	 * 
	 * @param convertView 缓存的View，可能为null
	 * @param position Item Position
	 * @return 对应分页的View
	 */
	protected abstract View getView(View convertView, int position);
}
