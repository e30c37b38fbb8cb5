/*
 * Shows a list of strings, one per row, in the text view of the item_mydialog layout, reusing rows
 * through a holder tagged on each view.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

import java.util.List;

public class ListWithoutHeadAdapter extends BaseAdapter {
	private Context context;
	private List<String> datas;

	public ListWithoutHeadAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;

	}

	/**
	 * A null list counts as empty and gives zero rows.
	 */
	@Override public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override public String getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is keyed by the layout ID, which is why lint's ViewTag check is suppressed for
	 * the keyed setTag. A recycled view without that tag is replaced by a new inflation.
	 */
	@SuppressLint("ViewTag") @Override public View getView(int position, View convertView, ViewGroup parent) {
		String name = getItem(position);
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag(R.layout.item_mydialog) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.item_mydialog);
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mydialog, null);
			viewHolder.username = (TextView) convertView.findViewById(R.id.tv_groupname);
			convertView.setTag(R.layout.item_mydialog, viewHolder);
		}

		// The text is set on every call because a recycled row still shows its previous string.
		viewHolder.username.setText(name);

		return convertView;
	}

	public static class ViewHolder {

		TextView username;

	}
}
