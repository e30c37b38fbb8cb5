/*
 * Fills a popup list with rows that pair an icon and a title, taking the icon for row n from
 * ids[n] and the title from datas[n].
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;

public class MyPopwindowAdapter extends BaseAdapter {
	private Context context;
	private String[] datas;
	/**
	 * Drawable resource IDs that run parallel to datas. It must hold at least as many entries as
	 * datas, because the row count comes from datas alone.
	 */
	private int[] ids;

	public MyPopwindowAdapter(Context context, int[] ids,String[] datas) {
		this.context = context;
		this.datas = datas;
		this.ids = ids;
	}

	/**
	 * Only datas sets the row count: datas of length 3 gives 3 rows, whatever the length of ids.
	 */
	@Override public int getCount() {
		return datas == null ? 0 : datas.length;
	}

	@Override public String getItem(int position) {
		return datas == null ? null : datas[position];
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewTag") @Override public View getView(int position, View convertView, ViewGroup parent) {
		String s = getItem(position);
		ViewHolder viewHolder;
		if (convertView != null && convertView.getTag(R.layout.item_iv_text) != null) {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.item_iv_text);
		} else {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_iv_text, null);

			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(R.layout.item_iv_text, viewHolder);
		}


		viewHolder.title.setText(s);
		// Position 1 reads ids[1], so two titles with an ids array of length 1 end in
		// ArrayIndexOutOfBoundsException when the second row is drawn.
		viewHolder.iv_image.setImageResource(ids[position]);


		return convertView;
	}

	public static class ViewHolder {

		TextView title;
		ImageView iv_image;
	}
}
