package com.obrenia.taoquanzi.adapter.recycler;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.DateTools;

/**
 * 简历
 */
public class ResumesAdapter extends BaseRecyclerAdapter<ResumesAdapter.ViewHolder> {

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the root's layout params from item_resume are not
		// applied, so the row falls back to the layout manager's default sizing.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resume, null);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Every element of the data list must be a Resumes; any other type throws
		// ClassCastException here.
		final Resumes obj = (Resumes) getData().get(position);
		holder.title.setText(TextUtils.isEmpty(obj.getName()) ? "" : obj.getName());
		// Place is hidden when empty so a recycled row does not keep the previous item's location.
		if(!TextUtils.isEmpty(obj.getLivingPlace())){
			holder.place.setText(obj.getLivingPlace());
			holder.place.setVisibility(View.VISIBLE);
		}
		else{
			holder.place.setVisibility(View.GONE);
		}
		// When advantage is empty the text is left unchanged, so a recycled row can still show the
		// previous item's text.
		if(!TextUtils.isEmpty(obj.getAdvantage())){
			holder.experience.setText(obj.getAdvantage());
		}
		// Read rows get C3/C2 and unread rows get C5/C4; both branches set every field so recycled
		// rows never keep stale colours.
		if(obj.getRead()){
			holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
			holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
			holder.experience.setTextColor(holder.experience.getResources().getColor(R.color.C2));
			holder.time.setTextColor(holder.time.getResources().getColor(R.color.C2));
			holder.tv_hits.setTextColor(holder.time.getResources().getColor(R.color.C2));
		}
		else{
			holder.title.setTextColor(holder.title.getResources().getColor(R.color.C5));
			holder.place.setTextColor(holder.place.getResources().getColor(R.color.C4));
			holder.experience.setTextColor(holder.experience.getResources().getColor(R.color.C4));
			holder.time.setTextColor(holder.time.getResources().getColor(R.color.C4));
			holder.tv_hits.setTextColor(holder.time.getResources().getColor(R.color.C4));
		}
		holder.time.setVisibility(View.VISIBLE);
				// A null creation time shows an empty string instead of calling diffTime.
				holder.time.setText(obj.getCreatedAt() == null ? "" : DateTools.diffTime(obj.getCreatedAt()));
		holder.tv_hits.setVisibility(View.VISIBLE);
		holder.tv_hits.setText(DateTools.readedCountFormat(obj.getHits()) + "人关注");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is marked read only when a listener exists, so without one a click
				// changes nothing.
				if (mListener != null) {
					obj.setRead(true);
					mListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);
					// isAttachedToWindow needs API 19; older versions fall back to checking that
					// title has a parent. The colours here must match the read branch of the bind.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && obj.getRead()) {
						if (holder.title.isAttachedToWindow()) {
							holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
						}
						if (holder.place.isAttachedToWindow()) {
							holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
						}
						if (holder.experience.isAttachedToWindow()) {
							holder.experience.setTextColor(holder.experience.getResources().getColor(R.color.C2));
						}
						if (holder.time.isAttachedToWindow()) {
							holder.time.setTextColor(holder.time.getResources().getColor(R.color.C2));
						}
						if (holder.tv_hits.isAttachedToWindow()) {
							holder.tv_hits.setTextColor(holder.time.getResources().getColor(R.color.C2));
						}
					} else {
						if (holder.title.getParent() != null) {
							holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
							holder.place.setTextColor(holder.place.getResources().getColor(R.color.C2));
							holder.experience.setTextColor(holder.experience.getResources().getColor(R.color.C2));
							holder.time.setTextColor(holder.time.getResources().getColor(R.color.C2));
							holder.tv_hits.setTextColor(holder.time.getResources().getColor(R.color.C2));
						}
					}

				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// With no listener the long click is reported as not handled.
				return mListener != null ? mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent(),
						holder.btnClick, position, obj) : false;
			}
		});
	}


	public static class ViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tv_title)
		TextView title;
		@Bind(R.id.tv_place)
		TextView place;
		@Bind(R.id.tv_experience)
		TextView experience;
		@Bind(R.id.tv_time)
		TextView time;
		@Bind(R.id.tv_hits)
		TextView tv_hits;
		@Bind(R.id.btn_click)
		RelativeLayout btnClick;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

}
