/*
 * Shows a row or column of selectable tabs built from a SelectableAdapter, one child per item, and
 * tracks the selected tab as an index. Each child carries its item position as a view tag. The
 * shared click listener reads that tag, calls the adapter's check on every child so only the
 * tapped one is marked, stores the index and notifies listeners. A new adapter, an adapter change
 * or a new fill mode drops all children, empties the reuse pool and rebuilds the tabs, then
 * applies the stored selection again. The fill mode decides whether tabs share the bar by weight
 * or keep their own size.
 */
package com.obrenia.taopengyou.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenia.taopengyou.common.ui.R;
import com.obrenia.taopengyou.common.ui.widget.adapter.SelectableAdapter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Tab栏，相关的适配器为 {@link SelectableAdapter}
 * 
 * <br><br>
 * TabListBar的内容填充方式可以通过属性
 * {@link com.obrenia.taopengyou.common.ui.R.styleable#TabListBar_fillTabsMode} <br>
 * 设置为 <br>
 * 1 : Tab将充满整个控件显示区域<br>
 * 2 : Tab将自适应尺寸显示<br>
 * 
 */
public class TabListBar extends LinearLayout {

	public TabListBar(Context context) {
		super(context);
		init(context, null);
	}

	public TabListBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Starts at 0, which is LinearLayout.HORIZONTAL. It is read from the inflated orientation only
	 * when attributes are given, and setOrientation keeps it current.
	 */
	private int mOrientation;
	private SelectableAdapter mAdapter = null;
	private SparseArray<Queue<View>> mRemovedViewsCache = null;

	private int mHeightMeasureSpec = 0;
	private int mWidthMeasureSpec = 0;

	private FillTabsMode mFillTabsMode = FillTabsMode.MatchParent;

	private OnSelectedTabChangedListener mlSelectedChanged = null;
	private OnClickListener mlClick = null;
	private OnTabClickListener mlTabClick = null;

	private void init(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabListBar);
			mFillTabsMode = FillTabsMode.valueOf(ta.getInt(R.styleable.TabListBar_fillTabsMode,
					FillTabsMode.MatchParent.value()));
			ta.recycle();

			mOrientation = super.getOrientation();
		}

		mRemovedViewsCache = new SparseArray<Queue<View>>();

		mlClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the tag set in obtainView, so this is the item position the tab was built
				// for.
				int selIndex = (Integer) v.getTag(R.id.tab_list_bar_child_position);
				// Example: with tabs 0 to 2 and tab 0 selected, tapping tab 2 calls check with
				// false for 0 and 1 and true for 2, then reports 2 to both listeners. Tapping an
				// already selected tab skips all of that except the tab click callback.
				if (selIndex != selectedIndex) {
					final int count = getCount();
					// 遍历所有的TAB子View，更改他们的选中与否
					for (int i = 0; i < count; i++) {
						// Loops up to the adapter count and treats child i as item i, which is how
						// addAllTabs lays them out.
						View child = TabListBar.this.getChildAt(i);
						if (null != mAdapter) {
							mAdapter.check(i, child, i == selIndex);
						}
					}

					selectedIndex = selIndex;

					if (mlSelectedChanged != null) {
						mlSelectedChanged.onSelectedTabChanged(selIndex);
					}
				}

				if (mlTabClick != null) {
					mlTabClick.onTabClick(v, selIndex);
				}
			}
		};
	}

	private void reset() {
		if (mRemovedViewsCache != null) {
			mRemovedViewsCache.clear();
		}
		mRemovedViewsCache = new SparseArray<Queue<View>>();
	}

	public enum FillTabsMode {
		MatchParent(1), WrapContent(2);

		private FillTabsMode(int value) {
			mValue = value;
		}

		private int mValue = 0;

		public int value() {

			return mValue;
		}

		/**
		 * Maps the fillTabsMode attribute value back to a mode; any value other than 1 or 2
		 * returns null.
		 */
		public static FillTabsMode valueOf(int value) {
			FillTabsMode mode = null;
			switch (value) {
			case 1:
				mode = MatchParent;
				break;
			case 2:
				mode = WrapContent;
				break;
			}
			return mode;
		}
	}

	/**
	 * Nothing is rebuilt when the mode is unchanged. The new mode reaches only children whose
	 * LayoutParams are null, because getLayoutParams keeps existing params.
	 */
	public void setFillTabsMode(FillTabsMode mFillTabsMode) {
		if (!this.mFillTabsMode.equals(mFillTabsMode)) {
			this.mFillTabsMode = mFillTabsMode;
			invalidate();
			super.removeAllViewsInLayout();
			reset();
			addAllTabs();
			requestLayout();
		}
	}

	@Override
	public void setOrientation(int orientation) {
		mOrientation = orientation;
		super.setOrientation(mOrientation);
	}

	/**
	 * @return TAB的数量，当Adapter为空时，返回0
	 */
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * 获取关联的adapter
	 * 
	 * @see TabListBar#setAdapter(SelectableAdapter)
	 * 
	 * @return 关联的adapter
	 */
	public SelectableAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Set a new SelectableAdapter for this TabListBar.
	 * 
	 * @param adapter
	 *            The new adapter to use
	 */
	public void setAdapter(SelectableAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mAdapterDataObserver);
		}

		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mAdapterDataObserver);
		}

		invalidate();
		super.removeAllViewsInLayout();
		reset();
		addAllTabs();
		requestLayout();
	}

	private DataSetObserver mAdapterDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
			// The LinearLayout removal skips the pooling override and reset clears the pool, so
			// after a data change every tab is newly created by the adapter.
			TabListBar.super.removeAllViewsInLayout();
			reset();
			addAllTabs();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			invalidate();
			requestLayout();
		}
	};

	/**
	 * 监听选中 TAB改变的监听器接口
	 */
	public static interface OnSelectedTabChangedListener {

		/*
		 * param curIndex
		 * 当前选中的TAB的下标值
		 */
		public void onSelectedTabChanged(int curIndex);
	}

	/**
	 * 监听TAB被点击的监听器接口
	 * 
	 * 
	 */
	public static interface OnTabClickListener {
		/**
		 * 触发时机：当TAB被点击后立即触发，这会在
		 * {@link OnSelectedTabChangedListener#onSelectedTabChanged}之后执行
		 * 
		 * @param v
		 * @param tabPosition
		 */
		public void onTabClick(View v, int tabPosition);
	}

	/**
	 * 设置选中 TAB改变监听器
	 * 
	 * @see OnSelectedTabChangedListener
	 * 
	 * @param l
	 */
	public void setOnSelectedTabChangedListener(OnSelectedTabChangedListener l) {
		mlSelectedChanged = l;
	}

	/**
	 * 设置TAB点击监听器
	 * 
	 * @see OnTabClickListener
	 * 
	 * @param l
	 */
	public void setOnTabClickListener(OnTabClickListener l) {
		mlTabClick = l;
	}

	/**
	 * 当前选中的下标标号
	 */
	private int selectedIndex = -1;

	/**
	 * 动态设置选中的 TAB
	 * <p>
	 * 注意：对选中的块会有选中效果显示出来
	 * </p>
	 * 
	 * @param position
	 *            选中TAB的下标标号
	 */
	public void setSelection(int position) {
		// Accepts only 0 to count-1. With 3 tabs, 3 or -1 is ignored and the stored index stays as
		// it was. Unlike a click, no listener is notified.
		if (mAdapter != null && mAdapter.getCount() > 0 && position < mAdapter.getCount()
				&& -1 < position) {
			selectedIndex = position;
			View item = this.getChildAt(selectedIndex);
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = TabListBar.this.getChildAt(i);
				// Marks the child at the selected index and unmarks every other child, comparing
				// by identity.
				mAdapter.check(i, child, child == item);
			}
		}
	}

	/**
	 * 获取选中的TAB
	 * 
	 * @return 选中的TAB的下标标号
	 */
	public int getSelection() {
		return selectedIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidthMeasureSpec = widthMeasureSpec;
		mHeightMeasureSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The cross axis follows the parent's last spec minus padding. On the main axis only a
	 * positive size is exact, so the 0 size used in MatchParent mode is measured unconstrained
	 * here and LinearLayout's own weighted pass settles the final share.
	 */
	private void measureChild(View child) {
		LayoutParams childLayoutParams = getLayoutParams(child);
		int childWidthSpec = 0;
		int childHeightSpec = 0;
		if (mOrientation == HORIZONTAL) {
			childHeightSpec = LinearLayout.getChildMeasureSpec(mHeightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), childLayoutParams.height);

			if (childLayoutParams.width > 0) {
				childWidthSpec = MeasureSpec.makeMeasureSpec(childLayoutParams.width,
						MeasureSpec.EXACTLY);
			} else {
				childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
		} else if (mOrientation == VERTICAL) {
			childWidthSpec = LinearLayout.getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft()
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
	 * Example, for a child with no params: horizontal MatchParent gives width 0, MATCH_PARENT
	 * height and weight 1, so the tabs split the width equally. Horizontal WrapContent gives
	 * WRAP_CONTENT width and weight 0. Vertical swaps the roles of width and height.
	 */
	private LayoutParams getLayoutParams(View child) {
		LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
		if (layoutParams == null) {

			boolean isMatchParent = FillTabsMode.MatchParent.equals(mFillTabsMode);
			boolean isWrapContent = FillTabsMode.WrapContent.equals(mFillTabsMode);
			layoutParams = new LayoutParams(HORIZONTAL == mOrientation ? (isWrapContent ? LayoutParams.WRAP_CONTENT
					: 0)
					: LayoutParams.MATCH_PARENT,
					VERTICAL != mOrientation ? LayoutParams.MATCH_PARENT
							: (isWrapContent ? LayoutParams.WRAP_CONTENT : 0),
					isMatchParent ? 1 : 0);
		}

		return layoutParams;
	}

	private View obtainView(int pos) {
		View view = mAdapter.getView(pos, getRecycledView(pos), this);
		// The click listener reads this tag to learn the tab's position.
		view.setTag(R.id.tab_list_bar_child_position, pos);
		return view;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void removeAllViewsInLayout() {
		if (getChildCount() > 0) {
			// Each child is pooled under the view type the adapter reports for index i at this
			// moment.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != null) {
					// 将这个被remove掉的View作为回收View缓存起来
					saveRecycledView(i, child);
				}
			}
		}

		super.removeAllViewsInLayout();
	}

	protected void addAllTabs() {
		if (mAdapter == null) {
			return;
		}

		// 重新添加子View
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addChildToEnd(i);
		}
		// Reapplies the stored selection to the fresh children; setSelection ignores an index that
		// is now out of range.
		setSelection(selectedIndex);
	}

	protected View getRecycledView(int pos) {
		int viewType = mAdapter.getItemViewType(pos);
		Queue<View> queue = mRemovedViewsCache.get(viewType);

		View cache = null;
		if (queue != null && queue.size() > 0) {
			cache = queue.poll();
		}
		return cache;
	}

	protected void saveRecycledView(int pos, View cache) {
		// A pooled tab loses its click listener; addChildToEnd and addChildToFront set it again
		// when the view is reused.
		cache.setOnClickListener(null);
		int viewType = mAdapter.getItemViewType(pos);
		Queue<View> queue = mRemovedViewsCache.get(viewType);
		if (queue == null) {
			queue = new LinkedList<View>();
			mRemovedViewsCache.append(viewType, queue);
		}

		queue.offer(cache);
	}

	protected View addChildToEnd(int pos) {

		View child = obtainView(pos);
		child.setOnClickListener(mlClick);
		android.widget.LinearLayout.LayoutParams lp = getLayoutParams(child);

		child.setLayoutParams(lp);
		addViewInLayout(child, getChildCount(), lp);
		measureChild(child);

		return child;
	}

	protected void addChildToFront(int pos) {
		View child = obtainView(pos);
		child.setOnClickListener(mlClick);
		android.widget.LinearLayout.LayoutParams lp = getLayoutParams(child);

		child.setLayoutParams(lp);
		addViewInLayout(child, 0, lp);
		measureChild(child);
	}

}
