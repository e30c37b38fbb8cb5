package com.obrenia.taopengyou.common.ui.widget.adapter;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrenia.taopengyou.common.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持选择功能的Adapter。子类可以通过重写 check() 函数来增强功能的使用。
 */
public abstract class SelectableAdapter extends BaseAdapter {
	/**
	 * Position to selected flag; missing keys read as false.
	 */
	private SparseBooleanArray itemStates = new SparseBooleanArray();
	
	/**
	 * 取消所有项的选择
	 */
	public void clearSelections() {
		itemStates.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 获取当前已选中项的Item Position，此数据为实时数据。
	 * 
	 * @return 返回ArrayList<Integer>，如果没有选中项则返回null
	 */
	public ArrayList<Integer> getSelections() {
		int count = getCount();
		ArrayList<Integer> selections = null;
		// With zero items no list is built, so the result is null rather than empty.
		if (count != 0) {
			selections = new ArrayList<Integer>();
			for (int i = 0; i < count; i++) {
				if (itemStates.get(i)) {
					selections.add(i);
				}
			}
			
			// An empty result is reported as null; callers must null-check.
			if (selections.size() == 0) {
				selections = null;
			}
		}
		
		return selections;
	}
	
	/**
	 * 设置已选中的项
	 * 
	 * 注意：该函数会覆盖原有的选择集
	 * @param selections ArrayList类型，其值为对应的Item Position
	 */
	public void setSelections(List<Integer> selections) {
		// A null list keeps the old selection instead of clearing it.
		if (selections != null) {
			itemStates.clear();
			addSelections(selections);
		}
	}
	
	/**
	 * 添加已选中的项，该函数不会覆盖原有的选择集
	 * 
	 * @param selections ArrayList类型，其值为对应的Item Position
	 */
	public void addSelections(List<Integer> selections) {
		if (selections != null) {
			for (int i = 0; i < selections.size(); i++) {
				// Only marks positions as selected; no notifyDataSetChanged is issued here.
				itemStates.append(selections.get(i), true);
			}
		}
	}
	
	/**
	 * 将某一项设置为被选择状态
	 * @param position Item Position
	 */
	public void select(int position) {
		itemStates.append(position, true);
	}
	
	public void unselect(int positon) {
		// Stores false explicitly rather than removing the key; reads give the same answer.
		itemStates.append(positon, false);
	}
	
	/**
	 * 获取指定项的当前选中状态。
	 * @param position Item Position
	 * @return 如果该项当前为选中状态，则返回true；否则返回false。
	 */
	public boolean getSelectState(int position) {
		return itemStates.get(position);
	}
	
	/**
	 * 该函数的功能如下：<br />
	 * 1. 通过 instantiateView() 生成对应位置的 view <br />
	 * 2. 通过 getSelector() 获取对应位置 view 上的选择器<br />
	 * 3. 为对应选择器添加方法，使之在单击时触发 check() 函数。
	 * 4. 通过 getSelectState() 获取当前选中状态，将状态应用到生成的 view 上。
	 * 
	 * 如果 getSelector() 返回值不为null时，会为该选择器设置单击事件，事件触发会默认执行 select() 和 unselect() 函数。
	 * 子类可根据实际情况对该函数进行重写。
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = instantiateView(position, convertView, parent);
		View vSelector = getSelector(position, view);
		if (vSelector != null) {
			// The row view is kept on the selector so the click handler styles the row, not the
			// selector itself.
			vSelector.setTag(R.id.tag_selector_item, view);
			vSelector.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the state at click time, since it may have changed since this view was
					// bound.
					boolean selectState = getSelectState(position);
					if (!selectState) {
						select(position);
					} else {
						unselect(position);
					}

					// Passes the new state, the inverse of the one just read.
					check((View) v.getTag(R.id.tag_selector_item),
							!selectState);
				}
			});
		}

		boolean selectState = getSelectState(position);
		// Applied on every bind so a recycled convertView does not keep another row's selected
		// look.
		check(view, selectState);

		return view;
	}

	/**
	 * 设置Item的选中状态
	 * 
	 * @param position
	 * @param convertView
	 * @param checked
	 */
	public void check(int position, View convertView, boolean checked) {
		if (checked) {
			select(position);
		} else {
			unselect(position);
		}

		check(convertView, checked);
	}

	/**
	 * 根据Item状态进行选择操作
	 * 
	 * @param view
	 * @param isChecked
	 */
	protected abstract void check(View view, boolean isChecked);

	/**
	 * 该函数用于实例化不同位置的集合项。对 view 层级结构没有特别要求。<br/>
	 * 但是根据该 Adapter 的作用，必须保证返回的 view 中可通过 getSelector() 获取对应选择器对象，并且该对象对 
	 * <b>
	 * 	<font color='red'>
	 *  view 层级结构的要求不能被改变
	 * 	</font>
	 *  </b>。
	 * @param position Item位置
	 * @param convertView 该位置的缓存View
	 * @param parent 父容器
	 * @return 使用该Item位置数据绑定的有效view
	 */
	public abstract View instantiateView(int position, View convertView,
			ViewGroup parent);

	/**
	 * 获取已选择器对象，用于响应操作。
	 * 
	 * @param position 所点击的Item位置
	 * @param convertView 当前集合项的view对象
	 * @return 如果该Item Position 可选则返回对应的选择器View，否则返回null。
	 */
	protected abstract View getSelector(int position, View convertView);
}
