/*
 * Pages an ad carousel for a ViewPager, where each page is an inflated item_recommend_ads view
 * whose image loads from the images URL of one Ads entry. The adapter keeps its own copy of the
 * list and refills it in setData. Because getItemPosition always answers POSITION_NONE, every live
 * page is destroyed and rebuilt after a data change. Taps on a page go to the optional listener
 * together with the page position and its Ads.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Ads;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每页一张广告图，点击交给OnClickRecommendItemListener
 */
public class RecommendAdapter extends PagerAdapter {
    private Context context;
    /**
     * This is an owned copy: the constructor and setData copy entries in, so the caller's list can
     * change without affecting the pager until setData runs again.
     */
    private List<Ads> mData = new ArrayList<>();
    private OnClickRecommendItemListener listener;
    /**
     * Loading, empty URL and failure all show the same placeholder. Unlike the avatar adapters, no
     * rounding displayer is set.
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
            .build();

    public interface OnClickRecommendItemListener {
        void onClickRecommendItem(View v, int position, Ads data);
    }

    public RecommendAdapter(Context context, List<Ads> data) {
        this.context = context;
        if (data != null) {
            // A null list leaves the carousel with no pages.
            mData.addAll(data);
        }
    }

    public void setData(List<Ads> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Together with POSITION_NONE, this makes the ViewPager rebuild every page from the new
        // list.
        notifyDataSetChanged();
    }

    public void setOnClickRecommendItemListener(OnClickRecommendItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so the two are
        // matched by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with attachToRoot false gives the page layout params from the container. The
        // page is attached explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_ads, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        final Ads item = mData.get(position);
        ImageLoader.getInstance().displayImage(item.images, image, options);
        // position and item are captured when the page is built. They stay current because any
        // data change rebuilds every page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRecommendItem(v, position, item);
                }
            }
        });
        // The view must be added to the container before it is returned, or the page stays blank.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is the only cleanup needed, since nothing else is held per page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 换了广告数据后让ViewPager重建每一页
        return POSITION_NONE;
    }
}
