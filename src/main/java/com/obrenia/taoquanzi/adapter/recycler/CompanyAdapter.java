/*
 * Shows companies in a RecyclerView. Each bound row casts the inherited data entry to Company and
 * shows its logo, name, place of origin, a verified mark and up to four product tags, with tv_end
 * shown when there are more tags than slots. The tag views are filled by one loop over a fixed
 * array, so the number of slots comes from that array's length.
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
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 公司列表：标志、名称、产地、认证标记和最多四个主营标签（更多时显示省略）
 */
public class CompanyAdapter extends BaseRecyclerAdapter<CompanyAdapter.ViewHolder> {

    /**
     * Shared by all rows. tm_1080 shows while loading, for an empty URI and on failure, and loaded
     * logos are cached in memory and on disk and drawn with corners rounded by 6.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Company obj = (Company) data.get(position);
        holder.tvTitle.setText(TextUtils.isEmpty(obj.getName()) ? "" : obj.getName());
        holder.tvArea.setText(TextUtils.isEmpty(obj.madein) ? "" : obj.madein);
        // An empty logo is passed as an empty URI, so the loader shows the tm_1080 image set for
        // empty URIs.
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(obj.logo) ? "" : obj.logo, holder.ivImage, options);
        // INVISIBLE rather than GONE keeps the mark's space, so verified and unverified rows lay
        // out alike.
        holder.tvAuthenCompany.setVisibility(obj.verify ? View.VISIBLE : View.INVISIBLE);
        TextView[] featured = {holder.tvFeatured1, holder.tvFeatured2, holder.tvFeatured3, holder.tvFeatured4};
        // A worked case: 2 tags fill slots 1 and 2 and hide 3 and 4, while 6 tags fill all four
        // slots and also show tv_end, since 6 is more than 4.
        int count = obj.productTags == null ? 0 : obj.productTags.size();
        for (int i = 0; i < featured.length; i++) {
            if (i < count) {
                featured[i].setVisibility(View.VISIBLE);
                featured[i].setText(obj.productTags.get(i));
            } else {
                // GONE takes the unused slot out of the layout and hides any tag left in a reused
                // row.
                featured[i].setVisibility(View.GONE);
            }
        }
        holder.tvEnd.setVisibility(count > featured.length ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image)
        ImageView ivImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_authen_company)
        TextView tvAuthenCompany;
        @Bind(R.id.tv_featured_1)
        TextView tvFeatured1;
        @Bind(R.id.tv_featured_2)
        TextView tvFeatured2;
        @Bind(R.id.tv_featured_3)
        TextView tvFeatured3;
        @Bind(R.id.tv_featured_4)
        TextView tvFeatured4;
        @Bind(R.id.tv_end)
        TextView tvEnd;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
