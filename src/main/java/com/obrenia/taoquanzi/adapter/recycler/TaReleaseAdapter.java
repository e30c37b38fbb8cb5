/*
 * Renders a list of posts headed by a profile row for the given user: position 0 shows that user's
 * avatar and name, and every later position shows the post at data index position - 1.
 * getItemViewType maps each post's publish type string to a view type, and onCreateViewHolder
 * picks one of three layouts from it. onBindViewHolder fills the row by category and wires click
 * and long-click to the shared listener. It also hides the time and divider when a post falls on
 * the same calendar day as the post above it. One ViewHolder class serves all layouts, so fields a
 * layout lacks stay null.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.util.EasyDateUtils;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMUser;

import java.util.List;

public class TaReleaseAdapter extends BaseRecyclerAdapter<TaReleaseAdapter.ViewHolder> {

	/**
	 * Image options per post category, each with its own placeholder for loading, for an empty URI
	 * and on failure; they cache in memory only and round corners with radius 6.
	 */
	private DisplayImageOptions gyOptions;
	private DisplayImageOptions qgOption;
	private DisplayImageOptions zpOptions;
	private DisplayImageOptions qzOptions;
	private DisplayImageOptions avOptions;
	
	/**
	 * Profile shown in the header row; the constructor stores the reference as passed.
	 */
	private IMUser user;
	

	public TaReleaseAdapter(Context context, IMUser u) {
		super();
		gyOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mgy_1080).showImageForEmptyUri(R.mipmap.mgy_1080)
				.showImageOnFail(R.mipmap.mgy_1080).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(6)).build();
		qgOption = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mqg_1080)
				.showImageForEmptyUri(R.mipmap.mqg_1080).showImageOnFail(R.mipmap.mqg_1080)
				.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
				.build();
		zpOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mzp_1080)
				.showImageForEmptyUri(R.mipmap.mzp_1080).showImageOnFail(R.mipmap.mzp_1080)
				.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
				.build();
		
		qzOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mqz_1080)
				.showImageForEmptyUri(R.mipmap.mqz_1080).showImageOnFail(R.mipmap.mqz_1080)
				.cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(6))
				.build();
		
		// Avatar options differ from the post options: they also cache on disk and draw the bitmap
		// as a circle with a 3.0 stroke in colour C000.
		avOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.mrtx)
				.showImageForEmptyUri(R.mipmap.mrtx).showImageOnFail(R.mipmap.mrtx)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new CircleBitmapDisplayer(Integer.valueOf(context.getResources().getColor(R.color.C000)), 3.0F)).build();
	
		user = u;
	}

	// 0: 求购, 1: 供应, 2: 招聘, 3: 求职, 4: 头部
	@Override
	public int getItemViewType(int position) {
		// The header takes position 0, so post rows read data at position - 1 and getItemCount
		// adds one.
		if (position == 0) {
			return  4;
		}else {
			// A null or unrecognised publish type matches none of the strings and falls back to 0,
			// so it is drawn as an inquiry.
			Publish p = (Publish) data.get(position - 1);
			if("inquiry".equals(p.getPublishType()))
				return  0;
			else if("product".equals(p.getPublishType()))
				return  1;
			else if("recruitment".equals(p.getPublishType()))
				return  2;
			else if("resume".equals(p.getPublishType()))
				return  3;
			else 
				return  0;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View v = null;
		// Types 0 and 1 share one layout and types 2 and 3 share another; the bind step fills
		// tv_content1 only for the latter pair.
		switch (type) {
		case 1:
		case 0:
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_release_qg_gy, null);
			break;
		case 2:
		case 3:
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_release_zp_qz, null);
			break;
		case 4:
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ta_release_header, null);
			break;
		default:
			break;
		}
		return new ViewHolder(v);
	}

	@SuppressLint("InflateParams") @Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		
		// Header row: avatar through the circular options, and the remark name when it is
		// non-empty, else the user name.
		if(getItemViewType(position) == 4){
			ImageLoader.getInstance().displayImage(user.getAvatar(), holder.iv_avatar, avOptions);
			holder.tv_name.setText(TextUtils.isEmpty((user.getRemarkName()))?user.getUserName():user.getRemarkName());
		}else{
			// The listeners capture this bind's post and adapter position; the position they
			// report counts the header, so it is one more than the data index.
			final Publish obj = (Publish) data.get(position - 1);
			// 绑定事件
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null)
						mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, obj);
				}
			});
			// item 长按事件
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Without a listener the long press returns false and is not consumed.
					if (mListener != null)
						return mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, position, obj);
					return false;
				}
			});

			// 配置各item 数据
			switch (getItemViewType(position)) {
			case 0:	
			{//求购
				Inquiry inquiry = obj.getInquiry();
				List<String> list = inquiry.getImages();
				// The first image is shown when the list is non-empty; otherwise any pending load
				// for this recycled view is cancelled so it cannot replace the placeholder set
				// next, and the cancel is only attempted once the loader is initialised.
				if(list != null && list.size() > 0){
					ImageLoader.getInstance().displayImage(list.get(0), holder.iv_image, qgOption);
				}else{
					if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
					holder.iv_image.setImageResource(R.mipmap.mqg_1080);
				}
				holder.tv_title.setText("求购：" + inquiry.getName());
				// A null or "0" quantity reads as 若干, and a non-empty unit is appended either way:
				// quantity "5" with unit "kg" gives 数量：5kg, while quantity "0" with unit "kg"
				// gives 数量：若干kg.
				if(TextUtils.isEmpty(inquiry.getUnit()))
					if(inquiry.getQuantity() != null && !"0".equals(inquiry.getQuantity()))
						holder.tv_content.setText("数量：" + inquiry.getQuantity());
					else
						holder.tv_content.setText("数量：若干");
				else
					if(inquiry.getQuantity() != null && !"0".equals(inquiry.getQuantity()))
						holder.tv_content.setText("数量：" + inquiry.getQuantity() + inquiry.getUnit());
					else
						holder.tv_content.setText("数量：若干" + inquiry.getUnit());
			}
				break;
			case 1:	
			{//供应
				Product product = obj.getProduct();
				List<String> list = product.getImages();
				if(list != null && list.size() > 0){
					ImageLoader.getInstance().displayImage(list.get(0), holder.iv_image, gyOptions);
				}else{
					if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
					holder.iv_image.setImageResource(R.mipmap.mgy_1080);
				}
				holder.tv_title.setText("供应：" + product.getName());
				// Same quantity rules as the inquiry case, applied to the product's fields.
				if(TextUtils.isEmpty(product.getUnit()))
					if(product.getQuantity() != null && !"0".equals(product.getQuantity()))
						holder.tv_content.setText("数量：" + product.getQuantity());
					else
						holder.tv_content.setText("数量：若干");
				else
					if(product.getQuantity() != null&& !"0".equals(product.getQuantity()))
						holder.tv_content.setText("数量：" + product.getQuantity() + product.getUnit());
					else
						holder.tv_content.setText("数量：若干" + product.getUnit());
			}
				break;
			case 2:	
			{//招聘
				Recruitment recruitment = obj.getRecruitment();
				// The avatar and the vf badge appear only when the recruitment has a user with a
				// non-empty avatar; the badge also needs vf equal to 1, and every other path hides
				// it so a recycled row does not keep it.
				if(recruitment.getUser() != null && !TextUtils.isEmpty(recruitment.getUser().getAvatar())){
					ImageLoader.getInstance().displayImage(recruitment.getUser().getAvatar(), holder.iv_image, zpOptions);
					if(1 == recruitment.getUser().vf)
						holder.iv_vf.setVisibility(View.VISIBLE);
					else
						holder.iv_vf.setVisibility(View.GONE);
				}else{
					if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
					holder.iv_image.setImageResource(R.mipmap.mzp_1080);
					holder.iv_vf.setVisibility(View.GONE);
				}
				holder.tv_title.setText(recruitment.getName());
				// Company and workplace are shown only when non-empty; otherwise the text is
				// cleared, because recycled holders keep text from another post.
				if(!TextUtils.isEmpty(recruitment.getCompanyName()))
					holder.tv_content.setText("公司：" + recruitment.getCompanyName());
				else
					holder.tv_content.setText("");
				if(!TextUtils.isEmpty(recruitment.getWorkplace()))
					holder.tv_content1.setText("工作地点：" + recruitment.getWorkplace());
				else
					holder.tv_content1.setText("");
			}
				break;
			case 3:	
			{//求职
				// Resume rows always use the fixed fjl image and never show the badge.
				holder.iv_vf.setVisibility(View.GONE);
				holder.iv_image.setImageResource(R.mipmap.fjl);
				Resumes resumes = obj.getResumes();
				holder.tv_title.setText(resumes.getPosition());
				// A null or empty workplace becomes an empty string, replacing text left by an
				// earlier bind.
				holder.tv_content1.setText((TextUtils.isEmpty(resumes.getWorkplace()))? "": resumes.getWorkplace());
				holder.tv_content.setText(resumes.getExperience());
			}
				break;
			default:
				break;
			}

			// Relative time text is set on every post row; the block below decides whether it is
			// visible.
			holder.tv_time.setText(DateTools.diffTime(obj.getCreatedAt()));
			
			// The first post row always shows its time and divider. Later rows compare this post's
			// yyyyMMdd day with that of the post above, at data index position - 2, and hide both
			// views when the days match. So if rows 3 and 4 fall on the same day, only row 3 shows
			// a time.
			if(position == 1){
				holder.line.setVisibility(View.VISIBLE);
				holder.tv_time.setVisibility(View.VISIBLE);
			}
			else{
				Publish pre_obj = (Publish) data.get(position - 2);
				String pre_time = EasyDateUtils.formatDate(pre_obj.getCreatedAt(), "yyyyMMdd");
				String this_time = EasyDateUtils.formatDate(obj.getCreatedAt(), "yyyyMMdd");
				if(pre_time.equals(this_time)){
					holder.line.setVisibility(View.GONE);
					holder.tv_time.setVisibility(View.GONE);
				}else{
					holder.line.setVisibility(View.VISIBLE);
					holder.tv_time.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return data.size() + 1;
	}

	/**
	 * Holder shared by all three layouts; findViewById yields null for views a layout lacks, and
	 * each view type binds only the fields its layout provides.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_time;
		TextView line;
		TextView tv_title;
		TextView tv_content;
		TextView tv_content1;
		ImageView iv_image;
		ImageView iv_vf;
		RelativeLayout btn_click;
		
		ImageView iv_avatar;
		TextView tv_name;

		public ViewHolder(View convertView) {
			super(convertView);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			line = (TextView) convertView.findViewById(R.id.line);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_content1 = (TextView) convertView.findViewById(R.id.tv_content1);
			iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			iv_vf = (ImageView) convertView.findViewById(R.id.iv_vf);
			btn_click = (RelativeLayout) convertView.findViewById(R.id.btn_click);
			iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		}
	}
}
