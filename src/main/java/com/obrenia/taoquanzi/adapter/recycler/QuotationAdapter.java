/*
 * Shows quotations in a RecyclerView, with a header row before BaseRecyclerAdapter's data list and
 * a footer row after it. getItemCount adds two rows, getItemViewType maps position 0 to the header
 * and the last position to the footer, and both onCreateViewHolder and onBindViewHolder branch on
 * that type. Body rows load the poster's avatar through the shared ImageLoader singleton and fill
 * name, unit, freight and grade. The footer is a bare TextView filled from a string resource, and
 * the header is only inflated, never bound.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 用户对比列表
 */
public class QuotationAdapter extends BaseRecyclerAdapter<QuotationAdapter.ViewHolder> {
    /**
     * View-type codes, returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    final static int ITEM_BODY = 0;
    final static int ITEM_HEADER = 1;
    final static int ITEM_BOTTOM = 2;

    /**
     * One options object serves every avatar load: the same placeholder for loading, an empty URI
     * and failure, memory and disk caching, RGB_565 bitmaps and corners rounded by 6.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t4_1080)
            .showImageForEmptyUri(R.mipmap.t4_1080)
            .showImageOnFail(R.mipmap.t4_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_BODY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation, null);
                break;
            case ITEM_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation_header, null);
                break;
            // The footer needs no layout. A plain TextView is enough, and ViewHolder recognises
            // the footer by that class.
            default:
                view = new TextView(parent.getContext());
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The header and the footer are counted on top of the data.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount counts header and footer; with n items, positions run 0..n+1, e.g. n = 3
        // gives header 0, bodies 1 to 3, footer 4.
        if (position == 0) {
            return ITEM_HEADER;
        } else {
            // Reads data directly, so data must be non-null here. With n = 3 items the footer test
            // matches position 4.
            if (position == data.size() + 1)
                return ITEM_BOTTOM;
            return ITEM_BODY;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_BODY:
                // The adapter position counts the header, so the data index is one less than the
                // position.
                Quotation obj = (Quotation) data.get(position - 1);
                // With a user, the avatar URL is loaded and the verified badge shows only when vf
                // equals 1. Without a user, a null URI makes the loader show its empty-URI
                // placeholder and the badge is hidden, which also resets a recycled row.
                if (null != obj.getUser()) {
                    ImageLoader.getInstance().displayImage(
                            obj.getUser().getAvatar(),
                            holder.quotationAvatar,
                            options);
                    if (1 == obj.getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_vf.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(null, holder.quotationAvatar, options);
                }

                holder.quotationUnit.setText(obj.getUnit());
                holder.quotationFreight.setText(obj.getFreight());
                if (null != obj.getUser()) {
                    holder.quotationUsername.setText(obj.getUser().getName());
                }
                // grade stays null when either the user or the user's grade object is missing.
                String grade = null;
                if (obj.getUser() == null) {
                } else {
                    if (obj.getUser().getGrade() == null) {
                    } else {
                        grade = obj.getUser().getGrade().getGrade();
                    }
                }
                // -1 means no icon. Only grade "1" or "2" picks a drawable; any other value leaves
                // the background untouched.
                int v_drawable = -1;
                if (null != grade) {
                    switch (grade) {
                        case "1":
                            v_drawable = R.mipmap.v1l_1080;
                            break;
                        case "2":
                            v_drawable = R.mipmap.v2l_1080;
                            break;
                    }
                }
                if (-1 != v_drawable) {
                    holder.quotationGrade.setBackgroundResource(v_drawable);
                }
                holder.quotationGrade.setVisibility(View.INVISIBLE);
                break;
            case ITEM_BOTTOM:
                // The text comes from the footer view's own context, because the adapter keeps no
                // Context of its own.
                holder.bottomText.setText(holder.bottomText.getContext().getText(R.string.quotations_compare_bottom_text));
                break;
        }

    }

    /**
     * Serves all three row types. Header and body views go through ButterKnife, while the footer
     * only sets bottomText. As a result, the bound fields are null in footer holders and
     * bottomText is null in the others.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.quotation_avatar)
        ImageView quotationAvatar;
        @Bind(R.id.iv_vf)
        ImageView iv_vf;
        @Bind(R.id.quotation_username)
        TextView quotationUsername;
        @Bind(R.id.quotation_unit)
        TextView quotationUnit;
        @Bind(R.id.quotation_freight)
        TextView quotationFreight;
        @Bind(R.id.quotation_grade)
        ImageView quotationGrade;
        TextView bottomText;

        ViewHolder(View view) {
            super(view);
            // The view's class, not the view type code, decides which fields get filled.
            if (view instanceof TextView) {
                //footer
                bottomText = (TextView) view;
            } else {
                ButterKnife.bind(this, view);
            }
        }
    }
}
