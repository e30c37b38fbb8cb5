/*
 * Shows exposure posts in a RecyclerView. Each bound row casts the inherited data entry to
 * Feedback and shows its title, content, creation time passed through DateTools.diffTimeMonth,
 * vote count and first image. Rows whose post has no images hide the image view entirely.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Feedback;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 曝光台列表：第一张图（没有图时不显示）、标题、内容、时间和点赞数
 */
public class ExposureAdapter extends BaseRecyclerAdapter<ExposureAdapter.ViewHolder> {

    /**
     * Shared by all rows. tm_1080 shows while loading, for an empty URI and on failure, and images
     * are cached in memory and on disk, decoded as RGB_565 and drawn with corners rounded by 6.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.tm_1080)
            .showImageForEmptyUri(R.mipmap.tm_1080)
            .showImageOnFail(R.mipmap.tm_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6))
            .build();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exposure, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Feedback obj = (Feedback) data.get(position);
        holder.tvTitle.setText(TextUtils.isEmpty(obj.getTitle()) ? "" : obj.getTitle());
        holder.tvContent.setText(TextUtils.isEmpty(obj.getContent()) ? "" : obj.getContent());
        // A null creation time shows blank instead of being passed to DateTools.
        holder.tvTime.setText(obj.getCreatedAt() == null ? "" : DateTools.diffTimeMonth(obj.getCreatedAt()));
        // Votes arrive as text, and an empty or null value shows as 0 rather than blank.
        holder.tvVotes.setText(TextUtils.isEmpty(obj.getVotes()) ? "0" : obj.getVotes());
        // Only the first image is shown. For example, a post with three URLs loads just
        // images.get(0).
        if (obj.getImages() != null && !obj.getImages().isEmpty()) {
            holder.ivImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(obj.getImages().get(0), holder.ivImage, options);
        } else {
            // GONE frees the image's room for the text. The other branch sets the view back to
            // VISIBLE, which a recycled row needs.
            holder.ivImage.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_votes)
        TextView tvVotes;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
