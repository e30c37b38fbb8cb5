/*
 * Binds one product per row from the base adapter's data: image, name, size and thickness lines,
 * and read or unread colors. A tap marks the product read, passes the row to the base adapter's
 * listener and recolors the row at once, with no rebind. Long presses go to the same listener. The
 * company set through setCompany is read only by getItemCount.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Product list with one row per product, whether or not a company is set. Rows are bound straight from
 * data by position.
 */
public class CompanyProductAdapter extends BaseRecyclerAdapter<CompanyProductAdapter.ViewHolder> {
    /**
     * The fields carry ButterKnife ids for the generated binder, and the constructor also fills
     * them with findViewById from the same ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_image) ImageView image;
        @Bind(R.id.tv_title) TextView title;
        @Bind(R.id.tv_content) TextView content;
        @Bind(R.id.iv_grade) ImageView grade;
        @Bind(R.id.btn_click) RelativeLayout btnClick;
        @Bind(R.id.description) TextView description;
        @Bind(R.id.address) TextView address;
        @Bind(R.id.linear_layout) LinearLayout linearLayout;
        @Bind(R.id.tv_featured_4) TextView tvFeatured;
        @Bind(R.id.tv_hits) TextView tvHits;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
            grade = view.findViewById(R.id.iv_grade);
            btnClick = view.findViewById(R.id.btn_click);
            description = view.findViewById(R.id.description);
            address = view.findViewById(R.id.address);
            linearLayout = view.findViewById(R.id.linear_layout);
            tvFeatured = view.findViewById(R.id.tv_featured_4);
            tvHits = view.findViewById(R.id.tv_hits);

        }
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    private Company company;

    @Override
    public int getItemCount() {
        // With a company set, the count is the data size, and a null data gives 0. With no
        // company, it uses the base count.
        return company == null ? super.getItemCount() : (data == null ? 0 : data.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry_product, null);
        return new ViewHolder(view);
    }

    /**
     * Same image options as the company home list: a placeholder for loading, for an empty URL and
     * on failure, caching, RGB_565 and radius 6 corners.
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads data at the raw position with no header offset; getItemCount adds no company row,
        // so every position lies within data.
        final Product obj = (Product) data.get(position);
        holder.title.setText(obj.getName());
        // Only the first image is shown; with no images, the empty URL gets the placeholder.
        String url = "";
        if (obj.getImages() != null && obj.getImages().size() > 0) {
            url = obj.getImages().get(0);
        }
        ImageLoader.getInstance().displayImage(url, holder.image, options);
        // 产品描述
        if (!TextUtils.isEmpty(obj.widthLength)) {
            // Size is shown as the value followed by its unit with no space between; an empty
            // value clears the text.
            holder.content.setText("规格:" + obj.widthLength + obj.widthLengthUnit);
        } else {
            holder.content.setText("");
        }
        // The size line is made visible on every bind, even when its text is empty.
        if (holder.content.getVisibility() != View.VISIBLE) {
            holder.content.setVisibility(View.VISIBLE);
        }

        // Thickness is shown like size. Without it the view goes INVISIBLE and keeps its space,
        // and its text is cleared so a recycled row shows no old value.
        if (!TextUtils.isEmpty(obj.heightSize)) {
            if (holder.tvFeatured.getVisibility() != View.VISIBLE) {
                holder.tvFeatured.setVisibility(View.VISIBLE);
            }
            holder.tvFeatured.setText("厚度:" + obj.heightSize + obj.heightSizeUnit);
        } else {
            if (holder.tvFeatured.getVisibility() == View.VISIBLE) {
                holder.tvFeatured.setVisibility(View.INVISIBLE);
            }
            holder.tvFeatured.setText("");
        }

        // Hit count and grade are always hidden in this list.
        holder.tvHits.setVisibility(View.GONE);

        // Read products get colors C3 and C2, unread ones C5 and C4.
        if (obj.getRead()) {
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
        } else {
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C5));
            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C4));
        }

        holder.grade.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even marking the product read.
                if (mListener != null) {
                    obj.setRead(true);
                    // The read flag is set before the callback, so the listener already sees the
                    // product as read.
                    mListener.onItemClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);
                    // 针对4.4版本系统
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && obj.getRead()) {
                        // The row is recolored directly because the data changed without a rebind.
                        // On API 19 and up, each view is checked with isAttachedToWindow, which
                        // that level adds.
                        if (holder.title.isAttachedToWindow()) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                        }

                        if (holder.content.isAttachedToWindow()) {
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    } else {
                        // Below API 19 the check is a non-null parent on the title, and both views
                        // are recolored together.
                        if (holder.title.getParent() != null) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    }
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long press is not consumed.
                return mListener != null && mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent(), holder.btnClick, position, obj);
            }
        });
    }
}
