/*
 * Drives a RecyclerView whose row 0 is a header with an ad carousel and region and product-type
 * buttons, and whose later rows each show one company from the base adapter's data. The ad list,
 * current region and current product type live in fields. The setters for them replace the values
 * and call notifyDataSetChanged, so the header rebinds with the new labels. Taps on ads, on the
 * two buttons and on company rows all go to one onClickCompanyHomeListener; ad taps are relayed
 * from RecommendAdapter. setAllData and setAds push ads into the pager adapter, which only the
 * five-argument constructor creates.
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

import com.obrenia.taopengyou.common.ui.util.ViewPagerScroller;
import com.obrenia.taopengyou.common.ui.widget.ImprovedViewPager;
import com.obrenia.taopengyou.common.ui.widget.viewflow.CirclePageIndicator;
import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.adapter.RecommendAdapter;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.obrenia.taoquanzi.http.mode.common.Company;
import com.obrenia.taoquanzi.http.mode.common.LocalRegions;
import com.obrenia.taoquanzi.http.mode.common.Tag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CompanyHomeAdapter extends BaseRecyclerAdapter<CompanyHomeAdapter.ViewHolder> {
    /**
     * Holds the views for both row types. Each layout has only its own ids, so findViewById
     * returns null for the other type's fields, and onBindViewHolder touches only the fields of
     * the row type it is binding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content_advertise;
        ImprovedViewPager viewpage;
        CirclePageIndicator indicator;
        RelativeLayout btn_area;
        TextView tv_left;
        RelativeLayout btn_product_type;
        TextView tv_right;
        RelativeLayout item_btn;
        ImageView iv_image;
        TextView tv_title;
        TextView tv_area;
        TextView tv_authen_company;
        TextView tv_featured_1;
        TextView tv_featured_2;
        TextView tv_featured_3;
        TextView tv_featured_4;
        TextView tv_end;

        ViewHolder(View convertView) {
            super(convertView);
            View view = convertView;
            content_advertise = view.findViewById(R.id.content_advertise);
            viewpage = view.findViewById(R.id.viewpage);
            indicator = view.findViewById(R.id.indicator);
            btn_area = view.findViewById(R.id.btn_area);
            tv_left = view.findViewById(R.id.tv_left);
            btn_product_type = view.findViewById(R.id.btn_product_type);
            tv_right = view.findViewById(R.id.tv_right);
            item_btn = view.findViewById(R.id.item_btn);
            iv_image = view.findViewById(R.id.iv_image);
            tv_title = view.findViewById(R.id.tv_title);
            tv_area = view.findViewById(R.id.tv_area);
            tv_authen_company = view.findViewById(R.id.tv_authen_company);
            tv_featured_1 = view.findViewById(R.id.tv_featured_1);
            tv_featured_2 = view.findViewById(R.id.tv_featured_2);
            tv_featured_3 = view.findViewById(R.id.tv_featured_3);
            tv_featured_4 = view.findViewById(R.id.tv_featured_4);
            tv_end = view.findViewById(R.id.tv_end);
        }
    }

    /**
     * Position 0 is always the header type and every other position is the body type.
     */
    public final static int ITEM_HEADER = 0;
    public final static int ITEM_BODY = 1;

    //广告
    private List<Ads> ads;
    /**
     * Pager adapter for the ad carousel, shared by header rebinds, so ad updates go through its
     * setData rather than a new adapter.
     */
    private RecommendAdapter adsAdapter;

    private onClickCompanyHomeListener listener;

    /**
     * Replaces ads, region and product type together and refreshes every row; the ads also go to
     * the pager adapter so the carousel shows the new list.
     */
    public void setAllData(List<Ads> ads, LocalRegions currentLocation, Tag currentProductType) {
        this.ads = ads;
        this.currentLocation = currentLocation;
        this.currentProductType = currentProductType;
        adsAdapter.setData(ads);
        notifyDataSetChanged();
    }

    public void setCurrentLocation(LocalRegions currentLocation) {
        this.currentLocation = currentLocation;
        notifyDataSetChanged();
    }

    public void setCurrentProductType(Tag currentProductType) {
        this.currentProductType = currentProductType;
        notifyDataSetChanged();
    }

    /**
     * A null value makes the header show its fixed default label instead.
     */
    private LocalRegions currentLocation;
    private Tag currentProductType;


    public CompanyHomeAdapter() {
        super();
    }

    public CompanyHomeAdapter(Context context, List<Ads> ads, LocalRegions currentLocation, Tag currentProductType, final onClickCompanyHomeListener listener) {
        super();
        this.ads = ads;
        this.currentLocation = currentLocation;
        this.currentProductType = currentProductType;
        this.listener = listener;
        adsAdapter = new RecommendAdapter(context, ads);
        // Ad taps pass the pager position and the ad to onClickAdvertise; the null check on the
        // listener runs at tap time.
        adsAdapter.setOnClickRecommendItemListener(new RecommendAdapter.OnClickRecommendItemListener() {
            @Override
            public void onClickRecommendItem(View v, int position, Ads item) {
                if (listener != null) {
                    listener.onClickAdvertise(position, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so body position p shows data item p - 1; if the base count
        // is 3, rows 1 to 3 show items 0 to 2 and row 0 is the header.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? ITEM_HEADER : ITEM_BODY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_home_head, null);
                break;
            case ITEM_BODY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_home, null);
                break;
            default:
                view = null;
                break;
        }
        return new ViewHolder(view);
    }

    /**
     * Image options for body rows: one placeholder while loading, for an empty URL and on failure,
     * memory and disk caching, RGB_565 bitmaps and corners rounded with radius 6.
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
        int viewType = getItemViewType(position);
        if (viewType == ITEM_HEADER) {//广告模块
            if (ads != null && ads.size() > 0) {
                holder.content_advertise.setVisibility(View.VISIBLE);
                // Pager setup runs once per holder; a rebound header whose pager already has the
                // adapter skips the scroller, adapter and indicator wiring, so they are not set up
                // again on each notifyDataSetChanged.
                if (holder.viewpage.getAdapter() == null) {
                    ViewPagerScroller scroller = new ViewPagerScroller(holder.viewpage.getContext());
                    scroller.setScrollDuration(1500);
                    scroller.initViewPagerScroll(holder.viewpage);
                    holder.viewpage.setAdapter(adsAdapter);
                    holder.indicator.setViewPager(holder.viewpage);
                }
            } else {
                holder.content_advertise.setVisibility(View.GONE);
            }

            // The listener reads the currentLocation field when tapped, not when bound, so it
            // reports the latest value set.
            holder.btn_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickAreaSelect(currentLocation);
                    }
                }
            });
            // A region with an empty province shows an empty label, while no region at all shows
            // the fixed default text.
            if (currentLocation != null) {
                String province = currentLocation.getProvince();
                holder.tv_left.setText(TextUtils.isEmpty(province) ? "" : province);
            } else {
                holder.tv_left.setText("全国");
            }

            holder.btn_product_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickProduceType(currentProductType);
                    }
                }
            });
            // Same rule as the region label: an empty tag name gives empty text, a null tag the
            // default text.
            if (currentProductType != null) {
                String tag = currentProductType.getName();
                holder.tv_right.setText(TextUtils.isEmpty(tag) ? "" : tag);
            } else {
                holder.tv_right.setText("产品选择");
            }
        } else {//内容模块
            // Body rows read data one slot back to skip the header; position 1 reads index 0.
            final Company obj = (Company) data.get(position - 1);
            holder.item_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickCompany(position, obj);
                    }
                }
            });
            holder.tv_title.setText(TextUtils.isEmpty(obj.getName()) ? "" : obj.getName());
            holder.tv_area.setText(TextUtils.isEmpty(obj.madein) ? "" : obj.madein);
            // A null or empty logo becomes an empty URL, which the image options answer with the
            // placeholder.
            String logo = TextUtils.isEmpty(obj.logo) ? "" : obj.logo;
            ImageLoader.getInstance().displayImage(logo, holder.iv_image, options);
            // INVISIBLE keeps the badge's space in the layout for unverified companies.
            if (obj.verify) {
                holder.tv_authen_company.setVisibility(View.VISIBLE);
            } else {
                holder.tv_authen_company.setVisibility(View.INVISIBLE);
            }
            // All tag slots and the overflow marker are hidden first, because a recycled holder
            // keeps the visibility left by its previous company.
            holder.tv_featured_1.setVisibility(View.GONE);
            holder.tv_featured_2.setVisibility(View.GONE);
            holder.tv_featured_3.setVisibility(View.GONE);
            holder.tv_featured_4.setVisibility(View.GONE);
            holder.tv_end.setVisibility(View.GONE);
            // At most 4 slots are used; five or more tags also show the overflow marker. For 6
            // tags, cont becomes 4, tags 0 to 3 fill slots 1 to 4 and the marker shows; for 2 tags
            // only slots 1 and 2 appear.
            int cont = obj.productTags == null ? 0 : obj.productTags.size();
            if (cont >= 5) {
                cont = 4;
                holder.tv_end.setVisibility(View.VISIBLE);
            } else {
                holder.tv_end.setVisibility(View.GONE);
            }
            // Cases fall through, so a count of n fills slots n down to 1; a count of 0 leaves
            // every slot hidden.
            switch (cont) {
                case 4:
                    holder.tv_featured_4.setVisibility(View.VISIBLE);
                    holder.tv_featured_4.setText(obj.productTags.get(3));
                case 3:
                    holder.tv_featured_3.setVisibility(View.VISIBLE);
                    holder.tv_featured_3.setText(obj.productTags.get(2));
                case 2:
                    holder.tv_featured_2.setVisibility(View.VISIBLE);
                    holder.tv_featured_2.setText(obj.productTags.get(1));
                case 1:
                    holder.tv_featured_1.setVisibility(View.VISIBLE);
                    holder.tv_featured_1.setText(obj.productTags.get(0));
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(onClickCompanyHomeListener listener) {
        this.listener = listener;
    }

    public void setAds(List<Ads> ads) {
        this.ads = ads;
        adsAdapter.setData(ads);
        notifyDataSetChanged();
    }

    /**
     * Callbacks for header and body taps; each is called only when a listener is set.
     */
    public interface onClickCompanyHomeListener {
        public void onClickAdvertise(int position, Ads ads);

        public void onClickAreaSelect(LocalRegions currentLocation);

        public void onClickProduceType(Tag currentProductType);

        public void onClickCompany(int position, Company company);
    }
}
