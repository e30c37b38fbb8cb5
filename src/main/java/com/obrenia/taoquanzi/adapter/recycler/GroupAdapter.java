/*
 * Shows IMGroup entries as rows with a rounded avatar, the group name and a member count, keeping
 * the groups in the base class's data list. Callers fill the list through the constructor or
 * addDatas. They keep it current by group id: updataItem replaces or prepends and deleteData
 * removes, both locating the row through the private indexOf scan. Every change is followed by
 * notifyDataSetChanged, so the whole list rebinds.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.view.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.gallalia.im.mode.IMGroup;

import java.util.List;

/**
 * 群组列表：群头像、群名和人数；按群id更新或删除一项
 */
public class GroupAdapter extends BaseRecyclerAdapter<GroupAdapter.ViewHolder> {
    private Context context;
    /**
     * All rows share these options: the same placeholder while loading, for an empty URI and on
     * failure, plus memory and disk caching. RGB_565 bitmaps use two bytes per pixel instead of
     * ARGB_8888's four, and corners are rounded with radius 6.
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

    public GroupAdapter(Context context, List<IMGroup> groups, OnItemClickListener listener) {
        super();
        this.context = context;
        // A null list leaves the adapter empty instead of failing on addAll.
        if (groups != null) {
            data.addAll(groups);
        }
        setOnItemClickListener(listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        IMGroup obj = (IMGroup) data.get(position);
        holder.tvName.setText(TextUtils.isEmpty(obj.getGroupName()) ? "" : obj.getGroupName());
        // The member count gets the unit 人 appended, e.g. 12 becomes "12人".
        holder.tvCount.setText(obj.getMememberCout() + "人");
        // Without an avatar, the pending load for this recycled ImageView is cancelled first, so
        // an earlier group's image cannot arrive later and replace the default.
        if (TextUtils.isEmpty(obj.getGroupAvatar())) {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
            holder.ivAvatar.setImageResource(R.mipmap.t4_1080);
        } else {
            ImageLoader.getInstance().displayImage(obj.getGroupAvatar(), holder.ivAvatar, options);
        }
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addDatas(List<IMGroup> groups) {
        addData(groups);
    }

    /**
     * 同id的群换成新数据，没有时加到最前面
     */
    public void updataItem(IMGroup group) {
        // group must not be null, since its id is read first. Example: with ids [a, b, c], an
        // update for b replaces index 1, and an update for d gives [d, a, b, c].
        int index = indexOf(group.getGroupId());
        if (index >= 0) {
            data.set(index, group);
        } else {
            data.add(0, group);
        }
        notifyDataSetChanged();
    }

    public void deleteData(String groupId) {
        int index = indexOf(groupId);
        // An unknown id changes nothing and triggers no refresh.
        if (index >= 0) {
            data.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * A linear scan returning the first matching position, or -1. TextUtils.equals also matches a
     * null id against a null groupId.
     */
    private int indexOf(String groupId) {
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(((IMGroup) data.get(i)).getGroupId(), groupId)) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
