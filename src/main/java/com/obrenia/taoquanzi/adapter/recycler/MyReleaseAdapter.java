/*
 * Shows the user's own published entries as a list that uses one row layout for every entry.
 * getItemViewType reads each Publish's type string and maps it to a code from 0 to 3.
 * onBindViewHolder switches on that code to choose which nested object (inquiry, product,
 * recruitment or resume) supplies the title, image and counters. The rows come from the inherited
 * data field, which removeItem also edits. Images come from the shared ImageLoader with one of
 * three option sets, each with its own placeholder.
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

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Inquiry;
import com.obrenia.taoquanzi.http.mode.common.Product;
import com.obrenia.taoquanzi.http.mode.common.Publish;
import com.obrenia.taoquanzi.http.mode.common.Recruitment;
import com.obrenia.taoquanzi.http.mode.common.Resumes;
import com.obrenia.taoquanzi.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyReleaseAdapter extends BaseRecyclerAdapter<MyReleaseAdapter.ViewHolder> {

    /**
     * Option set for product rows. It and the two below differ only in the placeholder drawable,
     * which is shown while loading, for a null URI and on failure. Images are cached in memory but
     * not on disk, decoded as RGB_565 and drawn with corners of radius 6.
     */
    private DisplayImageOptions gyOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mgy_1080) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mgy_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mgy_1080)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();

    /**
     * Option set for inquiry rows, including inquiries that have no image.
     */
    private DisplayImageOptions qgOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mqg_1080) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mqg_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mqg_1080)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();

    /**
     * Option set for recruitment rows, whose image is the poster's avatar.
     */
    private DisplayImageOptions zpOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.mzp_1080) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.mipmap.mzp_1080)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.mzp_1080)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(false)//设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片的缩放方式
            .displayer(new RoundedBitmapDisplayer(6))//圆角显示
            .build();


    /**
     * Maps the type string to a code: "inquiry" 0, "product" 1, "recruitment" 2, "resume" 3. Any
     * other string, including null, also gives 0, so such a row goes through the inquiry branch.
     * The literal is compared first, so a null type does not throw.
     */
    @Override
    public int getItemViewType(int position) {
        Publish item = (Publish) data.get(position);
        if ("inquiry".equals(item.getPublishType()))
            return 0;
        else if ("product".equals(item.getPublishType()))
            return 1;
        else if ("recruitment".equals(item.getPublishType()))
            return 2;
        else if ("resume".equals(item.getPublishType()))
            return 3;
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All four codes share one layout; the code only changes how the row is filled.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myrelease, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Publish item = (Publish) data.get(position);
        // Each branch sets iv_vf visibility itself because holders are reused between rows of
        // different kinds.
        switch (getItemViewType(position)) {
            case 0:
                Inquiry inquiry = item.getInquiry();

                List<String> images = inquiry.getImages();
                // A null URI still goes through the loader, so the option set's empty-URI
                // placeholder replaces any image left from an earlier row.
                if (images != null && images.size() > 0) {
                    ImageLoader.getInstance().displayImage(images.get(0), holder.image, qgOption);
                } else {
                    ImageLoader.getInstance().displayImage(null, holder.image, qgOption);
                }
                holder.iv_vf.setVisibility(View.GONE);
                holder.title.setText("求购：" + inquiry.getName());
                holder.tvOffer.setText(inquiry.getQuotations() + "份报价单");
                holder.tv_read.setText(inquiry.getHits() + "人阅读");
                break;
            case 1:
                Product product = item.getProduct();

                List<String> images1 = product.getImages();
                if (images1 != null && images1.size() > 0) {
                    ImageLoader.getInstance().displayImage(images1.get(0), holder.image, gyOptions);
                } else {
                    ImageLoader.getInstance().displayImage(null, holder.image, gyOptions);
                }
                holder.iv_vf.setVisibility(View.GONE);
                holder.title.setText("供应：" + product.getName());
                holder.tvOffer.setText(product.getOrders() + "份报价单");
                holder.tv_read.setText(product.getHits() + "人阅读");
                break;
            case 2:
                Recruitment recruitment = item.getRecruitment();
                // A missing user and an empty avatar string both fall back to the recruitment
                // placeholder.
                if (recruitment.getUser() != null && !TextUtils.isEmpty(recruitment.getUser().getAvatar()))
                    ImageLoader.getInstance().displayImage(recruitment.getUser().getAvatar(), holder.image, zpOptions);
                else
                    ImageLoader.getInstance().displayImage(null, holder.image, zpOptions);

                // The badge shows only when the user's vf field equals 1; a missing user hides it.
                if (recruitment.getUser()!=null && 1 == recruitment.getUser().vf)
                    holder.iv_vf.setVisibility(View.VISIBLE);
                else
                    holder.iv_vf.setVisibility(View.GONE);

                holder.title.setText("招聘：" + recruitment.getName());
                // Recruitment and resume rows hide the read label and put the hit count into
                // tvOffer instead.
                holder.tv_read.setVisibility(View.INVISIBLE);
                holder.tvOffer.setText(recruitment.getHits() + "人阅读");
                break;
            case 3:
                holder.iv_vf.setVisibility(View.GONE);
                Resumes resumes = item.getResumes();

                // Resume rows use a fixed local drawable instead of the image loader.
                holder.image.setImageResource(R.mipmap.mqz_1080);
                holder.title.setText("我的简历");
                holder.tv_read.setVisibility(View.INVISIBLE);
                holder.tvOffer.setText(resumes.getHits() + "人阅读");
                holder.itemView.setEnabled(true);
                break;
        }
        // Runs after every branch, so each row shows its creation time as formatted by
        // DateTools.diffTime.
        holder.time.setText(DateTools.diffTime(item.getCreatedAt()));
    }

    /**
     * Negative positions are ignored; after a removal the whole list is redrawn, not a single row.
     */
    public void removeItem(int position) {
        if (data != null && position >= 0) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once at creation so that binding does not search the layout each
     * time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time, tvOffer, tv_read, title;
        ImageView image, iv_vf;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            tvOffer = (TextView) itemView.findViewById(R.id.tv_offer);
            tv_read = (TextView) itemView.findViewById(R.id.tv_read);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_vf = (ImageView) itemView.findViewById(R.id.iv_vf);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
