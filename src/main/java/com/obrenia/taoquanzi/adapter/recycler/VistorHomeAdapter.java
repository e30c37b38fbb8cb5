package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.http.mode.common.VistorListData;
import com.obrenia.taoquanzi.utils.ColorPhrase;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class VistorHomeAdapter extends BaseRecyclerAdapter<VistorHomeAdapter.ViewHolder>
{
	/**
	 * One option set per item type, differing only in placeholder image; images are memory-cached
	 * only, decoded as RGB_565 and drawn with 6px rounded corners.
	 */
	private DisplayImageOptions gyOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.mgy_1080)
			.showImageForEmptyUri(R.mipmap.mgy_1080).showImageOnFail(R.mipmap.mgy_1080).cacheInMemory(true)
			.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
			.build();

	private DisplayImageOptions qgOption = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.mqg_1080)
			.showImageForEmptyUri(R.mipmap.mqg_1080).showImageOnFail(R.mipmap.mqg_1080).cacheInMemory(true)
			.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
			.build();

	private DisplayImageOptions zpOptions =	new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.mzp_1080)
			.showImageForEmptyUri(R.mipmap.mzp_1080).showImageOnFail(R.mipmap.mzp_1080).cacheInMemory(true)
			.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
			.build();

	private DisplayImageOptions qzOptions =	new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.mqz_1080)
			.showImageForEmptyUri(R.mipmap.mqz_1080).showImageOnFail(R.mipmap.mqz_1080).cacheInMemory(true)
			.cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
			.build();

	/*
     * 对应展示类型：
     * 0求购,1供应,2招聘,3简历
     */
	@Override
	public int getItemViewType(int position) {
		// An unknown or null type string falls through as 0, so it is bound as an inquiry and
		// reads data.inquiry, which may then be null.
		int type = 0;
		// The cast assumes every element of data is a VistorListData; any other element type
		// throws ClassCastException here and again in onBindViewHolder.
		VistorListData data = (VistorListData) this.data.get(position);
		if ("inquiry".equals(data.type)){
			type = 0;
		}else if ("product".equals(data.type)){
			type = 1;
		}else if ("recruitment".equals(data.type)){
			type = 2;
		}else if ("resume".equals(data.type)){
			type = 3;
		}

		return type;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View  view;
		// Types 0, 1 and 3 share item_inquiry_product; only recruitment (2) has its own layout
		// with company, place and verified views.
		switch (viewType){

			case 0: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product,null); break;
			case 1: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product, null);break;
			case 2: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recruitment_vistor,null); break;
			case 3: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product,null); break;
			default:  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product,null); break;
		}

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		final VistorListData data = (VistorListData) this.data.get(position);
		switch (getItemViewType(position)){

			// Each branch resets every view it touches (visibility, text, colours) because holders
			// are recycled and would otherwise keep the previous row's state.
			case 0:{
				final Inquiry inquiry = data.inquiry;
				List<String> inquiryImages = inquiry.getImages();
				String inquiryimage = null;
				// A null or empty image list passes null to the loader, which then shows the
				// empty-URI placeholder from qgOption.
				if (inquiryImages != null && inquiryImages.size() > 0){
					inquiryimage = inquiryImages.get(0);
				}
				ImageLoader.getInstance().displayImage(inquiryimage, holder.ivImage, qgOption);
				// The "<>" pair marks the bracketed tag as the inner span, so ColorPhrase paints
				// the tag 0xff607fa6 and the name 0xff282828.
				String inquiryttle = "<[求购]>" + inquiry.getName();
				 CharSequence chars = ColorPhrase.from(inquiryttle)
						.withSeparator("<>")
						.innerColor(0xff607fa6)
						.outerColor(0xff282828)
						.format();
				holder.tvTitle.setText(chars);
				// A quantity of exactly "0" is shown as an unspecified amount rather than zero;
				// other values are shown as given, followed by the unit.
				String quantity = "0".equals(inquiry.getQuantity()) ? "若干" : inquiry.getQuantity();
				holder.tvContent.setText("数量：" + quantity + inquiry.getUnit());
				holder.tvHits.setVisibility(View.VISIBLE);
				holder.tvHits.setText(DateTools.readedCountFormat(inquiry.getHits()) + "人关注");
				holder.ivGrade.setVisibility(View.INVISIBLE);
				// Read rows use C3/C2 and unread rows use C5/C4; both branches must set all the
				// same views or recycled rows show stale colours.
				if (data.getRead()){
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C3));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C2));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C2));
				}else {
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C4));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C4));
				}

				break;
			}
			case 1:{
				final Product product = data.product;
				List<String> productImages = product.getImages();
				String productimage = null;
				if (productImages != null && !productImages.isEmpty()){
					productimage = productImages.get(0);
				}
				ImageLoader.getInstance().displayImage(productimage, holder.ivImage, gyOptions);
				holder.tvTitle.setText(ColorPhrase.from("<[供应]>" + product.getName()).withSeparator("<>")
				.innerColor(0xff607fa6)
				.outerColor(0xff282828)
				.format());
				holder.tvContent.setText(product.getDescription());
				holder.tvHits.setVisibility(View.VISIBLE);
				holder.tvHits.setText(DateTools.readedCountFormat(product.getHits()) + "人关注");
				holder.ivGrade.setVisibility(View.INVISIBLE);
				if (data.getRead()){
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C3));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C2));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C2));
				}else {
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C4));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C4));
				}
				break;
			}
			case 2:{
				final Recruitment recruitment = data.recruitment;

				// A missing user or blank avatar still calls displayImage with null so the
				// recycled ImageView is replaced by the placeholder instead of an old avatar.
				if (recruitment.getUser()!= null && !TextUtils.isEmpty(recruitment.getUser().getAvatar())){
					ImageLoader.getInstance().displayImage(recruitment.getUser().getAvatar(), holder.ivImage, zpOptions);
				}else {
					ImageLoader.getInstance().displayImage(null, holder.ivImage, zpOptions);
				}

				// The verified badge shows only when vf equals 1; it is set GONE otherwise so it
				// does not carry over from another row.
				if (recruitment.getUser() !=null && 1 == recruitment.getUser().vf){
					holder.ivVf.setVisibility(View.VISIBLE);
				}else {
					holder.ivVf.setVisibility(View.GONE);
				}
				holder.tvTitle.setText(ColorPhrase.from("<[招聘]>" + recruitment.getName())
						.withSeparator("<>")
						.innerColor(0xff607fa6)
						.outerColor(0xff282828)
						.format());

				// The label is always shown, even when the company name or workplace is empty.
				holder.tvCompany.setText(TextUtils.isEmpty(recruitment.getCompanyName()) ? "公司：" : "公司：" + recruitment.getCompanyName());
				holder.tvPlace.setText(TextUtils.isEmpty(recruitment.getWorkplace()) ? "工作地点：" : "工作地点：" + recruitment.getWorkplace());
				holder.tvHits.setVisibility(View.VISIBLE);
				holder.tvHits.setText(DateTools.readedCountFormat(recruitment.getHits()) + "人关注");

				if (data.getRead()){
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C3));
					holder.tvCompany.setTextColor(holder.tvCompany.getResources().getColor(R.color.C2));
					holder.tvPlace.setTextColor(holder.tvPlace.getResources().getColor(R.color.C2));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C2));
				}else {
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
					holder.tvCompany.setTextColor(holder.tvCompany.getResources().getColor(R.color.C4));
					holder.tvPlace.setTextColor(holder.tvPlace.getResources().getColor(R.color.C4));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C4));
				}

				break;
			}
			case 3:{
				final Resumes resumes = data.resumes;
				holder.tvTitle.setText(ColorPhrase.from("<[简历]>" + resumes.getName())
						.withSeparator("<>")
						.innerColor(0xff607fa6)
						.outerColor(0xff282828)
						.format());
				// Living place and advantage are joined by one space only when both are non-empty,
				// e.g. "A" and "B" give "A B", only "B" gives "B".
				String content = "";
				if (!TextUtils.isEmpty(resumes.getLivingPlace())){
					content += resumes.getLivingPlace();
				}

				if (!TextUtils.isEmpty(resumes.getAdvantage())){
					if (TextUtils.isEmpty(content)){
						content = resumes.getAdvantage();
					}else {
						content += " " + resumes.getAdvantage();
					}
				}
				holder.tvContent.setText(content);

				holder.tvHits.setVisibility(View.VISIBLE);
				holder.tvHits.setText(DateTools.readedCountFormat(resumes.getHits()) + "人关注");
				if (resumes.getUser()!= null && !TextUtils.isEmpty(resumes.getUser().getAvatar())){
					ImageLoader.getInstance().displayImage(resumes.getUser().getAvatar(), holder.ivImage, qzOptions);
				}else {
					ImageLoader.getInstance().displayImage(null, holder.ivImage, qzOptions);
				}


				// ivVf is never touched for types 0, 1 and 3; they use the shared layout, where
				// ivGrade is hidden instead.
				holder.ivGrade.setVisibility(View.INVISIBLE);
				if (data.getRead()){
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C3));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C2));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C2));
				}else {
					holder.tvTitle.setTextColor(holder.tvTitle.getResources().getColor(R.color.C5));
					holder.tvContent.setTextColor(holder.tvContent.getResources().getColor(R.color.C4));
					holder.tvHits.setTextColor(holder.tvHits.getResources().getColor(R.color.C4));
				}

				break;
			}

		}

	}


	/**
	 * Looks up every view used by any type; ids absent from the inflated layout leave the field
	 * null, so a branch must only touch views its layout has.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivImage;
		TextView tvTitle;
		TextView tvContent;
		ImageView ivGrade;
		TextView tvUnread;
		TextView tvHits;

		ImageView ivVf;
		TextView tvCompany;
		TextView tvPlace;


		public ViewHolder(View itemView) {
			super(itemView);
			ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvContent = (TextView) itemView.findViewById(R.id.tv_content);
			ivGrade = (ImageView) itemView.findViewById(R.id.iv_grade);
			tvUnread = (TextView) itemView.findViewById(R.id.tv_unread);
			tvHits = (TextView) itemView.findViewById(R.id.tv_hits);
			ivVf = (ImageView) itemView.findViewById(R.id.iv_vf);
			tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
			tvPlace = (TextView) itemView.findViewById(R.id.tv_place);
		}
	}

}
