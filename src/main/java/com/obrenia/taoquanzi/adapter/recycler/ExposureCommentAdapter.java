/*
 * Shows comments on an exposure post in a RecyclerView. Each bound row casts the inherited data
 * entry to Comment, takes the name and avatar from its User, and takes the text from the comment
 * itself. A missing user leaves the name blank and the avatar at the default image.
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
import com.obrenia.taoquanzi.http.mode.common.Comment;
import com.obrenia.taoquanzi.http.mode.common.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 曝光详情的评论：评论人头像、名字和内容
 */
public class ExposureCommentAdapter extends BaseRecyclerAdapter<ExposureCommentAdapter.ViewHolder> {

    /**
     * Shared by all rows. The t4_1080 avatar shows while loading, for a null or empty URI and on
     * failure, and loaded avatars are cached and drawn with corners rounded by 6.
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exposure_comment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Comment obj = (Comment) data.get(position);
        // The user is read once and may be null, so both uses below check it.
        User user = obj.getUser();
        holder.tvName.setText(user == null || TextUtils.isEmpty(user.getName()) ? "" : user.getName());
        holder.tvContent.setText(TextUtils.isEmpty(obj.getContent()) ? "" : obj.getContent());
        // A null user passes a null URI, which the loader treats as empty and answers with
        // t4_1080.
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(), holder.ivAvatar, options);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
