/*
 * Binds SearchItem objects from the base class's data into the product row layout, choosing the
 * second line through getContent. The image view shows the first image or is hidden. The grade and
 * unread views are always turned off.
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
 * 搜索结果（产品、公司、招聘、简历）：标题是名称，第二行按类型显示：
 * 产品为数量加单位（数量"0"为"若干"），公司为产地，其它为简介
 */
public class SearchItemAdapter extends BaseRecyclerAdapter<SearchItemAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchItem obj = (SearchItem) data.get(position);
        // GONE removes the image from the layout, not just from sight, when a result has no
        // pictures.
        if (obj.images != null && !obj.images.isEmpty()) {
            holder.ivImage.setVisibility(View.VISIBLE);
            // No options are passed, so the ImageLoader's configured defaults apply rather than a
            // rounded placeholder.
            ImageLoader.getInstance().displayImage(obj.images.get(0), holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(TextUtils.isEmpty(obj.name) ? "" : obj.name);
        holder.tvContent.setText(getContent(obj));
        holder.ivGrade.setVisibility(View.INVISIBLE);
        holder.tvUnread.setVisibility(View.GONE);
    }

    /**
     * Example: type "product" with quantity "0" and unit "件" gives "若干件", and quantity "12" with a
     * null unit gives "12". Type "company" gives madeIn, and any other or null type gives
     * description. Null fields become empty strings, never "null".
     */
    static String getContent(SearchItem obj) {
        if ("product".equals(obj.type)) {
            String unit = obj.unit == null ? "" : obj.unit;
            if ("0".equals(obj.quantity)) {
                return "若干" + unit;
            }
            return (obj.quantity == null ? "" : obj.quantity) + unit;
        }
        if ("company".equals(obj.type)) {
            return obj.madeIn == null ? "" : obj.madeIn;
        }
        return obj.description == null ? "" : obj.description;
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
