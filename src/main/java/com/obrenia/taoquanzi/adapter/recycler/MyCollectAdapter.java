/*
 * Lists collected items, each a Collection wrapping an inquiry, product, recruitment or resume, in
 * a single row layout. getItemViewType maps the item's collectable type string to a number.
 * onBindViewHolder switches on that number to fill the avatar, name, verified mark, image, title
 * and a type label, using a placeholder option set per type, and always writes the time. delData
 * removes one item and refreshes every row.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Collection;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyCollectAdapter extends BaseRecyclerAdapter<MyCollectAdapter.ViewHolder> {


    /**
     * Options for user avatars in all four types. They cache in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t5_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.t5_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.t5_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成
    /**
     * Image options for recruitment rows. Unlike the product, inquiry and resume sets, they also
     * cache on disk.
     */
    private DisplayImageOptions zpOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mzp_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mzp_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mzp_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成

    /**
     * Image options for product rows, cached in memory only.
     */
    private DisplayImageOptions gyOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mgy_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mgy_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mgy_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成
    /**
     * Image options for inquiry rows, cached in memory only.
     */
    private DisplayImageOptions qgOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mqg_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mqg_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mqg_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成

    /**
     * Image options for resume rows, cached in memory only.
     */
    private DisplayImageOptions jlOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mqz_1080) // 设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mqz_1080)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mqz_1080) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)// 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
            .build(); // 构建完成


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type uses the same layout, so viewType is ignored. The null root means the
        // row's layout_* attributes are not applied against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mycollect, null);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every element of getData() must be a Collection, or this cast throws.
        Collection item = (Collection) getData().get(position);

        // The literal is the receiver of equals, so a null type does not throw and falls through
        // to the base type. For example "product" gives 1, "company" gives 4, and any unlisted
        // string gives super's value.
        return "inquiry".equals(item.getCollectableType()) ? 0
                : "product".equals(item.getCollectableType()) ? 1
                : "recruitment".equals(item.getCollectableType()) ? 2
                : "resume".equals(item.getCollectableType()) ? 3
                : "company".equals(item.getCollectableType()) ? 4 : super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);
        Collection item = (Collection) getData().get(position);

        //设置数据
        switch (getItemViewType(position)) {
            case 0:
                Inquiry inquiry = item.getInquiry();
                // A null payload clears the row's content and still reaches the time line, so a
                // recycled holder does not show the previous row's content.
                if (null == inquiry){
                    clearRow(holder, qgOption);
                    break;
                }
                // Without a user, the name is emptied, the verified mark hidden and the avatar
                // placeholder shown, clearing values a recycled holder may carry.
                if (null != inquiry.getUser()) {
                    holder.tvName.setText(inquiry.getUser().getName());

                    ImageLoader.getInstance().displayImage(inquiry.getUser().getAvatar(), holder.ivAvatar, avatarOptions);

                    // Only vf equal to 1 shows the verified mark; every other value hides it.
                    if (1 == inquiry.getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }

                } else {
                    holder.iv_vf.setVisibility(View.GONE);
                    holder.tvName.setText("");
                    ImageLoader.getInstance().displayImage(null, holder.ivAvatar, avatarOptions);

                }
                // A null or empty image list passes an empty URI with qgOption, whose placeholder
                // covers the empty-URI case; otherwise the first image is loaded.
                if (null == inquiry.getImages() || inquiry.getImages().isEmpty()) {
                    ImageLoader.getInstance().displayImage("", holder.ivImage, qgOption);
                } else {
                    ImageLoader.getInstance().displayImage(inquiry.getImages().get(0), holder.ivImage, qgOption);
                }
                holder.tvTitle.setText(inquiry.getName());

                // The fixed label marks the row's type, here an inquiry.
                holder.tvContent.setText("求购");
                break;
            case 1:
                Product product = item.getProduct();
                // A product row with no product is cleared with the product placeholder and still
                // gets its time.
                if (null == product){
                    clearRow(holder, gyOptions);
                    break;
                }
                if (null != product.getUser()) {
                    ImageLoader.getInstance().displayImage(product.getUser().getAvatar(), holder.ivAvatar, avatarOptions);
                    holder.tvName.setText(product.getUser().getName());
                    if (1 == product.getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_vf.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(null, holder.ivAvatar, avatarOptions);
                    holder.tvName.setText("");
                }
                // Same first-image rule as inquiries, using the product placeholder.
                if (null == product.getImages() || product.getImages().isEmpty()) {
                    ImageLoader.getInstance().displayImage("", holder.ivImage, gyOptions);
                } else {
                    ImageLoader.getInstance().displayImage(product.getImages().get(0), holder.ivImage, gyOptions);
                }
                holder.tvTitle.setText(product.getName());
                holder.tvContent.setText("供应");
                break;
            case 2:
                Recruitment recruitment = item.getRecruitment();
                // A recruitment row with no payload is cleared with the recruitment placeholder.
                if (null == recruitment){
                    clearRow(holder, zpOptions);
                    break;
                }
                if (null != recruitment && null != recruitment.getUser()) {
                    ImageLoader.getInstance().displayImage(recruitment.getUser().getAvatar(), holder.ivAvatar, avatarOptions);

                    holder.tvName.setText(recruitment.getUser().getName());
                    if (1 == recruitment.getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_vf.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(null, holder.ivAvatar, avatarOptions);
                    holder.tvName.setText("");
                }
                // Recruitment rows never load a network image; ivImage always shows the zpOptions
                // placeholder.
                ImageLoader.getInstance().displayImage("", holder.ivImage, zpOptions);
                holder.tvTitle.setText(recruitment.getName());
                holder.tvContent.setText("招聘");
                break;
            case 3:
                Resumes resumes = item.getResume();
                // A resume row with no payload is cleared with the resume placeholder.
                if (null == resumes){
                    clearRow(holder, jlOption);
                    break;
                }
                if (null != resumes.getUser()) {
                    ImageLoader.getInstance().displayImage(resumes.getUser().getAvatar(), holder.ivAvatar, avatarOptions);
                    holder.tvName.setText(resumes.getUser().getName());
                    if (1 == resumes.getUser().vf) {
                        holder.iv_vf.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_vf.setVisibility(View.GONE);
                    }
                } else {
                    holder.iv_vf.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(null, holder.ivAvatar, avatarOptions);
                    holder.tvName.setText("");
                }
                // Resume rows likewise always show the jlOption placeholder in ivImage.
                ImageLoader.getInstance().displayImage("", holder.ivImage, jlOption);
                holder.tvTitle.setText(resumes.getName());
                holder.tvContent.setText("求职");
                break;
            // Type 4 and base types reach this case and write no content; only the time below is
            // set.
            default:
                break;
        }
        // Runs for every type, including rows cleared for a null payload, turning createdAt into a
        // relative time text.
        holder.time.setText(DateTools.diffTime(item.getCreatedAt()));
    }

    /**
     * List.remove(Object) drops the first element equal to item, and an item not in the list
     * changes nothing. notifyDataSetChanged then rebinds all rows, so positions captured earlier
     * are out of date.
     */
    public void delData(Collection item) {
        getData().remove(item);
        notifyDataSetChanged();
    }

    /**
     * Resets the avatar to its placeholder, the content image to the type's placeholder, and
     * empties the name and title. tvContent is not touched here.
     */
    private void clearRow(ViewHolder holder, DisplayImageOptions contentOptions) {
        holder.iv_vf.setVisibility(View.GONE);
        holder.tvName.setText("");
        ImageLoader.getInstance().displayImage(null, holder.ivAvatar, avatarOptions);
        ImageLoader.getInstance().displayImage("", holder.ivImage, contentOptions);
        holder.tvTitle.setText("");
    }

    /**
     * Views are looked up once by id in the constructor. findViewById returns null for an id the
     * row layout does not contain.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        ImageView ivAvatar;
        ImageView iv_vf;
        TextView tvName;
        TextView tvTitle;
        TextView place;
        TextView company;
        TextView experience;
        TextView tvContent;
        ImageView ivImage;

        ViewHolder(View v) {
            super(v);
            time = (TextView) v.findViewById(R.id.tv_time);
            ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
            iv_vf = (ImageView) v.findViewById(R.id.iv_vf);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            ivImage = (ImageView) v.findViewById(R.id.iv_image);
            tvTitle = (TextView) v.findViewById(R.id.tv_title);
            company = (TextView) v.findViewById(R.id.tv_company);
            place = (TextView) v.findViewById(R.id.tv_place);
            experience = (TextView) v.findViewById(R.id.tv_experience);
        }
    }
}
