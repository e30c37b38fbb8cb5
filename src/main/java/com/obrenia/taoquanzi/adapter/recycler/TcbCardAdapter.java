/*
 * Shows issue cards below a loading header at position 0, with each later position bound from the
 * issue at data index position - 1. Issues with more than one article use a card that hosts
 * several article rows, and all others use a single-article card. For multi-article cards,
 * onBindViewHolder drives a fresh TcbItemAdapter by hand instead of using a nested RecyclerView.
 * It keeps the child holders in the card holder's holderList so later binds reuse them, and hands
 * the shared click listener on to the child adapter.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.TcbIssues;
import com.obrenia.taoquanzi.http.mode.common.TcbItem;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class TcbCardAdapter extends BaseRecyclerAdapter<TcbCardAdapter.ViewHolder> {

	public final static int TYPE_HEADER_LOADING_VIEW = 0;
	public final static int TYPE_CARD_NORMAL = 1;
	public final static int TYPE_CARD_SINGLE = 2;

	private DisplayImageOptions options;
	
	public TcbCardAdapter() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.p7_1080)
				.showImageForEmptyUri(R.mipmap.p7_1080).showImageOnFail(R.mipmap.p7_1080)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		if (TYPE_CARD_NORMAL == viewType)
			//约定TaoCaiBao 发布多篇文章的情况
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcb_card_date_normal, null);
		else if (TYPE_CARD_SINGLE == viewType)
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcb_card_date_single, null);
		else if (viewType == TYPE_HEADER_LOADING_VIEW) 
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tcb_loading_header, null);
		return new ViewHolder(v);
	}

	/**
	 * 
	 * getItemViewType()-position == 0 定义为一组，放置加载更多的header,即第一个item 
	 * 
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return TYPE_HEADER_LOADING_VIEW;
		else {
			// Null article lists and lists of zero or one article all fall to the single layout.
			TcbIssues issues = (TcbIssues) data.get(position - 1);
			//非空 并 其文章数 >1
			if(issues.getArticles() != null && 1 < issues.getArticles().size())
				return TYPE_CARD_NORMAL;
			else
				return TYPE_CARD_SINGLE;
		}
	}

	/**
	 * 由于存在加载更多的view ,所以 数据数目+1
	 */
	@Override
	public int getItemCount() {
		// Returns 1 even when data is null, so the loading header is always present.
		return data == null ? 1 : data.size() + 1;
	}

	/** 
	 * 一次更新一组数据，
	 * 自主管理holders
	 */
	@SuppressLint("InflateParams") @Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The header row needs no binding.
		if (getItemViewType(position) != TYPE_HEADER_LOADING_VIEW) {
			
			final TcbIssues obj = (TcbIssues) data.get(position - 1);
			
			// A null or empty creation text shows as an empty string.
			String date_time = TextUtils.isEmpty(obj.getCreatedAt())? "":obj.getCreatedAt();
			holder.cardDate.setText(date_time);
			
			switch (getItemViewType(position)) {
			case TYPE_CARD_NORMAL:
			{
				if(obj.getArticles() == null || obj.getArticles().isEmpty())
					holder.itemView.setVisibility(View.GONE);
				else{
					// Restores visibility that an earlier bind of this recycled holder may have
					// cleared.
					if(View.GONE == holder.itemView.getVisibility())
						holder.itemView.setVisibility(View.VISIBLE);
					
					// The per-bind adapter only supplies data, view types and binding; the child
					// views live in holder.card and holder.holderList, which grow together so
					// index i names the same row in both.
					TcbItemAdapter adapter = new TcbItemAdapter();
					adapter.setData(obj.getArticles());

					// Views are created only for the shortfall. A card that holds 2 child rows and
					// needs 3 creates one row of the type for index 2. A card that holds 4 and
					// needs 2 creates none and hides rows 2 and 3 in the last loop.
					int dispViewCount = holder.card.getChildCount();
					int needDispViewCount  = adapter.getItemCount();
					
					// 当前显示的 item数小于 数据正真需要的item数
					for (int i = dispViewCount; i < needDispViewCount; i++) {
						TcbItemAdapter.ViewHolder _holder = adapter.createViewHolder(holder.card, adapter.getItemViewType(i));
						holder.holderList.add(_holder);
						holder.card.addView(_holder.itemView);
					}
					
					//更新 数据的item数
					for (int i = 0; i < needDispViewCount; i++) {
						TcbItemAdapter.ViewHolder _holder = holder.holderList.get(i);
						if (View.VISIBLE != _holder.itemView.getVisibility())
							_holder.itemView.setVisibility(View.VISIBLE);
						adapter.onBindViewHolder(_holder, i);
					}
					
					//隐藏 已显示图片，但是没数据展示的 view
					for(int i = needDispViewCount;  i < dispViewCount; i++)
						holder.holderList.get(i).itemView.setVisibility(View.GONE);

					// Setting the listener after binding is enough, because the child click
					// handlers read it only when clicked.
					if(mListener != null)
						adapter.setOnItemClickListener(mListener);
				}
			}
				break;
			case TYPE_CARD_SINGLE:
			{
				// With no articles, nothing but cardDate is bound.
				if(obj.getArticles() != null  && !obj.getArticles().isEmpty()){
					final TcbItem tcbItem = (TcbItem) obj.getArticles().get(0);// 获取单组的数据
					holder.date.setText(date_time);
					holder.title.setText(tcbItem.getTitle());
					if(TextUtils.isEmpty(tcbItem.description))
						holder.content.setVisibility(View.GONE);
					else{
						holder.content.setVisibility(View.VISIBLE);
						holder.content.setText(tcbItem.description);
					}
					// Image choice: the article's first image, else the issue's image, else an
					// empty URI, which the options render as the p7_1080 placeholder.
					if(tcbItem.getImages() != null && !tcbItem.getImages().isEmpty())
						ImageLoader.getInstance().displayImage(tcbItem.getImages().get(0), holder.image, options);
					else if(!TextUtils.isEmpty(obj.getImage()))
						ImageLoader.getInstance().displayImage(obj.getImage(), holder.image, options);
					else
						ImageLoader.getInstance().displayImage("", holder.image, options);
					
					holder.layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The article is marked read only when a listener exists, and the
							// position reported is the data index, position - 1.
							if (mListener != null){
								tcbItem.setRead(true);
								mListener.onItemClick(
										(ViewGroup) holder.itemView.getParent(),
										holder.itemView, position - 1, tcbItem);
							}
						}
					});
				}
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener l) {
		super.setOnItemClickListener(l);
	}

	/**
	 * Holder for all three layouts; views a layout lacks are null, and holderList owns the child
	 * article holders added to card.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		
		LinearLayout card;
		ArrayList<TcbItemAdapter.ViewHolder> holderList;
		
		TextView cardDate;
		View layout;
		LinearLayout topTcb;
		TextView title;
		TextView date;
		ImageView image;
		TextView content;
		TextView read;

		public ViewHolder(View itemView) {
			super(itemView);
			
			holderList = new ArrayList<TcbItemAdapter.ViewHolder>();
			
			card = (LinearLayout) itemView.findViewById(R.id.card);
			
			cardDate = (TextView) itemView.findViewById(R.id.card_date);
			
			layout = itemView.findViewById(R.id.layout);
			topTcb = (LinearLayout) itemView.findViewById(R.id.top_tcb);
			
			title = (TextView) itemView.findViewById(R.id.tv_title);
			date = (TextView) itemView.findViewById(R.id.date);
			image = (ImageView) itemView.findViewById(R.id.iv_image);
			content = (TextView) itemView.findViewById(R.id.content);
			
			read = (TextView) itemView.findViewById(R.id.read);
		}
	}
}
