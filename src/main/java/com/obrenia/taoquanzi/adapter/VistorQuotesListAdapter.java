/*
 * Lists visitor quotations, each row showing the avatar, name, time and message of a
 * QuotationVistor. The caller's list is held by reference, and rows are reused through a
 * ViewHolder stored as a tag keyed by the layout id. Avatars load through the shared ImageLoader
 * with one options object that sets the placeholder, caching and rounded-corner display for every
 * row.
 */
package com.obrenia.taoquanzi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.QuotationVistor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 游客看到的报价列表：报价人头像、名字、时间和留言
 */
public class VistorQuotesListAdapter extends BaseAdapter {
    private Context context;
    private List<QuotationVistor> mData;
    /**
     * One options object serves every row. t4_1080 shows while loading, for an empty URI and on
     * failure. Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel
     * instead of four, and drawn with corners rounded by 6.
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

    public VistorQuotesListAdapter(Context context, List<QuotationVistor> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public QuotationVistor getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_vistor_quote) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vistor_quote, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_vistor_quote, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_vistor_quote);
        }
        QuotationVistor item = getItem(position);
        // Empty fields show as blank, so text from a recycled row does not linger.
        holder.tvName.setText(TextUtils.isEmpty(item.name) ? "" : item.name);
        holder.tvTime.setText(TextUtils.isEmpty(item.time) ? "" : item.time);
        holder.tvContent.setText(TextUtils.isEmpty(item.msg) ? "" : item.msg);
        // When there is no avatar URL, any load still pending for this reused ImageView is
        // cancelled first. Otherwise a late result from an earlier row could replace the default
        // image set on the next line.
        if (TextUtils.isEmpty(item.avatar)) {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.mipmap.t4_1080);
        } else {
            // The request is tied to this ImageView, so the placeholder from the options shows
            // until the avatar arrives or fails.
            ImageLoader.getInstance().displayImage(item.avatar, holder.ivAvatar, options);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
