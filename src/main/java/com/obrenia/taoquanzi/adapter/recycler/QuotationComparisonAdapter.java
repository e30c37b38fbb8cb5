/*
 * Lists quotations in a RecyclerView, with one item_quotation row per entry of
 * BaseRecyclerAdapter's data and no header or footer, so the adapter position equals the data
 * index. onBindViewHolder fills avatar, verified badge, freight, a price-per-unit text, seller
 * name and grade icon. It sets avatar, badge, texts and grade visibility on every path, so a
 * recycled row has them redrawn. The name is the exception: it is skipped when the user is
 * missing.
 */
package com.obrenia.taoquanzi.adapter.recycler;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obrenia.taoquanzi.R;
import com.obrenia.taoquanzi.http.mode.common.Quotation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class QuotationComparisonAdapter extends BaseRecyclerAdapter<QuotationComparisonAdapter.ViewHolder> {

    /**
     * Same loading setup as the other quotation list, but with a corner radius of 3.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.t4_1080)
            .showImageForEmptyUri(R.mipmap.t4_1080)
            .showImageOnFail(R.mipmap.t4_1080)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .displayer(new RoundedBitmapDisplayer(3))
            .build();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quotation, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getData() returns the base adapter's list, indexed directly by the position.
        Quotation obj = (Quotation) getData().get(position);
        // A user without an avatar URL also takes the null branch, so the loader shows its
        // empty-URI placeholder.
        if (null != obj.getUser() && null != obj.getUser().getAvatar()) {
            ImageLoader.getInstance().displayImage(
                    obj.getUser().getAvatar(),
                    holder.quotationAvatar,
                    options);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.quotationAvatar, options);
        }
        if (null != obj.getUser() && 1 == obj.getUser().vf) {
            holder.iv_vf.setVisibility(View.VISIBLE);

        } else {
            holder.iv_vf.setVisibility(View.GONE);
        }
        holder.quotationFreight.setText(obj.getFreight());
        // Price and unit are joined with a slash, for example price 12 and unit kg show 12/kg.
        holder.quotationUnit.setText(obj.getPrice() + "/" + obj.getUnit());
        if (null != obj.getUser()) {
            holder.quotationUsername.setText(obj.getUser().getName());
        }
        String grade = null;
        if (obj.getUser() == null) {
        } else {
            if (obj.getUser().getGrade() == null) {
            } else {
                grade = obj.getUser().getGrade().getGrade();
            }
        }
        // Grades "1" and "2" map to their icons; a missing or other grade keeps -1.
        int v_drawable = -1;
        if (null != grade) {
            switch (grade) {
                case "1":
                    v_drawable = R.mipmap.v1l_1080;
                    break;
                case "2":
                    v_drawable = R.mipmap.v2l_1080;
                    break;
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without a grade lay
        // out alike.
        if (-1 != v_drawable) {
            holder.quotationGrade.setVisibility(View.VISIBLE);
            holder.quotationGrade.setBackgroundResource(v_drawable);
        } else holder.quotationGrade.setVisibility(View.INVISIBLE);

    }


    /**
     * Each holder binds its six views once, at creation, through ButterKnife.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.quotation_avatar)
        ImageView quotationAvatar;
        @Bind(R.id.iv_vf)
        ImageView iv_vf;
        @Bind(R.id.quotation_username)
        TextView quotationUsername;
        @Bind(R.id.quotation_unit)
        TextView quotationUnit;
        @Bind(R.id.quotation_freight)
        TextView quotationFreight;
        @Bind(R.id.quotation_grade)
        ImageView quotationGrade;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
