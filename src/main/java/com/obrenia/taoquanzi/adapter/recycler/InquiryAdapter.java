/*
 * Shows a list of Inquiry records in a RecyclerView. onCreateViewHolder inflates the
 * item_inquiry_product row into a ViewHolder whose fields ButterKnife fills, and onBindViewHolder
 * fills that holder from the Inquiry at the given position in getData(). The read flag chooses the
 * text colours and the unread badge, and state 2 shows a badge image. A click marks the inquiry as
 * read, hands it to mListener, then recolours the row in place so the change shows without a
 * rebind.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class InquiryAdapter extends BaseRecyclerAdapter<InquiryAdapter.ViewHolder> {


    /**
     * Shared by every row: one placeholder for loading, empty URI and failure, caching in memory
     * and on disk, RGB_565 bitmaps, and corners rounded with radius 6.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.tm_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.tm_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.tm_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null root, the row's own layout_* attributes are not applied against the parent.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inquiry_product, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //设置数据
        final Inquiry inquiry = (Inquiry) getData().get(position);
        final List<String> images = inquiry.getImages();
        // imageUrl stays null when the list is null or empty, and the loader then shows the
        // empty-URI placeholder.
        String imageUrl = null;
        if (null != images && images.size() > 0) {
            imageUrl = images.get(0);
        }
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
        holder.title.setText(inquiry.getName());
        // A quantity of "0" is shown as 若干, and the unit is appended directly: quantity "5" and
        // unit "kg" give "数量：5kg".
        holder.content.setText("数量：" + ("0".equals(inquiry.getQuantity()) ? "若干" : inquiry.getQuantity()) + inquiry.getUnit());
        // Holders are recycled, so visibility is set again on every bind.
        holder.tv_hits.setVisibility(View.VISIBLE);
        holder.tv_hits.setText(DateTools.readedCountFormat(inquiry.getHits()) + "人关注");
        // Both branches set all three colours and the badge, so a recycled holder never keeps the
        // previous row's look. In the unread branch the badge shows only when is_read is 0, so
        // getRead() false with any other is_read hides it.
        if (inquiry.getRead()) {
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
            holder.tv_hits.setTextColor(holder.content.getResources().getColor(R.color.C2));
            holder.tv_unread.setVisibility(View.GONE);
        }else{
            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C5));
            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C4));
            holder.tv_hits.setTextColor(holder.content.getResources().getColor(R.color.C4));
            holder.tv_unread.setVisibility(inquiry.is_read==0?View.VISIBLE:View.GONE);
        }

        // Only state 2 shows the grade image; INVISIBLE keeps its space in the row.
        if (inquiry.getState() == 2) {
            holder.grade.setVisibility(View.VISIBLE);
            holder.grade.setBackgroundResource(R.mipmap.zd2_1080);
        } else {
            holder.grade.setVisibility(View.INVISIBLE);
        }
        //设置事件

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The flag is set before the callback, so the listener and any later bind see
                    // the inquiry as read.
                    inquiry.setRead(true);
                    // The parent of btnClick is cast to ViewGroup and passed with btnClick as the
                    // clicked view.
                    mListener.onItemClick((ViewGroup) holder.btnClick.getParent()
                            , holder.btnClick, position, inquiry);
                    // On API 19 and up each view is recoloured only if it is attached to a window.
                    // Below 19, or if the listener cleared the read flag, all three are recoloured
                    // when title has a parent.
                    if(Build.VERSION.SDK_INT >= 19 && inquiry.getRead()){
                        if(holder.title.isAttachedToWindow()) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                        }
                        if(holder.content.isAttachedToWindow()) {
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                        if(holder.tv_hits.isAttachedToWindow()) {
                            holder.tv_hits.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    }else{
                        if(holder.title.getParent()!=null) {
                            holder.title.setTextColor(holder.title.getResources().getColor(R.color.C3));
                            holder.content.setTextColor(holder.content.getResources().getColor(R.color.C2));
                            holder.tv_hits.setTextColor(holder.content.getResources().getColor(R.color.C2));
                        }
                    }
                    // The unread badge is hidden after every handled click, whichever branch ran.
                    holder.tv_unread.setVisibility(View.GONE);
                }
            }
        });

        // The listener's return value decides whether the long press is consumed. Without a
        // listener false is returned and the press is not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {

                    return mListener.onItemLongClick((ViewGroup) holder.btnClick.getParent()
                            , holder.btnClick, position, inquiry);
                }
                return false;
            }
        });
    }

    /** ViewHolder. */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /** 图片. */
        @Bind(R.id.iv_image)
        ImageView image;

        /** 标题. */
        @Bind(R.id.tv_title)
        TextView title;

        /** 内容. */
        @Bind(R.id.tv_content)
        TextView content;


        /** 关注人数. */
        @Bind(R.id.tv_hits)
        TextView tv_hits;

        /** 勋章. */
        @Bind(R.id.iv_grade)
        ImageView grade;

        /** 点击事件. */
        @Bind(R.id.btn_click)
        RelativeLayout btnClick;

        /**
         * Unread badge. onBindViewHolder sets its visibility and a click hides it.
         */
        @Bind(R.id.tv_unread)
        TextView tv_unread;



        ViewHolder(View view) {
            super(view);
            // Fills the @Bind fields from the row view. It must run here, before onBindViewHolder
            // reads any field.
            ButterKnife.bind(this, view);
        }
    }
}
