/*
 * Lists picked images, held as path or URL strings in the base class's data, and appends one add
 * cell while fewer than maxSize images are present. getItemCount and getItemViewType agree on the
 * split: positions below the real data size are photos, and the extra last position is the add
 * cell. Clicks on the add cell go to the listener set through setOnAddButtonClickListener.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 已选图片的横向列表；不足maxSize张时最后多一格添加按钮
 */
public class PhotoShowAdapter extends BaseRecyclerAdapter<PhotoShowAdapter.ViewHolder> {
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_ADD = 1;

    private int maxSize;
    private View.OnClickListener addListener;
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.p5_1080)
            .showImageForEmptyUri(R.mipmap.p5_1080)
            .showImageOnFail(R.mipmap.p5_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();

    public PhotoShowAdapter(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    public void setOnAddButtonClickListener(View.OnClickListener l) {
        this.addListener = l;
    }

    @Override
    public int getItemCount() {
        int size = super.getItemCount();
        // Example with maxSize 9: 3 images give 4 cells, the last being the add cell, while 9
        // images give 9 cells and no add cell. A maxSize of 0 or less never shows it.
        return size < maxSize ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        return position < super.getItemCount() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The add cell reuses the photo layout. Any load still bound to this recycled
            // ImageView is cancelled before the button image is set, and a long-click listener
            // left from an earlier binding is removed.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.btn_add_tjt);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(addListener);
            return;
        }
        super.onBindViewHolder(holder, position);
        // Only photo positions reach this line, so position indexes data directly, with no offset.
        String url = (String) data.get(position);
        // 本地选的图是文件路径，已上传的是网址
        ImageLoader.getInstance().displayImage(url != null && url.startsWith("http") ? url : "file://" + url, holder.image, options);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
