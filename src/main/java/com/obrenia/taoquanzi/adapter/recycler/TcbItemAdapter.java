/*
 * Supplies the article rows of a multi-article card: the first row uses a top layout and the
 * others a normal one. Binding loads each article's first image and title and forwards clicks with
 * the article's index in data. Its holders are created and bound by TcbCardAdapter, which adds
 * their views to its own card layout.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.TcbItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TcbItemAdapter extends BaseRecyclerAdapter<TcbItemAdapter.ViewHolder>{

	/**
	 * View types by row: 1 for the top row at index 0, and 0 for every other row.
	 */
	public static final int CARD_TOP_ITEM = 1;
	public static final int CARD_NORMAL_ITEM = 0;
	
	public static final int CARD_TOP_POSITION = 0;
	
	private DisplayImageOptions options;
	
	public TcbItemAdapter() {
		super();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p7_1080)
				.showImageForEmptyUri(R.mipmap.p7_1080).showImageOnFail(R.mipmap.p7_1080)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		if (CARD_TOP_ITEM == viewType)
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcb_card_top_item, null);
		else
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcb_card_item, null);
		return new ViewHolder(v);
	}

	/**
	 * 
	 * position == 0 定顶层 style，其他 按普通 定
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		// Because the type depends only on the index, a card that reuses its child holder at index
		// 0 keeps the top layout there.
		return position == CARD_TOP_POSITION ? CARD_TOP_ITEM : CARD_NORMAL_ITEM;
	}

	/**
	 * 更新每组数据包含的各个item
	 * @param holder 已经按数据被一一对应的 viewHolders
	 * @param position 保持与 data 的index值 对应
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// position is a direct index into data, with no header offset, so data must hold TcbItem
		// objects.
		final TcbItem obj = (TcbItem) data.get(position);
		
		// An empty URI makes the loader show the p7_1080 placeholder when the article has no
		// image.
		if(obj.getImages() != null && !obj.getImages().isEmpty())
			ImageLoader.getInstance().displayImage(obj.getImages().get(0), holder.image, options);
		else
			ImageLoader.getInstance().displayImage("", holder.image, options);
		
		holder.title.setText(obj.getTitle());

		// Clicks report position as the article's index within this card, not within the outer
		// list.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, obj);
			}
		});
		
		// The selector background is reapplied on every bind.
		holder.itemView.setBackgroundResource(R.drawable.selector_tcb_item);
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder{

		View btn;
		ImageView image;
		TextView title;
		
		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.iv_image);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			btn = itemView.findViewById(R.id.btn);
		}
	}
}
