/*
 * Drives a RecyclerView that shows one purchase inquiry as a block of header rows followed by its
 * reviews. getItemCount and getItemViewType together map positions to rows. Position 0 is the
 * inquiry detail. Position 1 is the quotation list for the owner (mType 1) or the quote panel for
 * anyone else. Position 2 is the collect/report/delete bar and position 3 a divider. Position 4 is
 * the likes grid when likes exist, and the reviews in the inherited data list fill the rest.
 * Callers set the inquiry, quotations and likes; onBindViewHolder reads those fields and routes
 * clicks to the registered listeners, while onAgree edits likes in place.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.ItemLikesAvatarAdapter;
import com.obrenia.taoquanzi.adapter.ListQuoteAdapter;
import com.obrenia.taoquanzi.adapter.QuoteGridviewAdapter;
import com.obrenia.taoquanzi.fragment.FragmentDetailBuyInfo;
import com.obrenia.taoquanzi.fragment.FragmentDetailBuyNews;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.obrenia.taoquanzi.http.mode.common.Review;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.obrenia.taoquanzi.manager.UserInfoHelper;
import com.obrenia.taoquanzi.utils.ColorPhrase;
import com.obrenia.taoquanzi.utils.DateTools;
import com.obrenia.taoquanzi.view.DetailCommonView;
import com.obrenia.taoquanzi.view.MyGridView;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.obrenia.taoquanzi.widget.ExpandListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class InquiryDetailNewAdapter extends BaseRecyclerAdapter<InquiryDetailNewAdapter.ViewHolder> {

	private Inquiry inquiry;
	/**
	 * 0 when the inquiry belongs to someone else, 1 when it belongs to the current user. It
	 * decides row 1's type and which buttons the common bar shows.
	 */
	private int mType;
	private List<Quotation> mQuotations;
	/**
	 * The current user's own quotation, or null. The quote panel only shows it when it is
	 * non-null.
	 */
	private Quotation myQuotate;
	private OnClickInquryListener onClickInquiry;

	public void setOnClickLiuyanListener(onClickLiuyanListener onClickLiuyanListener) {
		this.onClickLiuyanListener = onClickLiuyanListener;
	}

	onClickLiuyanListener onClickLiuyanListener;
	View.OnClickListener mOnSortClickListener;

	public void setOnSortClickListener(View.OnClickListener mOnSortClickListener) {
		this.mOnSortClickListener = mOnSortClickListener;
	}

	View.OnClickListener mCompareClickListener;

	public void setOnCompareClickListener(View.OnClickListener onclick) {
		this.mCompareClickListener = onclick;
	}


	OnItemClickListener<Quotation> checkListener;
	OnItemClickListener<Quotation> compareListener;

	public void setCheckListener(OnItemClickListener<Quotation> checkListener) {
		this.checkListener = checkListener;
	}

	public void setCompareListener(OnItemClickListener<Quotation> compareListener) {
		this.compareListener = compareListener;
	}

	public void setOnClickInquryBodyListener(OnClickInquryListener onClickInquiry) {
		this.onClickInquiry = onClickInquiry;
	}

	ListQuoteAdapter listQuoteAdapter;

	/**
	 * These are view type ids, despite the POSITION prefix. getItemViewType returns these values
	 * and onCreateViewHolder switches on them.
	 */
	public static final int POSITION_DETAIL = 1;
	public static final int POSITION_QUOTATIONS_LSIT = 2;
	public static final int POSITION_QUOTE_DETAIL = 3;
	public static final int POSITION_COMMON_VIEW = 4;
	public static final int POSITION_DIVERS = 5;
	public static final int POSITION_lIKES = 6;
	public static final int POSITION_REVICES = 7;

	private List<Likes> likes = new ArrayList<>();
	/**
	 * The detail fragment is created once and reused for every header row. destroy forwards
	 * onDestroyView to it.
	 */
	private FragmentDetailBuyNews info;
	/**
	 * Universal Image Loader settings for review avatars: one placeholder for loading, empty and
	 * failed images, memory and disk caching, RGB_565 bitmaps, and corners rounded with radius 3.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.p7_1080)
			.showImageForEmptyUri(R.mipmap.p7_1080)
			.showImageOnFail(R.mipmap.p7_1080)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(3))
			.build();

	private FragmentDetailBuyInfo.onListenerInquiryCommonView commonViewListener;

	public InquiryDetailNewAdapter(FragmentDetailBuyInfo.onListenerInquiryCommonView commonViewListener){
		this.commonViewListener = commonViewListener;
	}

	public void setInquiry(Inquiry inquiry, int type){
		this.inquiry = inquiry;
		this.mType = type;
	}

	/**
	 * Derives mType by comparing the logged-in user's id with the author's id: equal gives 1 (own
	 * inquiry), anything else gives 0. Both users and both ids must be non-null here.
	 */
	public void setInquiry(Inquiry inquiry){
		this.inquiry = inquiry;

		if(UserInfoHelper.getInstance().getUser().getId().equals(inquiry.getUser().getId())) {
			mType = 1;
		}else{
			mType = 0;
		}
	}
	public void setQuotations(List<Quotation> list,Quotation myQuote){
		this.mQuotations = list;
		this.myQuotate=myQuote;
	}
	public List<Quotation> getmQuotations(){
		return mQuotations;
	}


	public void setLikes(List<Likes> likes){
		this.likes = likes;
	}

	public List<Likes> getLikes(){
		return this.likes;
	}

	/**
	 * Counts the header rows plus one row per review. With reviews there are 4 headers, plus 1
	 * when likes exist; for example, 3 reviews and 2 likes give 8. Without reviews there are 5
	 * rows with likes or 3 without, so the divider at position 3 only appears when likes exist.
	 */
	@Override
	public int getItemCount() {
		if (data != null && data.size() > 0) {
			if(likes != null && !likes.isEmpty()){
				return data.size() + 5;
			}else{
				return data.size() + 4;
			}
		}else{
			if(likes != null && likes.size() > 0){
				return 5;
			}

			return 3;
		}
	}

	/**
	 * Forwards onDestroyView to the detail fragment, but only if a header row was ever created.
	 */
	public void destroy(){
		if(info != null){
			info.onDestroyView();
		}
	}

	/**
	 * 位置对应:
	 * 0 采购单详情,
	 * 1 自己的采购单为报价列表, 别人的采购单为报价详情,
	 * 2 common_view(收藏、举报等),
	 * 3 分割线,
	 * 4 点赞列表(没有则为评论),
	 * 之后为评论列表
	 */
	@Override
	public int getItemViewType(int position) {
		// Only positions 0 to 4 are fixed. Every later position, and position 4 when likes are
		// empty, is a review row, so each value returned is one of the seven POSITION constants.
		int type = 1;

		if(mType == 0){
			if(0 == position){
				type = 1; //inquiry
			}else if(1 == position){
				type = 3; //quote detail
			}else if(2 == position){
				type = 4; //commom_view
			}else if(3 == position){
				type = 5; //分割线
			}else if(4 == position){
				if(likes != null && !likes.isEmpty()){
					type = 6; //点赞列表
				}else{
					type = 7; //评论列表
				}
			}else{
				type = 7; //评论列表
			}
		}else{
			if(0 == position){
				type = 1; //inquiry
			}else if(1 == position){
				type = 2; //quotations list
			}else if(2 == position){
				type = 4; //commom_view
			}else if(3 == position){
				type = 5; //分割线
			}else if(4 == position){
				if(likes != null && !likes.isEmpty()){
					type = 6; //点赞列表
				}else{
					type = 7; //评论列表
				}
			}else{
				type = 7; //评论列表
			}
		}
		return type;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View view=null;
		switch (viewType){
			case POSITION_DETAIL:
				// The detail row wraps the fragment's view in a fresh LinearLayout. The fragment
				// is driven by calling onCreateView directly, with the current inquiry as its
				// argument, rather than through a fragment transaction.
				LinearLayout layout = new LinearLayout(parent.getContext());
				layout.setId(R.id.container);

				if(info == null){
					info = FragmentDetailBuyNews.newInstance();
				}

				Bundle args = new Bundle();
				args.putSerializable("inquiry", inquiry);
				info.setArguments(args);
				info.setInquiryDetailListener(onClickInquiry);
				info.onCreateView(LayoutInflater.from(parent.getContext()),parent,null);
				layout.addView(info.getView());
				view=layout;
				break;

			case POSITION_QUOTATIONS_LSIT:
				view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_quotataions_list,null);
				break;
			case POSITION_QUOTE_DETAIL:
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_quotataions_detail,null);
				break;
			case POSITION_COMMON_VIEW:
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_buy_common_view,null);
				break;
			case POSITION_DIVERS:
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_inquiry_divide,null);
				break;
			case POSITION_lIKES:
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes,null);
				break;
			case POSITION_REVICES:
				view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review,null);
				break;
			// getItemViewType only returns 1 to 7, so view is always set before the holder is
			// built.
			default:break;
		}
		return	new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final int viewType = getItemViewType(position);

		switch (viewType){
			case POSITION_DETAIL:

				break;

			case POSITION_QUOTATIONS_LSIT:
				// A new ListQuoteAdapter is built on every bind and given the four quotation
				// listeners. A null or empty list hides the whole section instead.
				if(mQuotations==null||mQuotations.isEmpty()){
					holder.quotaion_content.setVisibility(View.GONE);
				}else {
					holder.quotaion_content.setVisibility(View.VISIBLE);
					listQuoteAdapter=new ListQuoteAdapter(mQuotations);
					listQuoteAdapter.setCheckListener(checkListener);
					listQuoteAdapter.setCompareListener(compareListener);
					listQuoteAdapter.setOnCompareClickListener(mCompareClickListener);
					listQuoteAdapter.setOnSortClickListener(mOnSortClickListener);
					holder.quotationsList.setAdapter(listQuoteAdapter);
				}
				break;
			case POSITION_QUOTE_DETAIL:
				// The quote button hides once the user has quoted. Otherwise its label and action
				// depend on the inquiry: postPurchase or onetimesquotation gives a plain quote
				// through onClickQuote, and anything else gives a paid quote through
				// onClickPayQuote.
				if(inquiry.isQuoted()){
					holder.btn_quotate.setVisibility(View.GONE);
				}else{
					holder.btn_quotate.setVisibility(View.VISIBLE);
				}

				if(inquiry.postPurchase || inquiry.onetimesquotation){
					holder.btn_quotate.setText("我要报价");
					holder.btn_quotate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onClickInquiry != null){
								onClickInquiry.onClickQuote(inquiry);
							}
						}
					});
				}else{
					holder.btn_quotate.setText("一元报价");
					holder.btn_quotate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(onClickInquiry != null){
								onClickInquiry.onClickPayQuote(inquiry);
							}
						}
					});
				}
				// A null list counts as zero; for example, 3 quotations read as 已有3人报价.
				holder.tv_quote_tips.setText("已有"+(mQuotations==null?0:mQuotations.size())+"人报价");
				if(mQuotations==null||mQuotations.isEmpty()) {
					holder.quotates_list.setVisibility(View.GONE);
				}else{
					holder.quotates_list.setVisibility(View.VISIBLE);
					QuoteGridviewAdapter mAdapter=new QuoteGridviewAdapter(mQuotations);
					holder.quotates_list.setAdapter(mAdapter);
				}
				// The quotations block hides only when the user has already quoted and the list is
				// null or empty. Every other combination keeps it visible.
				if(inquiry.isQuoted()&&(mQuotations==null||mQuotations.isEmpty())){
					holder.lin_quotates.setVisibility(View.GONE);
				}else{
					holder.lin_quotates.setVisibility(View.VISIBLE);
				}

				if(myQuotate==null){
					holder.my_quotation.setVisibility(View.GONE);
				}else{
					holder.my_quotation.setVisibility(View.VISIBLE);
					// Builds the price/unit text and appends <查看>. ColorPhrase receives the <>
					// separator and separate inner and outer colours, one for the bracketed part
					// and one for the text around it.
					String temp="我的报价 : ￥"+myQuotate.getPrice()+"/"+myQuotate.getUnit()+"  ";
					holder.tv_quotate_content.setText(ColorPhrase.from(temp+"<查看>").withSeparator("<>").innerColor(0xff607fa6).outerColor(0xff282828).format());
					holder.my_quotation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(checkListener != null){
								// The click reports this row's adapter position and the user's own
								// quotation, and passes the row's parent as the ViewGroup.
								checkListener.onItemClick((ViewGroup) holder.itemView.getParent(),v,position,myQuotate);
							}
						}
					});
				}


				break;

			case POSITION_COMMON_VIEW:
				holder.common_view.setTvRead(String.valueOf(inquiry.getHits()));
				if(inquiry.isCollected()){
					holder.common_view.setBackgroundSc(true);
				}

				// All four bar buttons look up their listener at click time, so a listener set
				// after binding still takes effect.
				holder.common_view.setListenerSc(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(commonViewListener != null){
							commonViewListener.onClickCollect(inquiry, holder.common_view);
						}
					}
				});

				holder.common_view.setListenerReport(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(commonViewListener != null){
							commonViewListener.onClickReport(inquiry, holder.common_view);
						}
					}
				});

				holder.common_view.setListenerDelete(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(commonViewListener != null){
							commonViewListener.onClickDelete(inquiry, holder.common_view);
						}
					}
				});
				holder.common_view.setListenerLiuyan(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(onClickLiuyanListener!=null){
							onClickLiuyanListener.onClickLiuyan(inquiry, holder.common_view.getBtn_liuyan());
						}
					}
				});

				// The owner sees delete and no report; others see report and no delete. Collect
				// and message show in both cases, share is gone, and the empty slot stays
				// invisible.
				if(mType == 1){
					//自己的采购单
					holder.common_view.setCollectVisible(View.VISIBLE);
					holder.common_view.setShareVisible(View.GONE);
					holder.common_view.setReportVisible(View.GONE);
					holder.common_view.setDeleteVisible(View.VISIBLE);
					holder.common_view.setEmptyVisible(View.INVISIBLE);
					holder.common_view.setLiuyanVisible(View.VISIBLE);
				}else{
					//别人的采购单
					holder.common_view.setCollectVisible(View.VISIBLE);
					holder.common_view.setShareVisible(View.GONE);
					holder.common_view.setReportVisible(View.VISIBLE);
					holder.common_view.setDeleteVisible(View.GONE);
					holder.common_view.setEmptyVisible(View.INVISIBLE);
					holder.common_view.setLiuyanVisible(View.VISIBLE);
				}

				break;

			case POSITION_DIVERS:
				break;

			case POSITION_lIKES:

				// The likes grid gets a fresh adapter on each bind. An empty list leaves the
				// grid's adapter unchanged.
				if(likes!=null && !likes.isEmpty()){
					ItemLikesAvatarAdapter mAdapter= new ItemLikesAvatarAdapter(likes);
					holder.gw_likes.setAdapter(mAdapter);
				}
				break;

			case POSITION_REVICES:


				// The review index is the position minus the header rows before the reviews: 5
				// with likes, 4 without. For example, position 5 with likes is review 0. Review
				// rows only exist when data is non-empty, so the zero default never indexes an
				// empty list.
				int index = 0;

				if(data != null && data.size() > 0){
					if(likes != null && !likes.isEmpty()){
						index = position - 5;
					}else{
						index = position - 4;
					}
				}

				final Review item = (Review) data.get(index);


				// The pen icon marks only the first review. INVISIBLE keeps its space in the other
				// rows.
				holder.iv_pen.setVisibility(index == 0 ? View.VISIBLE :View.INVISIBLE);

				ImageLoader.getInstance().displayImage(item.avatar, holder.iv_avatar, options);
				holder.tv_name.setText(item.name);
				// A reply shows as 回复, then the replied-to name, a colon and the content. Without
				// byName the content shows alone.
				holder.tv_content.setText(TextUtils.isEmpty(item.byName) ? item.content : "回复"+item.byName+":"+item.content);
				if(item.createdAt != null){
					holder.tv_time.setText(DateTools.diffTimeMonth(item.createdAt));
				}

				holder.btn_review.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onClickInquiry != null){
							onClickInquiry.onClickReview(item, position);
						}
					}
				});
				break;
		}
	}

	/**
	 * Toggles the current user's like and then refreshes every row. When liked (is_zan 1) and
	 * likes is non-empty, the first entry whose id matches the user is removed and is_zan becomes
	 * 0. When not liked, an entry built from the user's id, name and avatar goes to the front and
	 * is_zan becomes 1. Liked with an empty list matches neither branch, so nothing changes. The
	 * first like adds a header row, which getItemCount picks up on refresh.
	 */
	public  void onAgree(){
		if(inquiry.is_zan == 1 && likes != null && likes.size() > 0){
			Likes myLike = null;

			for(Likes item : likes){
				if(item.id.equals(UserInfoHelper.getInstance().getUser().getId())){
					myLike = item;
					break;
				}
			}

			if(myLike != null){
				likes.remove(myLike);
			}
			inquiry.is_zan = 0;
			notifyDataSetChanged();
		}else if(inquiry.is_zan != 1){
			Likes object = new Likes();

			User user = UserInfoHelper.getInstance().getUser();

			object.id = user.getId();
			object.name = user.getName();
			object.avatar = user.getAvatar();
			likes.add(0, object);

			inquiry.is_zan = 1;
			notifyDataSetChanged();
		}
	}


	/**
	 * One holder type serves every row. The constructor looks up all seventeen ids in whatever
	 * layout the row has, and findViewById returns null for ids that layout lacks, so each row
	 * type uses only its own fields.
	 */
	class ViewHolder extends
			RecyclerView.ViewHolder {

		@Bind(R.id.iv_avatar)
		ImageView iv_avatar;
		@Bind(R.id.iv_pen)
		ImageView iv_pen;
		@Bind(R.id.tv_name)
		TextView tv_name;
		@Bind(R.id.tv_time)
		TextView tv_time;
		@Bind(R.id.tv_content)
		TextView tv_content;
		@Bind(R.id.gw_likes)
		MyGridView gw_likes;
		@Bind(R.id.iv_zan)
		ImageView iv_zan;
		@Bind(R.id.btn_review)
		RelativeLayout btn_review;
		@Bind(R.id.common_view)
		DetailCommonView common_view;
		@Bind(R.id.rev_list)
		ExpandListview quotationsList;
		@Bind(R.id.quotaion_content)
		LinearLayout quotaion_content;
		@Bind(R.id.btn_quotate)
		Button btn_quotate;
		@Bind(R.id.tv_quote_tips)
		TextView tv_quote_tips;
		@Bind(R.id.quotates_list)
		MyGridView quotates_list;
		@Bind(R.id.my_quotation)
		RelativeLayout my_quotation;
		@Bind(R.id.tv_quotate_content)
		TextView tv_quotate_content;

		@Bind(R.id.lin_quotates)
		LinearLayout lin_quotates;

		ViewHolder(View itemView) {
			super(itemView);
			iv_avatar=(ImageView)itemView.findViewById(R.id.iv_avatar);
			iv_pen=(ImageView)itemView.findViewById(R.id.iv_pen);
			tv_name=(TextView)itemView.findViewById(R.id.tv_name);
			tv_time=(TextView)itemView.findViewById(R.id.tv_time);
			tv_content=(TextView)itemView.findViewById(R.id.tv_content);
			gw_likes=(MyGridView)itemView.findViewById(R.id.gw_likes);
			iv_zan=(ImageView)itemView.findViewById(R.id.iv_zan);
			btn_review=(RelativeLayout)itemView.findViewById(R.id.btn_review);
			common_view=(DetailCommonView)itemView.findViewById(R.id.common_view);
			quotationsList=(ExpandListview)itemView.findViewById(R.id.rev_list);
			quotaion_content=(LinearLayout) itemView.findViewById(R.id.quotaion_content);
			btn_quotate=(Button)itemView.findViewById(R.id.btn_quotate);
			tv_quote_tips=(TextView)itemView.findViewById(R.id.tv_quote_tips);
			quotates_list=(MyGridView)itemView.findViewById(R.id.quotates_list);
			my_quotation=(RelativeLayout)itemView.findViewById(R.id.my_quotation);
			tv_quotate_content=(TextView)itemView.findViewById(R.id.tv_quotate_content);
			lin_quotates=(LinearLayout)itemView.findViewById(R.id.lin_quotates);
		}
	}

	/**
	 * Maps a review key to its adapter position. The scan keeps the last match and falls back to
	 * index 0 when nothing matches. The result is itemCount minus the review count plus that
	 * index; for example, 8 rows, 3 reviews and a match at 1 give 6. With no reviews it returns
	 * itemCount minus 2, which is 1 without likes and 3 with likes. key must not be null.
	 */
	public int getKeyPosition(String key) {
		int viewPosition;

		int itemCount = getItemCount();

		int position = 0;
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				Review o = (Review) data.get(i);
				if(key.equals(o.key)){
					position = i;
				}
			}
			viewPosition = itemCount - data.size() + position;
		} else {

			viewPosition = itemCount - 2;
		}
		return viewPosition;


	}
	/**
	 * Click callbacks for the inquiry screen. This adapter calls onClickQuote, onClickPayQuote and
	 * onClickReview, and it also hands the listener to the detail fragment.
	 */
	public interface OnClickInquryListener {
		public void onClickQuote(Inquiry inquiry);

		public void onClickPayQuote(Inquiry inquiry);

		public void onClickMessage(Inquiry inquiry);

		public void onClickCallPhone(Inquiry inquiry);

		public void onClickAvatar(Inquiry inquiry);

		public void onClickZan(Inquiry inquiry);

		public void onClickPictures(Inquiry inquiry, int pos);

		public void onClickReview(Review inquiry, int position);

		public void onClickFound(Inquiry inquiry);

	}

	/**
	 * Called from the common bar's message button with the inquiry and that button's view.
	 */
	public interface onClickLiuyanListener{
		 void onClickLiuyan(Inquiry inquiry,View view);
	}

}
