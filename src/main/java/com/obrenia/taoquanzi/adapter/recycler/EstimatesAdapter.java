/*
 * Shows a list of Estimate reviews, one item_estimate row each. A row holds the reviewer's avatar,
 * name and verification badge, a relative time, a product title, optional text and up to three
 * images. onBindViewHolder reads the Estimate at the same position from the inherited data. It
 * loads images asynchronously through Universal Image Loader, using one option set for thumbnails
 * and another for avatars. Instances come only from newInstance.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Estimate;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class EstimatesAdapter extends BaseRecyclerAdapter<EstimatesAdapter.ViewHolder> {
    /**
     * Thumbnail options show one placeholder while loading, for an empty URI and on failure. They
     * cache in memory and on disk, and decode as RGB_565, which uses two bytes per pixel instead
     * of ARGB_8888's four.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)
            .showImageForEmptyUri(R.mipmap.p5_1080)
            .showImageOnFail(R.mipmap.p5_1080).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    /**
     * Identical settings but with a different placeholder image, used for the reviewer's avatar.
     */
    private DisplayImageOptions asoptione = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080)
            .showImageForEmptyUri(R.mipmap.t5_1080)
            .showImageOnFail(R.mipmap.t5_1080).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    /**
     * The private constructor means callers must go through newInstance.
     */
    private EstimatesAdapter() {

    }

    public static EstimatesAdapter newInstance() {
        return new EstimatesAdapter();

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView iv_avatar;
        @Bind(R.id.iv_vf)
        ImageView iv_vf;
        @Bind(R.id.iv_image1)
        ImageView iv_image1;
        @Bind(R.id.iv_image2)
        ImageView iv_image2;
        @Bind(R.id.iv_image3)
        ImageView iv_image3;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.layout_image)
        LinearLayout layout_image;

        /**
         * Binding right in the constructor means every field is set before the first
         * onBindViewHolder.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public EstimatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_estimate, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final EstimatesAdapter.ViewHolder viewHolder, final int position) {
        // The cast assumes every entry of the inherited data list is an Estimate.
        final Estimate estimate = (Estimate) getData().get(position);
        if (estimate.user != null) {
            ImageLoader.getInstance().displayImage(estimate.user.getAvatar(),
                    viewHolder.iv_avatar, asoptione);
            viewHolder.tv_name.setText(TextUtils.isEmpty(estimate.user.getRealName()) ? "" : estimate.user.getRealName());
            // The badge shows only when vf equals exactly 1; any other value hides it, so recycled
            // rows never keep an old badge.
            if (1 == estimate.user.vf) viewHolder.iv_vf.setVisibility(View.VISIBLE);
            else viewHolder.iv_vf.setVisibility(View.GONE);
        } else {
            // An empty URI still goes through the loader, which puts the avatar placeholder over
            // whatever a recycled row showed.
            ImageLoader.getInstance().displayImage("",
                    viewHolder.iv_avatar, asoptione);
            viewHolder.iv_vf.setVisibility(View.GONE);
            viewHolder.tv_name.setText("");
        }

        // Relative time comes from DateTools.diffTime on createdAt, or is blank when that is null;
        // a non-empty title gets a fixed prefix.
        viewHolder.tv_time.setText(estimate.createdAt != null ? DateTools.diffTime(estimate.createdAt) : "");
        viewHolder.tv_title.setText(TextUtils.isEmpty(estimate.title) ? "" : "商品:" + estimate.title);
        if (TextUtils.isEmpty(estimate.content)) {
            viewHolder.tv_content.setVisibility(View.GONE);
        } else {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(estimate.content);
        }

        // A null or empty image list hides the whole image row instead of the individual slots.
        if (estimate.images == null || estimate.images.size() == 0) {
            viewHolder.layout_image.setVisibility(View.GONE);
        } else {
            viewHolder.layout_image.setVisibility(View.VISIBLE);
            // Unused slots are INVISIBLE rather than GONE, so they still take up space in the row.
            // For example, two images load slots 1 and 2 and hide slot 3. Four or more images fall
            // to default and show only the first three.
            switch (estimate.images.size()) {
                case 1:
                    viewHolder.iv_image1.setVisibility(View.VISIBLE);
                    viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                    viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(0), viewHolder.iv_image1, options);
                    break;
                case 2:
                    viewHolder.iv_image1.setVisibility(View.VISIBLE);
                    viewHolder.iv_image2.setVisibility(View.VISIBLE);
                    viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(0), viewHolder.iv_image1, options);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(1), viewHolder.iv_image2, options);
                    break;
                case 3:
                default:
                    viewHolder.iv_image1.setVisibility(View.VISIBLE);
                    viewHolder.iv_image2.setVisibility(View.VISIBLE);
                    viewHolder.iv_image3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(0), viewHolder.iv_image1, options);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(1), viewHolder.iv_image2, options);
                    ImageLoader.getInstance().displayImage(
                            estimate.images.get(2), viewHolder.iv_image3, options);
                    break;
            }
        }
    }
}
