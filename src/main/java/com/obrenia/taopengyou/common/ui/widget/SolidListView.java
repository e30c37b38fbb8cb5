/*
 * Lays out one child view per adapter item inside a LinearLayout, with no scrolling or view
 * windowing, and rebuilds every child whenever the adapter reports a change. Children removed
 * through the removeAllViewsInLayout override are queued by adapter view type and handed back to
 * getView as convertView. A map from each child to the view type it was built for decides which
 * queue it goes to. Every child shares one click listener and one long-click listener, and both
 * report the child's current index as the item position.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SolidListView extends LinearLayout {

	public SolidListView(Context context) {
		super(context);
		init();
	}

	public SolidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Kept in step with the LinearLayout orientation by init and setOrientation, because
	 * measureChild and getLayoutParams branch on it.
	 */
	private int mOrientation = HORIZONTAL;

	private ListAdapter mAdapter = null;
	/**
	 * Reuse pool that maps a view type to a FIFO queue of detached children.
	 */
	private SparseArray<Queue<View>> mRemovedViewsCache = null;
	/**
	 * Remembers the type each child was created for, so a removed child goes back to the right
	 * queue even after the adapter's data has changed.
	 */
	private final Map<View, Integer> mChildViewTypes = new HashMap<View, Integer>();

	private OnSolidListViewItemClickListener mItemClick = null;
	private OnClickListener mItemClickContainer = null;

	private OnSolidListViewItemLongClickListener mItemLongClick = null;
	private OnLongClickListener mItemLongClickContainer = null;

	/**
	 * Last specs seen by onMeasure; both are 0 until the first measure pass, and measureChild
	 * derives each child's cross-axis spec from them.
	 */
	private int mHeightMeasureSpec = 0;
	private int mWidthMeasureSpec = 0;

	private void init() {
		mOrientation = getOrientation();
		mRemovedViewsCache = new SparseArray<Queue<View>>();

		mItemClickContainer = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClick != null) {
					// The position is the child's index at click time, which matches the item
					// position because addAllItemViews adds children in item order.
					int pos = SolidListView.this.indexOfChild(v);
					mItemClick.onItemClick(SolidListView.this, v, pos);
				}
			}
		};

		mItemLongClickContainer = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mItemLongClick != null) {
					int pos = SolidListView.this.indexOfChild(v);
					return mItemLongClick.onItemLongClick(SolidListView.this, v, pos);
				}
				return false;
			}
		};
	}

	/**
	 * Empties the pool and the type map, so no earlier view is reused afterwards.
	 */
	private void reset() {
		if (mRemovedViewsCache != null) {
			mRemovedViewsCache.clear();
		}
		mChildViewTypes.clear();
		mRemovedViewsCache = new SparseArray<Queue<View>>();
	}

	@Override
	public void setOrientation(int orientation) {
		mOrientation = orientation;
		super.setOrientation(mOrientation);
	}

	public void setOnItemClickListener(OnSolidListViewItemClickListener l) {
		mItemClick = l;
	}

	public void setOnItemLongClickListener(OnSolidListViewItemLongClickListener l) {
		mItemLongClick = l;
	}

	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mAdapterDataObserver);
		}

		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mAdapterDataObserver);
		}

		// Calls the LinearLayout removal and bypasses the override, so the old adapter's children
		// are dropped instead of pooled; reset then empties the pool.
		super.removeAllViewsInLayout();
		reset();
		addAllItemViews();
		requestLayout();
	}

	private DataSetObserver mAdapterDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
			// The override caches the current children, so the next addAllItemViews can pass them
			// back to getView.
			removeAllViewsInLayout();
			addAllItemViews();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			invalidate();
			requestLayout();
		}
	};

	/**
	 * The cross axis follows the parent's last spec minus padding. On the main axis a positive
	 * explicit size is measured exactly, and anything else, including wrap_content and
	 * match_parent, is measured unconstrained.
	 */
	private void measureChild(View child) {
		LayoutParams childLayoutParams = getLayoutParams(child);
		int childWidthSpec = 0;
		int childHeightSpec = 0;
		if (mOrientation == HORIZONTAL) {
			childHeightSpec = ViewGroup.getChildMeasureSpec(mHeightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), childLayoutParams.height);

			if (childLayoutParams.width > 0) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.width,
						MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
		} else if (mOrientation == VERTICAL) {
			childWidthSpec = ViewGroup.getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft()
					+ getPaddingRight(), childLayoutParams.width);

			if (childLayoutParams.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.height,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Example: a child with no params gets WRAP_CONTENT width, MATCH_PARENT height and weight 1
	 * when HORIZONTAL, or MATCH_PARENT width and WRAP_CONTENT height when VERTICAL. Params a child
	 * already has are returned unchanged.
	 */
	private LayoutParams getLayoutParams(View child) {
		LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new LayoutParams(HORIZONTAL == mOrientation ? LayoutParams.WRAP_CONTENT
					: LayoutParams.MATCH_PARENT, VERTICAL != mOrientation ? LayoutParams.MATCH_PARENT
					: LayoutParams.WRAP_CONTENT, 1);
		}
		return layoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void removeAllViewsInLayout() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setOnClickListener(null);
			child.setOnLongClickListener(null);
			// The cache is keyed by the view type the child was built for.
			Integer viewType = mChildViewTypes.remove(child);
			// A child with no recorded type is dropped without being pooled.
			if (viewType != null) {
				cacheView(viewType, child);
			}
		}

		super.removeAllViewsInLayout();
	}

	protected void addAllItemViews() {
		if (mAdapter == null) {
			return;
		}

		for (int i = 0; i < mAdapter.getCount(); i++) {
			addChildToEnd(i);
		}
	}

	protected View getRecycledView(int pos) {
		// Returns null when this position's type has no pooled view, in which case the adapter
		// must create one.
		int viewType = mAdapter.getItemViewType(pos);
		Queue<View> queue = mRemovedViewsCache.get(viewType);

		View cache = null;
		if (queue != null && queue.size() > 0) {
			cache = queue.poll();
		}
		return cache;
	}

	protected void saveRecycledView(int pos, View cache) {
		cacheView(mAdapter.getItemViewType(pos), cache);
	}

	private void cacheView(int viewType, View cache) {
		Queue<View> queue = mRemovedViewsCache.get(viewType);
		if (queue == null) {
			queue = new LinkedList<View>();
			mRemovedViewsCache.append(viewType, queue);
		}

		queue.offer(cache);
	}

	protected void addChildToEnd(int pos) {
		View child = mAdapter.getView(pos, getRecycledView(pos), this);
		// Recorded so removeAllViewsInLayout can later pool the child under this type.
		mChildViewTypes.put(child, mAdapter.getItemViewType(pos));
		android.widget.LinearLayout.LayoutParams lp = getLayoutParams(child);
		child.setLayoutParams(lp);
		child.setOnClickListener(mItemClickContainer);
		child.setOnLongClickListener(mItemLongClickContainer);
		// Added without requesting layout; setAdapter and the data observer call requestLayout
		// once every item is in.
		addViewInLayout(child, getChildCount(), lp, true);
		measureChild(child);
	}

	protected void addChildToFront(int pos) {
		View child = mAdapter.getView(pos, getRecycledView(pos), this);
		mChildViewTypes.put(child, mAdapter.getItemViewType(pos));
		android.widget.LinearLayout.LayoutParams lp = getLayoutParams(child);
		child.setLayoutParams(lp);
		child.setOnClickListener(mItemClickContainer);
		child.setOnLongClickListener(mItemLongClickContainer);
		// Inserting at index 0 shifts the index, and so the reported position, of every later
		// child by one.
		addViewInLayout(child, 0, lp, true);
		measureChild(child);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mHeightMeasureSpec = heightMeasureSpec;
		mWidthMeasureSpec = widthMeasureSpec;
	}

	public static interface OnSolidListViewItemLongClickListener {
		boolean onItemLongClick(SolidListView parent, View child, int position);
	}

	public static interface OnSolidListViewItemClickListener {
		void onItemClick(SolidListView parent, View child, int position);
	}
}
