/*
 * Binds a list of NumberGrade entries to rows that show a grade name, its content, an icon and an
 * apply button. The row whose grade equals currentGrade gets a marker, and the apply button is
 * shown only for grades above it. Button text for the grade-1 row depends on verify while the user
 * is at grade 0. currentGrade and verify are read on every bind; reflesh replaces them and
 * redraws, and setData replaces the list. Button clicks go to onClickApplyListener with a flag
 * telling whether the grade is exactly the next one.
 */
package com.obrenia.taoquanzi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.NumberGrade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 会员等级适配器
 */

public class NumberGradeAdapter extends BaseAdapter {
	private Context context;
	private List<NumberGrade> datas;
	private onClickApplyListener listener;
	/**
	 * Grade the user holds. It marks the current row, decides button visibility and is read again
	 * at click time to compute the upgrade flag.
	 */
	private int currentGrade;
	/**
	 * Status code that picks the button text for the grade-1 row when currentGrade is 0. The
	 * switch handles codes 0 to 3.
	 */
	private int verify;

	public NumberGradeAdapter(Context context, int currentGrade, int verify, List<NumberGrade> datas, onClickApplyListener listener) {
		this.context = context;
		this.currentGrade = currentGrade;
		this.datas = datas;
		this.verify = verify;
		this.listener = listener;
	}

	public void setData(List<NumberGrade> maps) {
		this.datas = maps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return datas == null ?  0 : datas.size();
	}

	@Override
	public NumberGrade getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@SuppressLint("ViewTag")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NumberGrade item = getItem(position);

		ViewHolder holder;
		// The holder is kept under the layout id key instead of the plain tag. A recycled view
		// without that key is inflated again instead of being cast.
		if (convertView == null || convertView.getTag(R.layout.item_number_grade) == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_number_grade, null);
			holder.iv_current = (ImageView) convertView.findViewById(R.id.iv_current);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.btn_apply = (TextView) convertView.findViewById(R.id.btn_apply);
			holder.bottomView = convertView.findViewById(R.id.bottomView);

			convertView.setTag(R.layout.item_number_grade, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.item_number_grade);
		}

		// INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
		// they are current.
		if (currentGrade == item.grade) {
			holder.iv_current.setVisibility(View.VISIBLE);

		} else {
			holder.iv_current.setVisibility(View.INVISIBLE);
		}

		holder.tv_grade.setText(item.gradeName);
		holder.tv_content.setText(item.gradeContent);

		// A new listener is set on each bind, replacing the one from the recycled row, so a click
		// reports the item now shown. The flag is true only for the next grade: with currentGrade
		// 1, grade 2 gives true and grade 3 gives false.
		holder.btn_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.upgrade(item, currentGrade + 1 == item.grade ? true : false, currentGrade);
			}
		});
		// Clamps the row index to the last icon index. With three icons, position 5 uses index 2.
		int selPot = position > resids.length - 1 ? resids.length - 1 : position;
		// With no URL the local icon is set directly. Otherwise the same icon serves as the
		// placeholder while loading, for an empty URI and on failure.
		if (TextUtils.isEmpty(item.iconUrl)) {
			holder.iv_icon.setImageResource(resids[selPot]);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(resids[selPot]) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(resids[selPot])// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(resids[selPot]) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true) // 是否緩存都内存中
					.cacheOnDisk(true) // 是否緩存到sd卡上
					.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

			ImageLoader.getInstance().displayImage(item.iconUrl, holder.iv_icon, options);
		}
		
		// The button shows only for grades above the current one. With currentGrade 1, rows of
		// grade 2 and up show it, and grades 0 and 1 hide it.
		if (currentGrade + 1 <= item.grade) {
			holder.btn_apply.setVisibility(View.VISIBLE);	
		} else {
			holder.btn_apply.setVisibility(View.GONE);
		}

		// Only the grade-1 row of a grade-0 user varies by verify. Codes 0 and 1 show the apply
		// text, 2 shows awaiting review and 3 shows review failed. Any other code leaves the
		// button as the recycled view had it.
		if (currentGrade == 0 && 1 == item.grade) {
			switch (verify) {
			case 0:
				holder.btn_apply.setText("申请");
				holder.btn_apply.setPadding(20, 2, 20, 2);
				holder.btn_apply.setBackgroundResource(R.drawable.circular_dotted_box_transparent_c7);
				
				break;
			case 2:
				holder.btn_apply.setText("等待审核");
				holder.btn_apply.setPadding(20, 2, 20, 2);
				holder.btn_apply.setBackgroundResource(R.drawable.circular_dotted_box_transparent_c7);
				
				break;
			case 3:
				holder.btn_apply.setText("审核失败");
				holder.btn_apply.setPadding(20, 2, 20, 2);
				holder.btn_apply.setBackgroundResource(R.drawable.circular_dotted_box_transparent_c7);
				
				break;
			case 1:
				holder.btn_apply.setText("申请");
				holder.btn_apply.setPadding(20, 2, 20, 2);
				holder.btn_apply.setBackgroundResource(R.drawable.circular_dotted_box_transparent_c7);
				
				break;

			default:
				break;
			}

		} else {
			// Every other row is reset to the apply style, so a recycled view does not keep a
			// review status text.
			holder.btn_apply.setText("申请");
			holder.btn_apply.setPadding(20, 2, 20, 2);
			holder.btn_apply.setBackgroundResource(R.drawable.circular_dotted_box_transparent_c7);
			
		}
		
		// The bottom view appears only under the last row.
		if (position == datas.size() - 1 ) {
            holder.bottomView.setVisibility(View.VISIBLE);  
        } else {  
            holder.bottomView.setVisibility(View.GONE);  
        }
		

		return convertView;
	}
	
	/**
	 * An empty string leaves the matching value unchanged. A non-numeric string makes
	 * Integer.parseInt throw NumberFormatException before the redraw.
	 */
	public void reflesh(String grade, String verified) {
		if (!TextUtils.isEmpty(grade)) {
			currentGrade = Integer.parseInt(grade);
		}
		if (!TextUtils.isEmpty(verified)) {
			verify = Integer.parseInt(verified);
		}
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		ImageView iv_current;
		ImageView iv_icon;
		TextView tv_grade;
		TextView tv_content;
		TextView btn_apply;
		View bottomView;
	}
	
	/**
	 * Row icons are indexed by position through selPot; rows past the end reuse the last one.
	 */
	private int resids[] = new int[] { R.mipmap.vol_1080, R.mipmap.v1l_1080, R.mipmap.v2l_1080 };

	/**
	 * Called with the tapped grade, whether it is exactly currentGrade + 1, and currentGrade
	 * itself.
	 */
	public interface onClickApplyListener {
		void upgrade(NumberGrade item, boolean flage, int grade);
	}
}
