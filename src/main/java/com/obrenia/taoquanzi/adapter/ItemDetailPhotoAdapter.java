/*
 * Grid adapter that shows one image per URL in the list. getView reuses a holder tagged by layout
 * id and hands each URL to the shared ImageLoader with the options given. The one-argument
 * constructor supplies default options.
 */
package com.obrenia.taoquanzi.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 详情页的图片格子，每项是一张图片的地址
 */
public class ItemDetailPhotoAdapter extends BaseAdapter {
    /**
     * Kept by reference rather than copied, so changes the caller makes to the list appear after
     * the next notify. A null list shows nothing.
     */
    private List<String> mData;
    private DisplayImageOptions options;

    /**
     * The defaults use one placeholder for loading, empty URLs and failures, cache in memory and
     * on disk, decode as RGB_565, stretch to the view, and round corners with a radius of 6.
     */
    public ItemDetailPhotoAdapter(List<String> data) {
        this(data, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.tm_1080)
                .showImageForEmptyUri(R.mipmap.tm_1080)
                .showImageOnFail(R.mipmap.tm_1080)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(6))
                .build());
    }

    public ItemDetailPhotoAdapter(List<String> data, DisplayImageOptions options) {
        this.mData = data;
        this.options = options;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, although getItem would still fail if it were called.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_detail_photo) == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_photo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_detail_photo, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_detail_photo);
        }
        // The loader also handles a recycled view, since displayImage with a new URL replaces the
        // earlier request for the same ImageView.
        ImageLoader.getInstance().displayImage(getItem(position), holder.image, options);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
