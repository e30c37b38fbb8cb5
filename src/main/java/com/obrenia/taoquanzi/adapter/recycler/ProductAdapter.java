/*
 * Lists Product items with an optional ad carousel on top, driven by a RecommendAdapter that
 * setAds builds. hasHeader decides the layout everywhere: getItemCount adds one row,
 * getItemViewType marks position 0 as the header, and onBindViewHolder shifts other positions down
 * by one before reading data. Each row binds its own click and long-click listeners, handing the
 * shifted data index and the Product to the base class's mListener. A Company, from the
 * constructor or setCompany, supplies the fallback image.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenia.taopengyou.common.ui.widget.ImprovedViewPager;
import com.obrenia.taopengyou.common.ui.widget.viewflow.CirclePageIndicator;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.RecommendAdapter;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 供应（产品）列表。有广告时第0行是广告轮播，产品从第1行起（读data的position-1）；
 * 公司的产品列表里没有图片的产品显示公司标志。
 */
public class ProductAdapter extends BaseRecyclerAdapter<ProductAdapter.ViewHolder> {
    public final static int ITEM_HEADER = 0;
    public final static int ITEM_BODY = 1;

    private Company company;
    private List<Ads> ads;
    private RecommendAdapter adsAdapter;
    private RecommendAdapter.OnClickRecommendItemListener recommendListener;

    /**
     * Rows share these options: one placeholder for loading, empty URI and failure, memory and
     * disk caching, RGB_565 bitmaps and corners of radius 6.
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

    public ProductAdapter() {
        super();
    }

    public ProductAdapter(Company company) {
        super();
        this.company = company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * The listener is kept so that an adsAdapter created later by setAds gets it too; an existing
     * one is updated at once.
     */
    public void setOnClickRecommendItemListener(RecommendAdapter.OnClickRecommendItemListener listener) {
        this.recommendListener = listener;
        if (adsAdapter != null) {
            adsAdapter.setOnClickRecommendItemListener(listener);
        }
    }

    /**
     * The first call creates adsAdapter with context, and later calls hand the new list to it, so
     * the carousel keeps one adapter. The refresh is needed because the header row appears or
     * disappears with the list, which shifts every product position.
     */
    public void setAds(Context context, List<Ads> ads) {
        this.ads = ads;
        if (adsAdapter == null) {
            adsAdapter = new RecommendAdapter(context, ads);
        } else {
            adsAdapter.setData(ads);
        }
        adsAdapter.setOnClickRecommendItemListener(recommendListener);
        notifyDataSetChanged();
    }

    private boolean hasHeader() {
        // An empty or null ads list hides the header even after setAds. For example, setAds with
        // an empty list creates adsAdapter but adds no row.
        return ads != null && !ads.isEmpty() && adsAdapter != null;
    }

    @Override
    public int getItemCount() {
        // Example: 5 products and 3 ads give 6 rows; without ads, 5.
        return super.getItemCount() + (hasHeader() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (hasHeader() && position == 0) ? ITEM_HEADER : ITEM_BODY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == ITEM_HEADER ? R.layout.item_product_ads_head : R.layout.item_inquiry_product;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_HEADER) {
            // The pager only gets adsAdapter when it holds a different adapter, so rebinding the
            // header does not reset the carousel and its indicator.
            if (holder.viewpage.getAdapter() != adsAdapter) {
                holder.viewpage.setAdapter(adsAdapter);
                holder.indicator.setViewPager(holder.viewpage);
            }
            return;
        }
        // Example with a header: position 4 reads data[3]. Without one, it reads data[4].
        final int index = hasHeader() ? position - 1 : position;
        final Product obj = (Product) data.get(index);
        String imageUrl = null;
        // The first product image wins. Without images the company logo is used, and with neither,
        // the null URL shows the empty-URI placeholder.
        if (obj.getImages() != null && !obj.getImages().isEmpty()) {
            imageUrl = obj.getImages().get(0);
        } else if (company != null) {
            imageUrl = company.logo;
        }
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
        holder.title.setText(TextUtils.isEmpty(obj.getName()) ? "" : obj.getName());
        // A quantity of "0" reads 若干, null reads as empty, and the unit follows. For example,
        // quantity "0" and unit "箱" give "数量：若干箱".
        holder.content.setText("数量：" + ("0".equals(obj.getQuantity()) ? "若干" : (obj.getQuantity() == null ? "" : obj.getQuantity()))
                + (obj.getUnit() == null ? "" : obj.getUnit()));
        holder.tv_hits.setVisibility(View.VISIBLE);
        holder.tv_hits.setText(DateTools.readedCountFormat(obj.getHits()) + "人关注");
        // Only an explicit TRUE counts as read; null is unread. Read rows get the C3 and C2
        // colours instead of C5 and C4.
        boolean read = Boolean.TRUE.equals(obj.getRead());
        holder.title.setTextColor(holder.title.getResources().getColor(read ? R.color.C3 : R.color.C5));
        holder.content.setTextColor(holder.content.getResources().getColor(read ? R.color.C2 : R.color.C4));
        holder.tv_unread.setVisibility(View.GONE);
        holder.grade.setVisibility(View.INVISIBLE);
        // These listeners replace any from an earlier binding of the recycled view. They report
        // index, not position, so the listener gets the data index without the header offset.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick((ViewGroup) holder.itemView.getParent(), holder.itemView, index, obj);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only if the listener returns true; with no listener
                // it is not consumed.
                if (mListener != null) {
                    return mListener.onItemLongClick((ViewGroup) holder.itemView.getParent(), holder.itemView, index, obj);
                }
                return false;
            }
        });
    }

    /**
     * 广告行和产品行共用一种holder，另一种布局的字段为null
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImprovedViewPager viewpage;
        CirclePageIndicator indicator;
        ImageView image;
        TextView title;
        TextView content;
        TextView tv_hits;
        ImageView grade;
        RelativeLayout btnClick;
        TextView tv_unread;

        ViewHolder(View view) {
            super(view);
            viewpage = (ImprovedViewPager) view.findViewById(R.id.viewpage);
            indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            image = (ImageView) view.findViewById(R.id.iv_image);
            title = (TextView) view.findViewById(R.id.tv_title);
            content = (TextView) view.findViewById(R.id.tv_content);
            tv_hits = (TextView) view.findViewById(R.id.tv_hits);
            grade = (ImageView) view.findViewById(R.id.iv_grade);
            btnClick = (RelativeLayout) view.findViewById(R.id.btn_click);
            tv_unread = (TextView) view.findViewById(R.id.tv_unread);
        }
    }
}
