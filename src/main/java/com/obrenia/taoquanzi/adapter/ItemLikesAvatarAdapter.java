/*
 * Grid adapter that shows each liker's avatar and name. getView reuses a holder tagged by layout
 * id and writes the name, or "" when it is empty. It then either loads the avatar through the
 * shared ImageLoader or, when there is no avatar URL, shows the placeholder.
 */
package com.obrenia.taoquanzi.adapter;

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
import com.obrenia.taoquanzi.http.mode.common.Likes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 点赞人的头像格子
 */
public class ItemLikesAvatarAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied. A null list shows an empty grid.
     */
    private List<Likes> mData;
    /**
     * The same placeholder image is used for loading, empty URLs and failures, and is also used
     * directly when a liker has no avatar.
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

    public ItemLikesAvatarAdapter(List<Likes> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Likes getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.item_avatar_grid) == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar_grid, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.layout.item_avatar_grid, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_avatar_grid);
        }
        Likes item = getItem(position);
        String avatar = item.avatar;
        String name = item.name;
        holder.tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // A recycled view may still have a load pending for a previous avatar, so that task is
        // cancelled before the placeholder is set. Otherwise the earlier image could land on this
        // cell. The loader is touched only once it has been initialised.
        if (TextUtils.isEmpty(avatar)) {
            if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.mipmap.t4_1080);
        } else {
            ImageLoader.getInstance().displayImage(avatar, holder.ivAvatar, options);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
