/*
 * Shows a list of Inquiry purchase requests, each row with a rounded first image, its name, its
 * quantity, a read state and an optional badge. onBindViewHolder styles a row from the item's read
 * flag and state. On click it marks the item read, notifies the inherited listener and recolors
 * the row in place, so the row looks read without a rebind. Long clicks go to the same listener,
 * which decides whether the event is consumed.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 求购
 */
public class SubscriptionAdapter extends BaseRecyclerAdapter<SubscriptionAdapter.ViewHolder> {

	/** 图片加载显示配置 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true).
                considerExifParams(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
                displayer(new RoundedBitmapDisplayer(6)).
                build();

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product, null);
		return new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The cast assumes every element of getData() is an Inquiry.
		final Inquiry obj = (Inquiry) getData().get(position);
		String imageUrl = null;
        final List<String> images = obj.getImages();
        if(images != null && images.size() > 0) {
            imageUrl = images.get(0);
        }
		// Only the first image is shown. When the list is null or empty, imageUrl stays null and
		// displayImage is still called with it, using the cached, rounded-corner options above.
		ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
		holder.title.setText(obj.getName());
		// A quantity of "0" reads as "数量：若干" plus the unit; a quantity of "3" with unit "kg" gives
		// "数量：3kg".
		holder.content.setText("数量：" + ("0".equals(obj.getQuantity()) ? "若干" : obj.getQuantity()) + obj.getUnit());
		// 已读
		if (obj.getRead()) {
			// Read rows use colors C3/C2 and hide the unread marker, while unread rows use C5/C4
			// and show it. Both branches set every property, so a recycled holder keeps no styling
			// from its previous item.
			holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
			holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
            holder.tv_unread.setVisibility(View.GONE);
		}
		else {
			holder.title.setTextColor(holder.title.getResources().getColor(R.color.C5));
			holder.content.setTextColor(holder.content.getResources().getColor(R.color.C4));
            holder.tv_unread.setVisibility(View.VISIBLE);
		}
        // state 2 shows the grade badge
        if(obj.getState() == 2){
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setBackgroundResource(R.mipmap.zd2_1080);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows line up
            // whether or not they have a badge.
            holder.grade.setVisibility(View.INVISIBLE);
        }
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
                    // The item is marked read before the listener runs, so the listener receives
                    // it already read. With no listener set, nothing happens, not even the restyle
                    // or hiding the marker.
                    obj.setRead(true);
					mListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);

                    // On KitKat and later, each text view is recolored only while it is attached
                    // to a window. On earlier versions isAttachedToWindow is unavailable, so the
                    // title's parent is checked instead and both views are recolored together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && obj.getRead()) {
                        if (holder.title.isAttachedToWindow()) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                        }
                        if (holder.content.isAttachedToWindow()) {
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    } else {
                        if (holder.title.getParent() != null) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    }
                    // The unread marker is hidden whatever the attachment check found.
                    holder.tv_unread.setVisibility(View.GONE);
				}
			}
		});
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result tells the view whether the long click was consumed. With
                // no listener the method returns false, so default handling continues.
                return mListener != null ? mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj) : false;
            }
        });
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.iv_image)
		ImageView image;
		@Bind(R.id.tv_title)
		TextView title;
		@Bind(R.id.tv_content)
		TextView content;
		@Bind(R.id.iv_grade)
		ImageView grade;
        @Bind(R.id.btn_click)
        RelativeLayout btnClick;
        @Bind(R.id.tv_unread)
        TextView tv_unread;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

}
