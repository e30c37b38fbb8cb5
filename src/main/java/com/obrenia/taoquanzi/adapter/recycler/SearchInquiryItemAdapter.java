/*
 * Fills search-result rows for purchase requests from SearchItem objects held in the base
 * adapter's data list. onCreateViewHolder inflates the row layout, and the ViewHolder constructor
 * binds its views. onBindViewHolder then shows the first image, the name and the quantity, and
 * sets a click handler that passes the row's position and item to the shared listener. If no
 * listener is set, clicks do nothing.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.SearchItem;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 求购
 */
public class SearchInquiryItemAdapter extends BaseRecyclerAdapter<SearchInquiryItemAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // The cast assumes every element of data is a SearchItem; any other type throws
        // ClassCastException here.
        final SearchItem obj = (SearchItem) data.get(position);
        // With no images the ImageView is cleared so a recycled row's picture is not shown.
        if (obj.images != null && !obj.images.isEmpty()) {
            ImageLoader.getInstance().displayImage(obj.images.get(0), holder.ivImage);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }

        holder.tvTitle.setText(obj.name);
        // A quantity of "0" displays as "若干" followed by the unit, so "0" with unit "kg" gives
        // "若干kg". Any other value is joined to the unit as it is, so "5" gives "5kg".
        if(!TextUtils.isEmpty(obj.quantity) && "0".equals(obj.quantity)){
            holder.tvContent.setText("若干" + obj.unit);
        }else {
            holder.tvContent.setText(obj.quantity + obj.unit);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener receives the RecyclerView holding the row, the clicked view,
                    // the position captured at bind time and the item itself.
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(), v, position, obj);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.iv_grade)
        ImageView ivGrade;
        @Bind(R.id.tv_unread)
        TextView tvUnread;
        @Bind(R.id.btn_click)
        RelativeLayout btnClick;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
